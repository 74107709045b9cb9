package com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers

import androidx.annotation.Keep

@Keep
data class Answer(
    var solutions: Solutions = Solutions(),
    var studentResponse: StudentResponse = StudentResponse(),
    var correctOption: String = "",
    var multiCorrectOptions: String = "",
    var isPartialMarking: Boolean = false,
    var isBookMarked: Boolean = false,
    var stats: Stats = Stats()
) {
    data class Solutions(
        var selectedLangTips: String = ""
    )

    data class StudentResponse(
        var time: String = "",
        var markedOption: String = "",
        var multiMarkedOptions: String = ""
    )

    data class Stats(
        var averageTime: String = ""
    )
}
