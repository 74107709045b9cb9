/*
 * Copies each animation frame's value into the progress view's animation view.
 */
package app.peltedor.ui

import android.animation.ValueAnimator

internal class AnimationProgressListener(
    private val progressView: StoryProgressView,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Float values, or this cast fails.
        progressView.animationView.setProgress(animator.animatedValue as Float)
    }
}
