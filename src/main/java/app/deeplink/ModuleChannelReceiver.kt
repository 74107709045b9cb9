package app.deeplink

import androidx.fragment.app.DialogFragment

/** State the module channel collectors share. */
object ModuleChannelReceiver {
    val logTag: String = ModuleChannelReceiver::class.java.simpleName

    /** The sheet a channel opened last, kept so that a later event can show or dismiss it. */
    var cachedConfig: DialogFragment? = null
}
