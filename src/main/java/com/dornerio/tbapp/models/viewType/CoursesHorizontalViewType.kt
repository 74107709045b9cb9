/*
 * Holds an untyped course list, a fresh empty ArrayList per instance by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class CoursesHorizontalViewType(
    var courses: List<Any> = ArrayList()
)
