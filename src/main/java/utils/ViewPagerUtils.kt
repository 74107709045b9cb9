package utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Called when a pager shows another page: the keyboard a former page's field opened is closed. */
object ViewPagerUtils {
    @JvmStatic
    fun refresh(activity: Activity) {
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focus.windowToken, 0)
        focus.clearFocus()
    }
}
