package image.transform

import android.graphics.Bitmap
import coil.size.Size
import coil.bitmap.BitmapPool

/**
 * Passes the source [Bitmap] to a Bitmap transformation and returns a nullable result.
 */
interface Transformation {

    /**
     * A unique identifier to distinguish the type and parameters of this transformation.
     *
     * @return The transformation's key.
     */
    fun cacheKey(): String

    /**
     * Returns a transformed [Bitmap] or null.
     *
     * @param pool A [BitmapPool] to obtain the output [Bitmap], if required.
     * @param input The [Bitmap] to transform.
     * @param size  The requested size.
     */
    suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap?
}
