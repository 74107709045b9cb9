package pendingintent

import android.app.PendingIntent
import android.os.Build

/** PendingIntent flags for this platform: from Android 6 every PendingIntent the app makes is immutable. */
object PendingIntentFlags {
    @JvmStatic
    fun resolve(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
