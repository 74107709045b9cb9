/*
 * Draws a grey full ring and, over it, a coloured arc for the filled fraction, using the style's
 * thickness and colour. Each setter triggers a redraw.
 */
package com.dornerio.tbapp.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A small ring that fills clockwise from the top to show a percentage (0 to 1). */
class SmallWheelIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var style = WheelStyle(0.3f, Color.BLUE)
    private var filledPercent = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.style = Paint.Style.STROKE }
    private val bounds = RectF()

    fun setStyle(style: WheelStyle) {
        this.style = style
        invalidate()
    }

    fun setFilledPercent(percent: Float) {
        // Values outside 0 to 1 are clamped, so 1.5 draws a full ring.
        filledPercent = percent.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        val stroke = radius * style.thickness
        paint.strokeWidth = stroke
        // The radius is half the shorter side, so the ring sits in the top-left square. The bounds
        // are inset by half the stroke so the stroke stays inside the view. Example: a 100 by 80
        // px view with thickness 0.3 gives radius 40, stroke 12 and bounds from 6 to 74.
        bounds.set(stroke / 2, stroke / 2, 2 * radius - stroke / 2, 2 * radius - stroke / 2)
        paint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = style.color
        // The arc starts at -90 degrees, the top; a fill of 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(bounds, -90f, 360f * filledPercent, false, paint)
    }
}
