/*
 * Passes the outcome of a Glide drawable load to an ImageLoader.ImageLoadListener. A failure goes
 * to onLoadFailed. A ready result is first stored in the shared ObjectRef and then forwarded, but
 * only when it is non-null.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import app.common.ImageLoader
import com.bumptech.glide.request.target.Target as ImageTarget
import kotlin.jvm.internal.Ref

internal class DrawableRequestListener(
    private val imageRequestListener: ImageLoader.ImageLoadListener,
    private val drawableRef: Ref.ObjectRef<Drawable?>
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: ImageTarget<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        imageRequestListener.onLoadFailed()
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: ImageTarget<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // The ref is written even when resource is null, so it always holds the latest result.
        drawableRef.element = resource
        resource?.let { imageRequestListener.onResourceReady(it) }
        return false
    }
}
