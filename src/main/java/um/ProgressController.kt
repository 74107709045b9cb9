package um

import android.app.Activity
import ku.LoadingDialog

/** The blocking progress dialog of one screen, shown with [message] while a purchase step runs. */
class ProgressController(private val activity: Activity, private val message: String) {
    private var dialog: LoadingDialog? = null

    fun show() {
        if (activity.isFinishing) return
        (dialog ?: LoadingDialog(activity).also { dialog = it }).startLoading(message)
    }

    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
