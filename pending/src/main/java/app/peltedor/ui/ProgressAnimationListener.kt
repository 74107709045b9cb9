/*
 * Writes each frame's Float animated value into the progress view's animation view as its
 * progress.
 */
package app.peltedor.ui

import android.animation.ValueAnimator

internal class ProgressAnimationListener(
    private val progressView: StoryProgressView,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        progressView.animationView.setProgress(animator.animatedValue as Float)
    }
}
