/*
 * Prepares the overlay when its animation starts and detaches it from the container when the
 * animation ends.
 */
package app.peltedor.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ViewRemovalAnimatorListener(
    private val container: LayerContainer,
    private val overlayView: OverlayView,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Android also calls this after a cancel, so the view is removed in that case too.
        container.overlayContainer.removeView(overlayView)
    }

    override fun onAnimationStart(animator: Animator) {
        overlayView.prepareForRemoval()
    }

}
