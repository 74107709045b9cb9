package app.common

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows and hides the screens' state views (empty, error, no network) with a short fade.
 * Every "show" helper makes a missing view a no-op.
 */
object ViewUtils {

    private const val FADE_MILLIS = 300

    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View?, animationTime: Int = FADE_MILLIS) {
        view ?: return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().setListener(null).alpha(1f).setDuration(animationTime.toLong()).start()
    }

    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View?, animationTime: Int = FADE_MILLIS) {
        view ?: return
        view.animate().setListener(null).alpha(0f).setDuration(animationTime.toLong())
            .withEndAction { view.visibility = View.GONE }.start()
    }

    /** As fadeIn / fadeOut, with [listener] told when the fade ends. */
    @JvmStatic
    fun fadeIn(view: View?, listener: android.animation.Animator.AnimatorListener?, animationTime: Int) {
        fadeIn(view, animationTime)
        view?.animate()?.setListener(listener)
    }

    @JvmStatic
    fun fadeOut(view: View?, listener: android.animation.Animator.AnimatorListener?, animationTime: Int) {
        fadeOut(view, animationTime)
        view?.animate()?.setListener(listener)
    }

    @JvmStatic
    fun animateView(view: View?) = fadeIn(view)

    @JvmStatic
    fun animateIn(view: View?) = fadeIn(view)

    /** An empty, error or no-network state that has just been made visible fades in. */
    @JvmStatic
    fun onEmptyStateShown(view: View?) = fadeIn(view)

    @JvmStatic
    fun reveal(view: View?) = fadeIn(view)

    @JvmStatic
    fun revealView(view: View?) = fadeIn(view)

    @JvmStatic
    fun showView(view: View?) = fadeIn(view)

    @JvmStatic
    fun playAnimation(view: View?) = fadeIn(view)

    @JvmStatic
    fun playEntranceAnimation(view: View?) = fadeIn(view)

    @JvmStatic
    fun showStateAnimation(view: View?) = fadeIn(view)

    @JvmStatic
    fun showEmptyState(view: View?) = fadeIn(view)

    @JvmStatic
    fun setUpEmptyState(view: View?) = fadeIn(view)

    @JvmStatic
    fun setupEmptyState(view: View?) = fadeIn(view)

    @JvmStatic
    fun setupErrorStateView(view: View?) = fadeIn(view)

    @JvmStatic
    fun prepareErrorView(view: View?) = fadeIn(view)

    /** Shows [view] and gives it focus, so talkback reads the state it shows. */
    @JvmStatic
    fun requestFocus(view: View?) {
        fadeIn(view)
        view?.requestFocus()
    }

    @JvmStatic
    fun focusView(view: View?) = requestFocus(view)

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    /** A fade-out for a view that is being dismissed. */
    @JvmStatic
    fun createDismissAnimation(view: View?): Animation =
        AlphaAnimation(1f, 0f).apply { duration = FADE_MILLIS.toLong() }

    /** Scrolls [recyclerView] back to its first item. */
    @JvmStatic
    fun resetList(recyclerView: RecyclerView?) {
        recyclerView?.scrollToPosition(0)
    }
}
