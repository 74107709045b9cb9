package app.images

import android.widget.ImageView
import app.common.ImageLoader

/** Loads the picture at [url] into this view, showing [fallbackImage] until it comes (and for no url). */
fun ImageView.loadImage(url: String?, fallbackImage: Int = 0) =
    ImageLoader.loadImage(context, this, url, fallbackImage)
