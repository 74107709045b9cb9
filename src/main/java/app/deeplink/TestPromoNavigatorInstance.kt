package app.deeplink

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Carries (screen, params) pairs from the select and course screens to the select module channel
 * task, which opens the screen the params name.
 */
object TestPromoNavigatorInstance {
    val selectModuleChannel = Channel<Pair<Context, Any>>()

    /** The channel has no buffer, so the send runs in its own coroutine and the caller never waits. */
    fun navigate(screenAndParams: Pair<Context, Any>) {
        CoroutineScope(Dispatchers.Main).launch { selectModuleChannel.send(screenAndParams) }
    }
}
