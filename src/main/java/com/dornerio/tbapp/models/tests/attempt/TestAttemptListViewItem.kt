package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptListViewItem(
    var sectionNumber: Int = 0,
    var questionId: String = "",
    var bookmarked: Boolean = false,
    var markedResponses: String = "",
    var questionValue: String = "",
    var questionTypeString: String = ""
)
