package ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Tints a view's background or icon with a colour resource. */
object DrawableTints {
    /** The drawable is mutated first, so other views sharing it keep their colour. No drawable: nothing. */
    fun tintDrawable(context: Context, drawable: Drawable?, @ColorRes color: Int) {
        drawable ?: return
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, color))
    }
}
