package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep

@Keep
data class QuestionReAttemptData(
    var questionsList: List<QuestionReAttemptQuestionItem> = emptyList(),
    var languages: ArrayList<String> = ArrayList(),
    var shouldShowSectionButton: Boolean = false,
    /** One entry per section filter: its name mapped to whether it is the one selected. */
    var sectionsFilterList: List<Map<String, Boolean>> = emptyList()
)
