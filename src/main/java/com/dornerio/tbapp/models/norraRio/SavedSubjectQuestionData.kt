package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep
import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData

/** A saved question as its subject's list shows it: the question text, its title and subjects. */
@Keep
data class SavedSubjectQuestionData(
    var questionText: String = "",
    var title: String = "",
    var qid: String = "",
    var subjectIds: ArrayList<String> = arrayListOf(),
    var language: String = "",
    var index: Int = 0
) {
    var savedQuestionListData: SavedQuestionListData? = null
    var showIcon: Boolean = false
}
