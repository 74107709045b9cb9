package images

import android.widget.ImageView
import app.common.ImageLoader

/** Loads a server image address into this view, scoped to the view's own lifecycle (Glide with the view). */
fun ImageView.loadUrlScoped(url: String?) = ImageLoader.loadUrl(this, url)
