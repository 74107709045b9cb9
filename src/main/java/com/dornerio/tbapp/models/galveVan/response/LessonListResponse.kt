/*
 * Holds a nullable Lesson list; callers check for null before iterating.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class LessonListResponse {
    var lessons: List<Lesson>? = null
}
