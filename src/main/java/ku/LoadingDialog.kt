package ku

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small modal spinner with a message, shown while a request runs; the user can't dismiss it. */
class LoadingDialog(context: Context) : Dialog(context) {

    private val messageTv = TextView(context).apply { setPadding(32, 0, 0, 0) }

    init {
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(messageTv)
        })
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /** Shows the dialog (once) with this message; a later call only changes the message. */
    fun startLoading(message: String?) {
        messageTv.text = message
        if (!isShowing) show()
    }
}
