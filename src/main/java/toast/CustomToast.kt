package toast

import android.content.Context
import android.view.View
import android.widget.Toast

/** A long toast with [message]; a [view], when given, is shown in place of the plain text. */
class CustomToast {
    fun show(context: Context, message: String, view: View?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        if (view != null) toast.view = view
        toast.show()
    }
}
