package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
data class SavedSubjectQuestionData(
    var qid: String = "",
    var title: String? = null,
    var updatedOn: String? = null
)
