/*
 * Passes deep link payloads to a receiver through one shared channel, with each send running in
 * its own main-thread coroutine.
 */
package deeplink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object DeeplinkModule {
    /**
     * Created with no buffer, so each send waits until a receiver takes the pair.
     */
    private val channel = Channel<Pair<Any, Any>>()

    fun getChannel(): Channel<Pair<Any, Any>> {
        return channel
    }

    fun initDeepLinkModuleChannel(baseCourseModuleChannelData: Pair<Any, Any>) {
        CoroutineScope(Dispatchers.Main).launch { // launches coroutine in main thread
            getChannel().send(baseCourseModuleChannelData)
        }
    }
}
