package styling

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Colours a live card's status label and puts its arrow icon after the text. */
fun TextView.applyStatusStyle(context: Context, @ColorRes color: Int, @DrawableRes icon: Int) {
    setTextColor(ContextCompat.getColor(context, color))
    setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
}

/** Colours a registered card's status label; its icon (a tick) goes before the text when [iconFirst]. */
fun TextView.applyRegisteredStatusStyle(
    context: Context,
    @ColorRes color: Int,
    @DrawableRes icon: Int,
    iconFirst: Boolean
) {
    setTextColor(ContextCompat.getColor(context, color))
    if (iconFirst) setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    else setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
}
