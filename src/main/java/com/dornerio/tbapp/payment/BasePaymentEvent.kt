package com.dornerio.tbapp.payment

/** EventBus notice to payment screens; [type] is [paymentSuccess] after a completed payment. */
class BasePaymentEvent(val type: String) {
    companion object {
        const val paymentSuccess = "payment_success"
    }
}
