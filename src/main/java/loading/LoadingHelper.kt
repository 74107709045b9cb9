package loading

import android.app.Activity
import android.app.ProgressDialog
import com.dornerio.tbapp.models.misc.LoadingInterface

/** A progress dialog over a screen while it loads; start and end may be called any number of times. */
@Suppress("DEPRECATION")
class LoadingHelper(private val activity: Activity) : LoadingInterface {
    private var dialog: ProgressDialog? = null

    override fun startLoading(message: String?) {
        if (activity.isFinishing) return
        val d = dialog ?: ProgressDialog(activity).apply { setCancelable(false) }
        dialog = d
        d.setMessage(message)
        if (!d.isShowing) d.show()
    }

    override fun setMessage(message: String?) {
        dialog?.setMessage(message)
    }

    override fun show() {
        dialog?.takeIf { !it.isShowing && !activity.isFinishing }?.show()
    }

    override fun endLoading() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
