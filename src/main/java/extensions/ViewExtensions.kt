package extensions

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes

/** Runs [action] on every tap of this view. */
fun View.click(action: () -> Unit) = setOnClickListener { action() }

/** The resource id the current theme gives [attr] (a drawable or colour reference). */
fun Context.getThemeAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.resourceId
}
