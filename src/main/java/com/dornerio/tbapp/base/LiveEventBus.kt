package com.dornerio.tbapp.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.functions.Consumer

/**
 * Named events between the parts of one screen (e.g. a question page and its activity). A value
 * posted under a key reaches, on the main thread, every observer of that key whose owner is at
 * least started; nothing is kept for later observers.
 */
object LiveEventBus {
    private class Listener(val key: String, val owner: LifecycleOwner, val consumer: Consumer<Any>)

    private val listeners = mutableListOf<Listener>()
    private val main = Handler(Looper.getMainLooper())

    fun observe(key: String, owner: LifecycleOwner, consumer: Consumer<Any>) {
        listeners.add(Listener(key, owner, consumer))
    }

    fun post(key: String, value: Any) {
        main.post {
            listeners.filter { it.key == key && it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .forEach { it.consumer.accept(value) }
        }
    }

    fun unregister(owner: LifecycleOwner) {
        listeners.removeAll { it.owner === owner }
    }
}
