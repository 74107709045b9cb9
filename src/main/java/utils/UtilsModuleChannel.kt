package utils

import android.content.Context
import kotlinx.coroutines.channels.Channel

/**
 * The utilities module's bus: a screen sends (context, bundle) and app.deeplink's
 * UtilsChannelCollector opens the screen the bundle names (a PDF bundle opens the PDF viewer).
 */
object UtilsModuleChannel {
    private val observerUtils = Channel<Pair<Context?, Any?>>(Channel.UNLIMITED)

    @JvmStatic
    fun getObserverUtils(): Channel<Pair<Context?, Any?>> = observerUtils
}
