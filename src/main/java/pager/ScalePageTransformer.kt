package pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ScalePageTransformer : ViewPager2.PageTransformer {
    private val minScale = 0.75f

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width

        // Position 0 is the centred page, -1 is one full page to the left and 1 is one full page
        // to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.alpha = 0f
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.alpha = 1f
            // Reset here because this view may still carry the shift and scale set while it sat on
            // the right.
            view.translationX = 0f
            view.scaleX = 1f
            view.scaleY = 1f
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.alpha = 1 - position

            // Counteract the default slide transition
            view.translationX = pageWidth * -position

            // Scale the page down (between minScale and 1)
            val scaleFactor = minScale + (1 - minScale) * (1 - abs(position))
            // With minScale 0.75, position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.alpha = 0f
        }
    }
}
