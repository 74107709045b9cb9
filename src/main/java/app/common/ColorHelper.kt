/*
 * Supplies color helpers for themed course backgrounds. darkenColor lowers a color's HSL
 * lightness, using the clamp extension to keep each component in range before converting back.
 * setGradientColors recolors chosen gradient layers of a layered drawable resource and installs
 * the result as a view's background.
 */
package app.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.dornerio.tbapp.resource_module.R

class ColorHelper {
    companion object {
        @ColorInt
        fun darkenColor(@ColorInt startColor: Int): Int {
            val hsl = FloatArray(3)
            ColorUtils.colorToHSL(startColor, hsl)
            println(hsl)
            val h = hsl[0]
            val s = hsl[1]
            val l = hsl[2]

            return ColorUtils.HSLToColor(floatArrayOf(h.clamp(0F,360F), s.clamp(0F,1F), (l - 0.2F).clamp(0F,1F)))
        }

        fun Float.clamp(min: Float, max: Float): Float {
            if (this<min) return min
            if (this>max) return max
            return this
        }

        fun setGradientColors(context: Context, view: View, startColor: Int, endColor: Int, idsArray: IntArray) {
            var gd: GradientDrawable?
            val drawable = ContextCompat.getDrawable(context, R.drawable.select_course_bg)
            // mutate() gives this view its own drawable state, so recoloring the layers does not
            // change other users of the same resource.
            val stateDrawable = drawable?.mutate()
            if (stateDrawable != null) {
                if (stateDrawable is LayerDrawable) {
                    // A layer id that is not found, or that is not a GradientDrawable, is skipped
                    // without error.
                    for (id in idsArray) {
                        gd = stateDrawable.findDrawableByLayerId(id) as? GradientDrawable
                        gd?.also {
                            it.colors = intArrayOf(startColor, endColor)
                        }
                    }

                }
                // A drawable that is not layered is still installed, just without recoloring. A
                // null drawable leaves the background untouched.
                view.background = stateDrawable
            }
        }
    }


}
