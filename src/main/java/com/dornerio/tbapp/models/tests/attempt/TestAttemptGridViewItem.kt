/*
 * A question cell for the attempt navigator's grid: question id, number as text, multi-answer,
 * bookmark and attempt flags, and its flat-view section number. Every field defaults to empty,
 * zero or false.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptGridViewItem(
    var questionId: String = "",
    var questionNumberString: String = "",
    var multiAnswer: Boolean = false,
    var questionBookmarked: Boolean = false,
    var flatViewSectionNo: Int = 0,
    var questionAttempted: Boolean = false,
    var questionAttemptedInDifferentLang: Boolean = false
)
