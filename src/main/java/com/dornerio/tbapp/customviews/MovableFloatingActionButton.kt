/*
 * Lets the user drag a floating action button around inside its parent, while a touch that barely
 * moves still counts as a click. The button is its own touch listener. On a down event it stores
 * the raw touch point and the offset from that point to the button's position. Move events place
 * the button at the finger plus that offset, kept inside the parent. The up event compares the
 * total movement with a tolerance to choose between a click and a drag, so move and up rely on the
 * fields set by the preceding down.
 */
package com.dornerio.tbapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MovableFloatingActionButton @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet?) :
    FloatingActionButton(context!!, attributeSet), View.OnTouchListener {

    private var downRawX = 0f
    private var downRawY = 0f
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        initTouchListener()
    }

    private fun initTouchListener() {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when (motionEvent.action) {

            MotionEvent.ACTION_DOWN -> {
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                // With view.x at 100 and rawX at 130, offsetX is -30, so during the drag the
                // button's left edge stays 30 px left of the finger.
                offsetX = view.x - downRawX
                offsetY = view.y - downRawY
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val viewWidth = view.width
                val viewHeight = view.height

                // The cast assumes the parent is a View, because its size sets the bounds used for
                // clamping.
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                // Keep the button inside the parent's bounds
                var newX = motionEvent.rawX + offsetX
                newX = max(0f, newX)
                // With a parent 1080 wide and a button 168 wide, newX stays within 0..912, so a
                // finger at 1100 with offset -30 gives 1070, which is clamped to 912.
                newX = min((parentWidth - viewWidth).toFloat(), newX)

                var newY = motionEvent.rawY + offsetY
                newY = max(0f, newY)
                newY = min((parentHeight - viewHeight).toFloat(), newY)

                // A zero duration makes each move apply at once, without easing.
                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                true
            }

            MotionEvent.ACTION_UP -> {
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY

                val upDXEvent = upRawX - downRawX
                val upDYEvent = upRawY - downRawY

                // Movement is measured from the down point only, so a drag that returns to within
                // 10 px of where it started still counts as a click.
                if (abs(upDXEvent) < CLICK_DRAG_TOLERANCE && abs(upDYEvent) < CLICK_DRAG_TOLERANCE) { // CLICK
                    return performClick()

                } else { // DRAG
                    return true
                }
            }

            else -> return super.onTouchEvent(motionEvent)
        }
    }

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10 // Largest movement still treated as a click
    }
}
