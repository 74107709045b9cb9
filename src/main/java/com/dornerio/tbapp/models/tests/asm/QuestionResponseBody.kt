package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Body of a question sync: the task, the current question key and responses by question id. */
@Keep
data class QuestionResponseBody(
    var task: String = "",
    var currentQuestion: String = "",
    var offlineTimeSpent: Int? = null,
    var responses: HashMap<String, QuestionResponseDetails> = HashMap()
)
