package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

/** A reply that only says whether the call succeeded, with the server's message. */
@Keep
class EventSuccessSimpleGson {
    var success: Boolean = false
    var message: String = ""
}
