package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonPaymentRazorpay {
    var paymentResponse: Any? = null
    var success: Boolean = false
}
