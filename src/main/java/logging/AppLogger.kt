package logging

import android.util.Log

/** Debug log lines of the app's screens. */
object AppLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
