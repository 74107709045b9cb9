package toasts

import android.content.Context
import android.view.WindowManager
import android.widget.Toast

/**
 * A Toast whose show() survives the window-token crash of Android 7.1 (API 25): when the window is
 * gone the toast is dropped and the bad-token listener is told instead.
 */
class SafeToast private constructor(private val toast: Toast) {

    private var badTokenListener: ((Toast) -> Unit)? = null

    fun setBadTokenListener(listener: (Toast) -> Unit): SafeToast {
        badTokenListener = listener
        return this
    }

    fun show() {
        try {
            toast.show()
        } catch (e: WindowManager.BadTokenException) {
            badTokenListener?.invoke(toast)
        }
    }

    companion object {
        @JvmStatic
        fun makeText(context: Context, text: CharSequence, duration: Int) = SafeToast(Toast.makeText(context, text, duration))
    }
}
