/*
 * Base class for image targets: every callback does nothing by default and getSize returns null,
 * so subclasses override only the hooks they need.
 */
package app.imageloader.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import coil.request.ErrorResult
import coil.request.SuccessResult
import coil.size.Size

abstract class ImageTarget {

    open fun onStart() {}

    open suspend fun onSuccess(result: SuccessResult) {}

    open suspend fun onError(result: ErrorResult) {}

    open fun getSize(): Size? = null

    open fun setImage(drawable: Drawable?, bitmap: Bitmap?) {}

}
