package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class ResourceUrl(
    var language: String? = null,
    var name: String? = null,
    var url: String? = null,
    var background: Int = 0
)
