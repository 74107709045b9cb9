package app.deeplink

import android.content.Context
import kotlinx.coroutines.channels.Channel

/** Carries (screen, params) pairs for saved items to the saved module channel task. */
object SavedModuleNavigatorInstance {
    val savedModuleChannel = Channel<Pair<Context, Any>>()
}
