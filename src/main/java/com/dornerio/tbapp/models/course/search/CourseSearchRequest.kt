/*
 * Request for a course search in which every field is nullable, including the untyped
 * moduleListBundle.
 */
package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep

@Keep
class CourseSearchRequest(
    val courseId: String?,
    val query: String?,
    val filter: String?,
    val lang: String?,
    val moduleListBundle: Any?
)
