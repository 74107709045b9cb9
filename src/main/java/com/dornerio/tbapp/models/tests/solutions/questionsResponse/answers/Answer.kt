/*
 * Holds one question's solution: the correct option or options, the student's response and time,
 * timing stats, status, marks and vote. Both multi-option lists stay null unless set, which
 * callers can tell apart from an empty list.
 */
package com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers

import androidx.annotation.Keep

@Keep
data class Answer(
    var solutions: Solutions = Solutions(),
    var studentResponse: StudentResponse = StudentResponse(),
    var correctOption: String = "",
    var multiCorrectOptions: List<String>? = null,
    var isPartialMarking: Boolean = false,
    var isBookMarked: Boolean = false,
    var stats: Stats = Stats(),
    /** "correct", "incorrect" or "unattempted". */
    var studentResStatus: String = "",
    var marksObtained: Double = 0.0,
    /** The student's vote on the solution: 1 liked, -1 disliked, 0 none. */
    var votes: Int = 0
) {
    /**
     * The JVM setter name is changed because isBookMarked already gets a setter named
     * setBookMarked, and this property's setter would otherwise take the same name.
     */
    @set:JvmName("markBookMarked")
    var bookMarked: Boolean
        get() = isBookMarked
        set(value) { isBookMarked = value }

    data class Solutions(
        var selectedLangTips: String = ""
    )

    data class StudentResponse(
        var time: String = "",
        var markedOption: String = "",
        var multiMarkedOptions: List<String>? = null
    )

    data class Stats(
        var averageTime: String = "",
        var bestTime: String = ""
    )
}
