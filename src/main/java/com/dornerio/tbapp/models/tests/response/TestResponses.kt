package com.dornerio.tbapp.models.tests.response

import androidx.annotation.Keep

/** Saved responses of a test attempt, by question id. */
@Keep
data class TestResponses(var data: HashMap<String, QuestionResponse>? = null)
