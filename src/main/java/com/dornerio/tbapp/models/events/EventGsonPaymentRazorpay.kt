package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonPaymentRazorpay {
    var paymentResponse: PaymentResponse = PaymentResponse()
    var success: Boolean = false

    @Keep
    class PaymentResponse {
        var courseResponse: Any? = null
        var tbPass: Any? = null
        var valneTro: Any? = null
    }
}
