/*
 * A link attached to a module: name, url, link, link text and a background resource int.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class ExternalResource(
    var name: String = "",
    var url: String = "",
    var link: String = "",
    var linkText: String = "",
    var backgroundRes: Int = 0
)
