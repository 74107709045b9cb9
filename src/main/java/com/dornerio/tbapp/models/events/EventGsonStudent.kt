package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonStudent {
    var _id: String = ""
    var data: Data = Data()
    var message: String = ""
    var success: Boolean = false
    var tbToken: Any? = null
    var tokenExpiry: Any? = null

    @Keep
    class Data {
        var globalPassExpiry: Any? = null
        var mobileVerified: Any? = null
        var preferredQuizLang: String = ""
        var tbToken: Any? = null
        var tokenExpiry: Any? = null
    }
}
