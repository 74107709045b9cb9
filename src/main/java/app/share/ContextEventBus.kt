/*
 * Holds one process-wide rendezvous Channel for passing Context objects between coroutines.
 */
package app.share

import android.content.Context
import kotlinx.coroutines.channels.Channel

object ContextEventBus {
    val contextFlow: Channel<Context> = Channel()
}
