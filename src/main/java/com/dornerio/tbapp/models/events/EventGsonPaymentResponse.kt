/*
 * A payment reply holding PaymentResponse data, an untyped product and a success flag.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.PaymentResponse

@Keep
class EventGsonPaymentResponse {
    var data: PaymentResponse = PaymentResponse()
    var product: Any? = null
    var success: Boolean = false
}
