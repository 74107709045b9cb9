/*
 * Reads the reply to posting practice answers: a success flag, an optional message and an optional
 * list of stored Response records.
 */
package com.dornerio.tbapp.models.course.postCytaNoQuestions

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response

@Keep
class PostCytaNoQuestionsResponse {
    var success: Boolean = false
    var message: String? = null
    var questionsResponses: ArrayList<Response>? = null
}
