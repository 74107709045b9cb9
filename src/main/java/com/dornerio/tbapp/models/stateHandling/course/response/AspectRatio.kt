package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

/** The video's frame size as the server gives it (0 when unknown). */
@Keep
class AspectRatio(var height: Int = 0, var width: Int = 0)
