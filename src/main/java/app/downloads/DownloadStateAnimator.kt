package app.downloads

import android.view.View

/** Fades a row's download control in when it is shown. */
class DownloadStateAnimator {
    fun bind(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).start()
    }
}
