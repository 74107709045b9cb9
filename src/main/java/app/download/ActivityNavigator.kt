package app.download

import android.content.Context
import app.navigation.ActivityIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Opens a course module's screen: the launch context and the module's params go on [moduleChannel],
 * which the module channel router reads and starts the screen the params name.
 */
object ActivityNavigator {
    val moduleChannel = Channel<Pair<Context, Any?>>()

    val routerInstance: ActivityNavigator get() = this

    /** The channel has no buffer, so the send runs in its own coroutine and the caller never waits. */
    fun navigate(intent: ActivityIntent) {
        CoroutineScope(Dispatchers.Main).launch { moduleChannel.send(Pair(intent.context, intent.params)) }
    }

    object RouterInstance {
        fun navigate(intent: ActivityIntent) = ActivityNavigator.navigate(intent)
    }
}
