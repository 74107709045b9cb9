/*
 * Linear interpolation. Fraction 0 gives start and 1 gives stop, and the result is not clamped.
 * For example, lerpInt(0, 10, 0.25f) rounds 2.5 up to 3.
 */
package app.util.math

import kotlin.math.roundToInt

fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return (start * (1 - fraction)) + (stop * fraction)
}

fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
    return ((stop - start) * fraction.toDouble()).roundToInt() + start
}
