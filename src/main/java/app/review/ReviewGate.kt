package app.review

import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * Gates the in-app review prompt: a screen first prepares the gate and may ask on a later visit,
 * and no prompt is asked within 30 days of the app's own rating dialog.
 */
object ReviewGate {
    private const val BLOCK_MILLIS = 30L * 24 * 60 * 60 * 1000
    private var prepared = false

    fun isAvailable(): Boolean = prepared

    fun prepare() {
        prepared = true
    }

    fun isBlocked(): Boolean =
        System.currentTimeMillis() - MySharedPreferences.getTbRatingShownTime() < BLOCK_MILLIS
}
