/*
 * Each draw clips the canvas to a centred circle whose diameter is the smaller side. For a 200×100
 * view that is radius 50 at (100, 50).
 */
package com.dornerio.tbapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view (loaded from the network by Glide) drawn clipped to a circle. */
class NetworkCircularImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        // Reuses one path so the circles don't build up from draw to draw.
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // Restoring the canvas afterwards stops the clip from affecting later drawing.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
