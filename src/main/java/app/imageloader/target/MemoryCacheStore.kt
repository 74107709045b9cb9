package app.imageloader.target

import android.graphics.Bitmap

/** What a BitmapMemoryCache holds for a key. */
object MemoryCacheStore {
    /** [isSampled]: the bitmap was decoded smaller than its source. */
    class Value(val bitmap: Bitmap, val isSampled: Boolean)
}
