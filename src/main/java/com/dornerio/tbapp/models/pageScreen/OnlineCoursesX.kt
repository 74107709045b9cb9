/*
 * Two counts held as strings, a logo, and lists of MainContent and SubContent items; every field
 * is nullable.
 */
package com.dornerio.tbapp.models.pageScreen

import androidx.annotation.Keep

@Keep
data class OnlineCoursesX(
    var courseCount: String? = null,
    var examCount: String? = null,
    var mainContents: List<MainContent>? = null,
    var subContent: List<SubContent>? = null,
    var logo: String? = null
)
