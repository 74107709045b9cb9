package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
data class QuestionResponseBody(
    var task: String = "",
    var currentQuestion: String = "",
    var offlineTimeSpent: String = "",
    var responses: Responses = Responses()
) {
    data class Responses(
        var keys: List<Any> = emptyList()
    )
}
