package com.dornerio.tbapp.payment

import android.app.Application
import android.content.pm.PackageManager
import com.razorpay.Checkout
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

    fun setContext(application: Application) {
        this.application = application
    }

    /** True when [packageName] is installed, i.e. the paying app is the one the package manager knows. */
    fun checkPackage(packageManager: PackageManager, packageName: String): Boolean =
        runCatching { packageManager.getPackageInfo(packageName, 0) }.isSuccess

    /** Loads the checkout SDK ahead of opening it, for an installed [packageName]. */
    fun initPackage(packageManager: PackageManager, packageName: String) {
        if (checkPackage(packageManager, packageName)) Checkout.preload(application)
    }
}
