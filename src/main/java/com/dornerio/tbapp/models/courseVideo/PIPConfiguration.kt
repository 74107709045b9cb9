package com.dornerio.tbapp.models.courseVideo

import androidx.annotation.Keep

/** Picture-in-picture settings for course videos, from remote config. */
@Keep
class PIPConfiguration
