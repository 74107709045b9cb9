package com.dornerio.tbapp.payment

/** Hands (screen, bundle) pairs from payment screens to the payment channel's collectors. */
object ActivityChannel {
    fun addActivityChannelData(data: Pair<Any, Any>) = PaymentModule.initPaymentChannel(data)
}
