/*
 * Tracks a learner's answer to one question while it is being attempted. questionResponseModel
 * passes mo, multiCorrectOption and time on to Questions.Response.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Questions

/** The learner's answer to one practice question while it is being attempted. */
@Keep
class CytaNoQuestionResponse {
    var qid: String? = null
    var type: String? = null
    var mo: String? = null
    var co: String? = null
    var range: Range? = null
    var multiCorrectOption: List<String>? = null
    var time: Long = 0
    var recOn: String? = null

    val questionResponseModel: Questions.Response
        get() = Questions.Response(mo, multiCorrectOption, time)

    /**
     * Adds to the running total; for example, time 12 after addTime(5) becomes 17.
     */
    fun addTime(seconds: Int) {
        time += seconds
    }
}
