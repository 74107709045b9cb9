package com.dornerio.tbapp.models.dnd

import androidx.annotation.Keep

@Keep
class DoubtChapterResponse
