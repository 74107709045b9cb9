/*
 * Another nullable Lesson list, separate from the other lesson-list responses.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class NewlyLaunchedLessonsResponse {
    var lessons: List<Lesson>? = null
}
