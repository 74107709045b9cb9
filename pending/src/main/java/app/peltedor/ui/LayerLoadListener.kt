/*
 * Tells the video layer that its image load has finished, whether Glide succeeded or failed, so a
 * failed image does not hold the layer back.
 */
package app.peltedor.ui

import android.graphics.drawable.Drawable
import com.fentavio.peltedor.storylypresenter.storylylayer.VideoLayerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

internal class LayerLoadListener(
    private val layer: VideoLayerView,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: c7.k<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        layer.onLayerLoad()
        // Returning false keeps Glide's default failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: c7.k<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        layer.onLayerLoad()
        // Returning false lets Glide still deliver the drawable to the target.
        return false
    }
}
