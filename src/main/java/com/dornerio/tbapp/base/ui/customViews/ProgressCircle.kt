/*
 * Draws a grey full-circle track with a blue arc over it, whose sweep is proportional to the
 * stored percentage.
 */
package com.dornerio.tbapp.base.ui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with a percentage (0 to 100), e.g. the share of a test's time used. */
class ProgressCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0
    /**
     * Stroke width is 4dp converted to pixels. The box below is inset by it, so the ring stays
     * inside the view's bounds.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.rgb(0x1A, 0x73, 0xE8) }
    private val box = RectF()

    fun setProgressValue(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        box.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(box, 0f, 360f, false, track)
        // The arc starts at -90 degrees, the top. Each percent is 3.6 degrees, so 25 sweeps 90
        // degrees clockwise to the right side.
        canvas.drawArc(box, -90f, progress * 3.6f, false, fill)
    }
}
