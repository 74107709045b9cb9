/*
 * A Glide transformation that scales the source to fill the requested size and crops the overflow.
 * focusX and focusY choose which part of the overflowing axis stays: 0 keeps the left or top edge,
 * and 1 keeps the right or bottom. The target bitmap is taken from the pool and filled by
 * cropBitmap. It goes back to the pool when it is not used. Both focus values go into the disk
 * cache key.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class TopRightCropTransformation(context: Context, private val focusX: Float = 0f, private val focusY: Float = 0f) :
        BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, width: Int, height: Int): Bitmap? {
        try {
            // The pooled bitmap uses the source's config, or ARGB_8888 when the source reports
            // none.
            val toReuse = pool.get(width, height, getSafeConfig(toTransform))
            val transformedBitmap = cropBitmap(toReuse!!, toTransform, width, height, focusX, focusY)
            // When the source already has the requested size, cropBitmap returns the source
            // itself, so the unused pooled bitmap is handed back.
            if (toReuse != transformedBitmap) {
                pool.put(toReuse)
            }
            return transformedBitmap
        } catch (e: Exception) {
            // On any failure the error goes to Crashlytics and the untransformed source is
            // returned.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return toTransform
    }

    private fun cropBitmap(bitmap: Bitmap?, source: Bitmap?, width: Int, height: Int, focusX: Float, focusY: Float): Bitmap? {
        if (source == null) return null
        if (source.width == width && source.height == height) {
            return source
        }
        var result = bitmap
        val transform: Matrix
        var scale: Float
        var dx = 0f
        var dy = 0f
        transform = Matrix()
        // Compares aspect ratios by cross-multiplying. Example: a 200x100 source into 100x100
        // gives 20000 > 10000, so scale = 1 and dx = (100 - 200) * focusX. That is 0 for focusX 0
        // and -100 for focusX 1, which brings the right half into view.
        if (source.width * height > source.height * width) {
            scale = height.toFloat() / source.height
            dx = (width - source.width * scale) * focusX
        } else {
            // Otherwise the width fits exactly and the vertical excess, a dy of zero or less, is
            // shifted by focusY.
            scale = width.toFloat() / source.width
            dy = (height - source.height * scale) * focusY
        }
        transform.setScale(scale, scale)
        transform.postTranslate(dx + 0.5f, dy + 0.5f)
        if (result == null) {
            result = Bitmap.createBitmap(width, height, getSafeConfig(source))
        }
        TransformationUtils.setAlpha(source, result)
        val canvas = Canvas(result)
        val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(source, transform, paint)
        //Mapping the image to the matrix
        return result
    }


    /**
     * The disk cache key is these fixed bytes followed by focusX and focusY.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Two 4-byte floats exactly fill the 8-byte buffer.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(focusX).putFloat(focusY).array())
    }

    private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
        return if (bitmap.config != null) bitmap.config else Bitmap.Config.ARGB_8888
    }

    companion object {

        private val idBytes = "com.dornerio.tbapp.base.utils.TopRightCropTransformation".toByteArray(Charset.forName("UTF-8"))

    }

}
