/*
 * Rounds a bitmap's corners during Coil image loading. transform picks an output size from the
 * requested Size, center-crops the input into a pooled bitmap without rescaling it, and fills a
 * rounded-rectangle path with a shader of the input. key, equals and hashCode all derive from the
 * four radii, so instances with equal radii compare equal and share cached results.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import coil.size.OriginalSize
import coil.size.PixelSize
import coil.size.Scale
import coil.size.Size
import coil.bitmap.BitmapPool
import coil.decode.DecodeUtils as ScaleUtils
import coil.transform.Transformation
import util.safeConfig
import kotlin.math.roundToInt

/** A [Transformation] that converts the input [Bitmap] into a bitmap with rounded corners. */
class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomLeft: Float = 0f,
    private val bottomRight: Float = 0f
) : Transformation {

    constructor(radius: Float) : this(radius, radius, radius, radius)

    /**
     * Rejects negative radii at construction, so every instance holds radii of zero or more; a
     * zero radius gives a square corner.
     */
    init {
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // For a PixelSize the output keeps the input's scale but takes the requested aspect ratio,
        // because FILL picks the larger of the two dimension ratios. Example: a 400x400 input
        // asked for 100x200 gives ratios 0.25 and 0.5, so the multiplier is 0.5 and the output is
        // 200x400.
        val (width, height) = when (size) {
            is PixelSize -> {
                val multiplier = ScaleUtils.computeSizeMultiplier(
                    srcWidth = input.width,
                    srcHeight = input.height,
                    dstWidth = size.width,
                    dstHeight = size.height,
                    scale = Scale.FILL
                )
                (size.width / multiplier).roundToInt() to (size.height / multiplier).roundToInt()
            }
            is OriginalSize -> input.width to input.height
        }

        val output = pool.get(width, height, input.safeConfig)
        val canvas = Canvas(output)
        // Clears the output to transparent so that pixels outside the rounded path stay
        // transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Draw the input bitmap.
        val matrix = Matrix().apply {
            // Centers the input on the output; in the 400x400 to 200x400 example the offset is
            // (-100, 0), which crops 100 pixels from each side.
            setTranslate((width - input.width) / 2f, (height - input.height) / 2f)
        }
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }

        // Draw the rounded corners.
        val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        canvas.drawPath(path, paint)
        return output
    }

    /**
     * Includes all four radii, so transformations that differ in any corner get separate cache
     * entries.
     */
    override fun key(): String {
        return "${RoundedCornersTransformation::class.java.name}" +
            "-$topLeft,$topRight,$bottomLeft,$bottomRight"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoundedCornersTransformation(topLeft=$topLeft, topRight=$topRight, " +
            "bottomLeft=$bottomLeft, bottomRight=$bottomRight)"
    }
}
