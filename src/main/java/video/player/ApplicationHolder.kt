/*
 * Keeps one process-wide Application reference, which must be set through init before reading.
 */
package video.player

import android.app.Application

object ApplicationHolder {
    val TAG = ApplicationHolder::class.java.simpleName

    lateinit var application: Application

    fun init(application: Application) {
        ApplicationHolder.application = application
    }
}
