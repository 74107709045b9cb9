/*
 * Loads an SVG from a URL into the ImageView with Coil, using an SVG decoder and a crossfade. A
 * new ImageLoader is built on every call, and the request runs asynchronously.
 */
package app.masterclass

import android.widget.ImageView

fun ImageView.loadSvg(url: String){
    val imageLoader = coil.ImageLoader.Builder(context)
        .run {
            val registry = coil.ComponentRegistry.Builder()
                .apply {
                    add(coil.decode.SvgDecoder(this@loadSvg.context))
                }
                .build()

            componentRegistry(registry)
        }
        .build()

    imageLoader.enqueue(
        coil.request.ImageRequest.Builder(context)
            .crossfade(true)
            .data(url)
            .target(this@loadSvg)
            .build()
    )
}
