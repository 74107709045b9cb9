/*
 * Keeps one callback per registered activity and calls each of them with (true, event) when
 * EventBus posts a PaymentCompleteEvent. The first register call hooks the app's lifecycle
 * callbacks once, so a destroyed activity's entry is removed. Every register call makes sure this
 * object is subscribed to the default bus.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import de.greenrobot.event.EventBus
import mx.ResultCallback
import java.util.WeakHashMap

/**
 * Tells the screens that registered a callback when a payment completes on the server: each gets
 * (true, the event). A screen that is gone drops out by itself.
 */
object PaymentHelper {
    /**
     * Weak keys let an activity that is never destroyed through the lifecycle still be collected.
     * A second register call for the same activity replaces its callback.
     */
    private val callbacks = WeakHashMap<Activity, ResultCallback<Boolean, Any>>()
    /**
     * Makes sure the lifecycle hook is added once, through whichever activity registers first.
     */
    private var lifecycleHooked = false

    private val lifecycle = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) { callbacks.remove(activity) }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun register(activity: Activity, callback: ResultCallback<Boolean, Any>) {
        callbacks[activity] = callback
        if (!lifecycleHooked) {
            activity.application.registerActivityLifecycleCallbacks(lifecycle)
            lifecycleHooked = true
        }
        // The check keeps this object subscribed once, however many screens register.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * EventBus calls this by its method name and delivers it on the main thread.
     */
    fun onEventMainThread(event: PaymentCompleteEvent) {
        // The values are copied first, so a callback that registers or destroys a screen does not
        // change the map while it is being iterated.
        callbacks.values.toList().forEach { it.onResult(true, event) }
    }
}
