package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

/** A file attached to a module; [backgroundRes] is the card background attr the app picks by position. */
@Keep
data class ResourceUrl(
    var language: String? = null,
    var name: String? = null,
    var url: String? = null,
    var backgroundRes: Int = 0
)
