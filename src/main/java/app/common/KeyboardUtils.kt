/*
 * Hides or shows the soft keyboard for a view, after first checking that both view and context are
 * present. Hiding works through the view's window token. Showing first gives the view focus.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard; a missing activity, view or context does nothing. */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        // Falls back to the decor view when nothing is focused, because hiding needs only some
        // view in the window to supply its token.
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView, activity)
    }

    @JvmStatic
    fun hideKeyboard(view: View?, context: Context?) {
        if (view == null || context == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        if (view == null || context == null) return
        // Focus comes first so the keyboard has a view to type into.
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
