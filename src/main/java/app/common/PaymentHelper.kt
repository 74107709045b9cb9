package app.common

import android.app.Activity
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import de.greenrobot.event.EventBus
import mx.ResultCallback
import java.util.WeakHashMap

/**
 * Tells the screens that registered a callback when a payment completes on the server: each gets
 * (true, the event). A screen that is gone drops out by itself.
 */
object PaymentHelper {
    private val callbacks = WeakHashMap<Activity, ResultCallback<Boolean, Any>>()

    fun register(activity: Activity, callback: ResultCallback<Boolean, Any>) {
        callbacks[activity] = callback
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun onEventMainThread(event: PaymentCompleteEvent) {
        callbacks.values.toList().forEach { it.onResult(true, event) }
    }
}
