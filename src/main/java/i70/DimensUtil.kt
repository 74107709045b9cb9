package i70

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensUtil {

    /** [dp] in pixels on this device's display. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
