package app.imageloading

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Loads [url] into this view with Glide, showing [placeholder] (when set) until it arrives. */
fun ImageView.load(url: String?, placeholder: Int = 0, listener: RequestListener<Drawable>? = null) {
    val request = Glide.with(this).load(url).listener(listener)
    (if (placeholder != 0) request.placeholder(placeholder) else request).into(this)
}
