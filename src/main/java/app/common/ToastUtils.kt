/*
 * Shows a short or long Android toast. Every named variant passes through show, which drops a null
 * context and a null or empty message.
 */
package app.common

import android.content.Context
import android.widget.Toast

/** Short and long toasts; an empty message or a missing context shows nothing. */
object ToastUtils {

    @JvmStatic
    fun showToast(context: Context?, message: String?) = show(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLongToast(context: Context?, message: String?) = show(context, message, Toast.LENGTH_LONG)

    /**
     * JvmOverloads gives Java callers both a two-argument and a three-argument show.
     */
    @JvmStatic
    @JvmOverloads
    fun show(context: Context?, message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // An empty message returns here, so showToast(ctx, "") shows nothing.
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }

    /**
     * The message, error and success variants all show the same short toast, with no styling of
     * their own.
     */
    @JvmStatic
    fun showMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showError(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showErrorToast(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showSuccess(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showSuccessToast(context: Context?, message: String?) = showToast(context, message)
}
