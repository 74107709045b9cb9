/*
 * Reads a reply whose question list sits one level down, inside the nested Questions holder, next
 * to success, message and curTime.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class CytaNoQuestionsMCResponse {
    var success: Boolean = false
    var message: String? = null
    var curTime: String = ""
    var cytaNoQuestions: Questions = Questions()

    @Keep
    class Questions {
        var questions: ArrayList<CytaNoQuestion> = ArrayList()
    }
}
