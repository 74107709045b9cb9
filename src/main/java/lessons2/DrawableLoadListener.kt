/*
 * Relays Glide drawable load results to an ImageLoader.Callback and stores the loaded drawable in
 * a shared reference that the caller can read afterward.
 */
package lessons2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.common.ImageLoader
import kotlin.jvm.internal.Ref

class DrawableLoadListener(
    private val callback: ImageLoader.Callback,
    private val drawableRef: Ref.ObjectRef<Drawable?>
) :
    RequestListener<Drawable?> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        callback.onLoadFailed()
        // Returning false leaves the failure unhandled here, so Glide goes on with its own
        // handling of the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // The reference is updated even when resource is null, but the callback fires only for a
        // non-null drawable.
        drawableRef.element = resource
        resource?.let { callback.onResourceReady(it) }
        // Returning false lets Glide still deliver the drawable to the target as usual.
        return false
    }
}
