package com.dornerio.tbapp.models.savedItems.api.chapters

import androidx.annotation.Keep
import com.dornerio.tbapp.models.norraRio.api.chapters.SubjectChapters

/** The chapters of a subject that hold saved lessons, with how many each holds. */
@Keep
data class SubjectChaptersResponse(
    var data: Data? = null
) {
    data class Data(var chapters: List<SubjectChapters.Chapter>? = null)
}
