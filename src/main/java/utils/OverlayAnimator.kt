/*
 * Fades a view over 200 ms: animateIn always restarts from fully transparent, while animateOut
 * fades from the current alpha.
 */
package utils

import android.view.View

/** Fades a dimming overlay in and out. */
object OverlayAnimator {
    private const val DURATION = 200L

    @JvmStatic
    fun animateIn(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
    }

    @JvmStatic
    fun animateOut(view: View) {
        view.animate().alpha(0f).setDuration(DURATION).start()
    }
}
