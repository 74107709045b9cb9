package toast

import android.content.Context
import android.widget.Toast

/** Shows a short toast; [duration] defaults to Toast.LENGTH_SHORT. */
class ToastHelper {
    @JvmOverloads
    fun show(context: Context?, message: String?, duration: Int? = null) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration ?: Toast.LENGTH_SHORT).show()
    }
}
