package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

@Keep
data class PostRegisterTestResponse(
    var success: Boolean = false,
    var target: String = "",
    var isQuiz: Boolean = false,
    var tId: String = "",
    var name: String = "",
    var totalMarks: Int = 0,
    var totalTime: String = "",
    var totalQuestionCount: Int = 0
)
