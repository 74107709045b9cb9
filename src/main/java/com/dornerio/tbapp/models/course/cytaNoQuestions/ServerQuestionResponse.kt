package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

/** One answer as the server takes it: question id, marked option and time spent. */
@Keep
data class ServerQuestionResponse(val qid: String, val mo: String, val time: Long)
