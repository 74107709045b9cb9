package ku

import android.app.Activity
import android.app.ProgressDialog

/** A blocking "please wait" dialog with a message, shown while a request runs. */
@Suppress("DEPRECATION")
class LoadingDialog(private val activity: Activity) {

    private var dialog: ProgressDialog? = null

    /** Shows the dialog with [message], or updates the message of the one showing. */
    fun startLoading(message: String?) {
        if (activity.isFinishing) return
        val shown = dialog ?: ProgressDialog(activity).apply { setCancelable(false) }.also { dialog = it }
        shown.setMessage(message)
        if (!shown.isShowing) shown.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
