package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

/** Order status after a payment attempt; only paymentStatus "CHARGED" with success is a paid order. */
@Keep
class PaymentStatusResponse(
    var success: Boolean = false,
    var paymentStatusDetails: PaymentStatusDetails = PaymentStatusDetails()
) {
    @Keep
    class PaymentStatusDetails(var paymentStatus: String = "", var transactionId: String = "")
}
