package com.dornerio.tbapp.models.norraRio.api

import androidx.annotation.Keep

@Keep
data class SavedQuestionListData(
    var qid: String = "",
    var data: Data = Data(),
    var title: String? = "",
    var tips: String = "",
    var updatedOn: String? = null,
    var globalConcepts: List<GlobalConcept?>? = null
) {
    /** The question's id under the name the search results use. */
    val id: String get() = qid

    data class Data(
        var comp: String = "",
        var mco: String = "",
        var value: String? = null
    )

    /** A concept the question is tagged with; [s] is the subject it belongs to. */
    data class GlobalConcept(var s: Ref? = null)

    data class Ref(var id: String? = null)
}
