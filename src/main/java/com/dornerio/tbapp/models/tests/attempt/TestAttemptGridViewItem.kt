package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptGridViewItem(
    var questionId: String = "",
    var questionNumberString: String = "",
    var multiAnswer: String = ""
)
