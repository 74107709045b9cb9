/*
 * A completion callback that debug-logs the given throwable, or null, under
 * ModuleChannelReceiver's log tag.
 */
package app.deeplink

import android.util.Log

internal object LoginLaunchCompletion : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        logLaunchComplete(throwable)
    }

    private fun logLaunchComplete(throwable: Throwable?) {
        Log.d(ModuleChannelReceiver.logTag, "initLoginModule: initLoginModule launch complete $throwable")
    }
}
