package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonStudent {
    var _id: String = ""
    var data: Any? = null
    var message: String = ""
    var success: Boolean = false
    var tbToken: Any? = null
    var tokenExpiry: Any? = null
}
