package util

import utils.DimensionUtils

/** dp to pixels on the device's display. */
object SizeConverter {
    fun toPx(dp: Int): Int = DimensionUtils.dpToPx(dp)
}
