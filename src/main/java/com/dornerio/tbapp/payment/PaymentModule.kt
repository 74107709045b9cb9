package com.dornerio.tbapp.payment

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object PaymentModule {

    /**
     * Must be assigned before it is first read, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var application: Application;

    /**
     * No replay, so values emitted while nothing is collecting are lost.
     */
    val paymentChannel: MutableSharedFlow<Pair<Any, Any>> = MutableSharedFlow()

    fun initPaymentChannel(paymentChannelData: Pair<Any, Any>) {
        // Emits from its own Main-thread coroutine so callers need not suspend.
        CoroutineScope(Dispatchers.Main).launch {
            paymentChannel.emit(paymentChannelData)
        }
    }

    /** Hands [paymentChannelData] (a screen and what it asks for) to the payment channel's collectors. */
    fun publishPaymentChannelData(paymentChannelData: Pair<Any, Any>) = initPaymentChannel(paymentChannelData)
}
