package um

import android.app.Activity

/**
 * What a test-series host keeps for its life: its progress dialog and navigator. Between start
 * and stop the host is live; the progress a purchase step showed is hidden when the host comes
 * back to the front and when it stops.
 */
class TestSeriesDependencies(
    val activity: Activity,
    val progress: ProgressController,
    val navigator: ActivityNavigator
) {
    var started = false
        private set

    fun start() {
        started = true
    }

    fun onResumed() {
        if (started) progress.hide()
    }

    fun stop() {
        progress.hide()
        started = false
    }
}
