package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep

@Keep
data class QuestionReAttemptData(
    var questionsList: List<Any> = emptyList(),
    var languages: String = "",
    var shouldShowSectionButton: Boolean = false,
    var sectionsFilterList: String = ""
)
