/*
 * Holds a nullable Lesson list of its own type.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ReviseLessonsResponse {
    var lessons: List<Lesson>? = null
}
