package toast

import android.content.Context
import android.widget.Toast

/** Shows a short toast. */
class ToastHelper {
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
