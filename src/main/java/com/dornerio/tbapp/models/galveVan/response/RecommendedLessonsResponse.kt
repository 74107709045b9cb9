/*
 * Holds a nullable list of recommended Lesson entries.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecommendedLessonsResponse {
    var lessons: List<Lesson>? = null
}
