package com.dornerio.tbapp.test

import android.content.Context
import kotlinx.coroutines.channels.Channel

/**
 * Carries (context, params) pairs from the test and pitch screens to the test channel collector,
 * which opens the screen the params name.
 */
object TestModuleChannel {
    private val observerTest = Channel<Pair<Context, Any>>()

    fun getObserverTest(): Channel<Pair<Context, Any>> = observerTest
}
