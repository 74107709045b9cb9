package com.dornerio.tbapp.models.norraRio.api.subject

import androidx.annotation.Keep

/** The subjects the student has saved questions in, with how many each holds. */
@Keep
data class SavedQuestionSubjects(
    var data: Data? = null
) {
    data class Data(var subjects: List<Subject>? = null)

    data class Subject(
        var id: String? = null,
        var title: String? = null,
        var count: Int? = null
    )
}
