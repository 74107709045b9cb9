package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Student

@Keep
class EventGsonStudent {
    var _id: String = ""
    var data: Data = Data()
    var message: String = ""
    var success: Boolean = false
    var tbToken: Any? = null
    var tokenExpiry: Any? = null

    /** The student as the student API returns it, with the quiz language the student prefers. */
    @Keep
    class Data : Student() {
        var preferredQuizLang: String = ""
    }
}
