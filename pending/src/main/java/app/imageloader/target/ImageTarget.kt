package app.imageloader.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.imageloader.request.ErrorResult
import app.imageloader.request.SuccessResult
import app.imageloader.size.Size

/**
 * Every hook defaults to doing nothing and getSize to null, so a subclass overrides only what it
 * uses.
 */
abstract class ImageTarget private constructor(){

    open fun onStart() {}

    open suspend fun onSuccess(result: SuccessResult) {}

    open suspend fun onError(result: ErrorResult) {}

    open fun getSize(): Size? = null

    open fun setImage(drawable: Drawable?, bitmap: Bitmap?) {}

}
