package reminder

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** The toast shown when a class reminder is set; a null gravity keeps the system's placement. */
class ReminderToast {
    fun show(context: Context, message: String, gravity: Int?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        gravity?.let { toast.setGravity(it or Gravity.CENTER_HORIZONTAL, 0, 0) }
        toast.show()
    }
}
