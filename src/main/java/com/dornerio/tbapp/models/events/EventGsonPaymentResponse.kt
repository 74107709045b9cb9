package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonPaymentResponse {
    var data: Any? = null
    var product: Any? = null
    var success: Boolean = false
}
