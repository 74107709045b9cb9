/*
 * Reads the stored responses reply. data and its responses list start non-null and empty, so a
 * missing key yields an empty list.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestionsResponses

import androidx.annotation.Keep

@Keep
class CytaNoQuestionsResponses {
    var success: Boolean = false
    var curTime: String? = null
    var data: Data = Data()

    @Keep
    class Data {
        var responses: ArrayList<Response> = ArrayList()
    }
}
