package com.dornerio.tbapp.models.courseVideo.notes.models.entities

import androidx.annotation.Keep

@Keep
class Notes
