package com.dornerio.tbapp.test

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Opens a test-side screen: hands (context, params) to the test module channel, whose collector starts it. */
object TestRouter {
    /** The channel has no buffer, so the send runs in its own coroutine and the caller never waits. */
    fun navigate(target: android.util.Pair<Context, out Any>) {
        CoroutineScope(Dispatchers.Main).launch {
            TestModuleChannel.getObserverTest().send(Pair(target.first, target.second))
        }
    }
}
