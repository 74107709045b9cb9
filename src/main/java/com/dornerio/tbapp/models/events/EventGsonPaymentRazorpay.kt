/*
 * Pairs a PaymentResponse with a success flag; both have non-null defaults.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.PaymentResponse

@Keep
class EventGsonPaymentRazorpay {
    var paymentResponse: PaymentResponse = PaymentResponse()
    var success: Boolean = false
}
