package com.dornerio.tbapp.models.norraRio.api.chapters

import androidx.annotation.Keep

/** The chapters of a subject that hold saved questions, with how many each holds. */
@Keep
data class SubjectChapters(
    var data: Data? = null
) {
    data class Data(var chapter: List<Chapter>? = null)

    data class Chapter(
        var id: String? = null,
        var title: String? = null,
        var count: Int? = null
    )
}
