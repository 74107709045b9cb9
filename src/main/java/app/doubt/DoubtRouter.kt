package app.doubt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Carries (context, params) pairs from the doubt screens to the doubt routing loop
 * (app.deeplink.ModuleChannelRouter.launchDoubtRouting), which opens the screen the params name.
 */
object DoubtRouter {
    val doubtChannel = Channel<Pair<Any?, Any?>>()

    /** The channel has no buffer, so the send runs in its own coroutine and the caller never waits. */
    fun navigate(contextAndParams: Pair<Any?, Any?>) {
        CoroutineScope(Dispatchers.Main).launch { doubtChannel.send(contextAndParams) }
    }
}
