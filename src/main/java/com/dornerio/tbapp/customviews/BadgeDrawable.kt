package com.dornerio.tbapp.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/** The unread-count dot drawn over a toolbar icon in [color]; nothing shows while the count is 0. */
class BadgeDrawable(context: Context, color: Int) : Drawable() {

    private val density = context.resources.displayMetrics.density
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = android.graphics.Color.WHITE
        typeface = Typeface.DEFAULT_BOLD
        textSize = 9 * density
        textAlign = Paint.Align.CENTER
    }
    private var count = ""
    private val textBounds = Rect()
    private var dx = 0f
    private var dy = 0f
    private var offset = 0f

    /** Text size in pixels. */
    fun setTextSize(size: Float) {
        textPaint.textSize = size
        invalidateSelf()
    }

    /** Moves the dot by (x, y) dp from the top-right corner. */
    fun setPosition(x: Int, y: Int) {
        dx = x * density
        dy = y * density
        invalidateSelf()
    }

    /** Grows (or shrinks, when negative) the dot's radius by this many dp. */
    fun setOffset(offset: Int) {
        this.offset = offset * density
        invalidateSelf()
    }

    fun setCount(count: Int) {
        this.count = if (count > 99) "99+" else if (count > 0) count.toString() else ""
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (count.isEmpty()) return
        val radius = 7 * density + offset
        val cx = bounds.right - radius + dx
        val cy = bounds.top + radius + dy
        canvas.drawCircle(cx, cy, radius, badgePaint)
        textPaint.getTextBounds(count, 0, count.length, textBounds)
        canvas.drawText(count, cx, cy + textBounds.height() / 2f, textPaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity() = PixelFormat.UNKNOWN
}
