package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
class AspectRatio
