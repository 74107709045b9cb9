/*
 * Carries a key with a payment-complete event, and every instance shares the one event name from
 * the companion.
 */
package com.dornerio.tbapp.payment

class PaymentCompleteEvent(key: String) {
    var key: String = ""
    companion object {
        private const val paymentCompleteEvent: String = "payment_complete_via_server"

        val eventName: String
            get() = paymentCompleteEvent
    }
    init {
        this.key = key
    }
}
