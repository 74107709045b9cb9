package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

/** A sign-in reply: the session token the app sends back on later calls. */
@Keep
class EventGsonToken {
    var success: Boolean = false
    var message: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var token: String = ""
        var sid: String = ""
        /** Seconds the token stays valid; 0 when the server gives none. */
        var expiry: Long = 0
    }
}
