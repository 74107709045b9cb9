/*
 * Lets a scrollable child sit inside a ViewPager2 and keep drags that it can still handle along
 * the pager's axis. Each touch event seen by onInterceptTouchEvent goes to handleTouchEvent. That
 * method finds the nearest ViewPager2 ancestor, records the down point, and on later moves tells
 * the parent chain whether it may intercept, via requestDisallowInterceptTouchEvent. downX and
 * downY are the only state carried between calls. The host never intercepts anything itself.
 */
package com.dornerio.tbapp.libs.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    private var touchSlop = 0

    private var downX = 0f

    private var downY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because a finger moving by a positive delta scrolls content toward
        // its start: a drag with dx = +30 gives direction -1. A delta of 0 gives direction 0.
        val direction = -(sign(delta).toInt())
        return when (orientation) {
            // The values 0 and 1 are ViewPager2.ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL.
            // With no child the answer is false.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouchEvent(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.orientation ?: return

        // If the child cannot scroll either way along the pager's axis, the host leaves every
        // event alone and the pager handles the gesture as usual.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            // On touch down the parents are barred from intercepting until a move shows which way
            // the gesture goes.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx: Float = e.x - downX
            val dy: Float = e.y - downY
            val isVpHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)

            // movement along the pager's own axis counts only half
            val scaledDx: Float = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy: Float = abs(dy) * if (isVpHorizontal) 1f else .5f

            // Example for a horizontal pager: dx = 20 and dy = 12 give scaledDx = 10 and scaledDy
            // = 12, so the move counts as perpendicular. Until either scaled value passes
            // touchSlop, the setting from ACTION_DOWN stays in force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * Walks up the parent chain and stops at the first ViewPager2. Returns null when none is found
     * or the chain reaches a non-View parent.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                val parent = v.parent
                v = if (parent is View) parent else null
            }
            return v as? ViewPager2
        }

    /**
     * Always returns the FrameLayout default, so events keep reaching the child; only the parents'
     * right to intercept is adjusted.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

}
