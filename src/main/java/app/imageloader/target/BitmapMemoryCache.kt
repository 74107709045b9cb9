/*
 * Declares a memory cache of bitmaps keyed by MemoryCache.Key, with lookup, insertion, removal by
 * bitmap and trimming by level.
 */
package app.imageloader.target

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface BitmapMemoryCache {

    fun get(key: MemoryCache.Key): MemoryCacheStore.Value?

    fun put(key: MemoryCache.Key, bitmap: Bitmap, isBitmapShared: Boolean, size: Int)

    fun removeBitmap(bitmap: Bitmap): Boolean

    fun trimMemory(level: Int)
}
