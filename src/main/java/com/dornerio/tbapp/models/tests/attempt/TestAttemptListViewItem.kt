/*
 * A question row for the navigator's list form: section, id, bookmark, marked responses, question
 * text, type and number.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

/**
 * isAttempted and questionAttempted are separate fields; nothing here keeps them in step.
 */
@Keep
data class TestAttemptListViewItem(
    var sectionNumber: Int = 0,
    var questionId: String = "",
    var bookmarked: Boolean = false,
    var markedResponses: MutableList<String> = mutableListOf(),
    var questionValue: String = "",
    var questionTypeString: String = "",
    var questionNumber: Int = 0,
    var flatViewSectionNo: Int = 0,
    var isAttempted: Boolean = false,
    var questionAttempted: Boolean = false,
    var questionAttemptedInDifferentLang: Boolean = false
)
