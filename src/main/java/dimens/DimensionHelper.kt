package dimens

import android.content.res.Resources

/** Screen-density conversions for views sized in code. */
object DimensionHelper {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
