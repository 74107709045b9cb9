package app.images

import android.widget.ImageView
import app.common.ImageLoader

/** Loads [url] into this view, showing [fallbackImage] while it loads and when it can't be had. */
fun ImageView.loadImage(url: String?, fallbackImage: Int) = ImageLoader.load(context, this, url, fallbackImage)
