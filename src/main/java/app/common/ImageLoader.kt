package app.common

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/** Loads pictures into views through Glide, and the small picture and file chores around it. */
object ImageLoader {

    /** Told how a load ended; each screen overrides what it needs. */
    interface Callback {
        fun onResourceReady(drawable: Drawable) {}
        fun onImageLoaded() {}
        fun onLoadFailed() {}
    }

    interface LoadCallback : Callback
    interface ImageLoadListener : Callback
    interface ImageRequestListener : Callback

    /** A server image address as loadable: protocol-relative and plain-http links become https. */
    @JvmStatic
    fun getImageUrl(url: String?): String = when {
        url.isNullOrBlank() -> ""
        url.startsWith("//") -> "https:$url"
        url.startsWith("http://") -> "https://" + url.removePrefix("http://")
        else -> url.trim()
    }

    @JvmStatic fun toImageUrl(url: String?) = getImageUrl(url)
    @JvmStatic fun resolveImageUrl(url: String?) = getImageUrl(url)
    @JvmStatic fun resolveUrl(url: String?) = getImageUrl(url)
    @JvmStatic fun formatUrl(url: String?) = getImageUrl(url)
    @JvmStatic fun ensureHttps(url: String?) = getImageUrl(url)
    @JvmStatic fun toHttps(url: String?) = getImageUrl(url)

    /** Options showing [placeholder] while loading and when the load fails. */
    @JvmStatic
    fun placeholderOptions(context: Context?, placeholder: Int): RequestOptions =
        RequestOptions().placeholder(placeholder).error(placeholder)

    @JvmStatic fun createRequestOptions(context: Context?, placeholder: Int) = placeholderOptions(context, placeholder)
    @JvmStatic fun placeholderRequest(context: Context?, placeholder: Int) = placeholderOptions(context, placeholder)
    @JvmStatic fun buildPlaceholderRequest(context: Context?, placeholder: Int) = placeholderOptions(context, placeholder)

    /** Loads [source] (an address, drawable, resource id ...) into [imageView] with [options]. */
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, source: Any?, options: RequestOptions? = null) {
        val model = if (source is String) getImageUrl(source) else source
        Glide.with(imageView).load(model).apply(options ?: RequestOptions()).into(imageView)
    }

    @JvmStatic
    fun load(context: Context?, imageView: ImageView, url: String?, placeholder: Int) =
        loadImage(context, imageView, url, placeholder)

    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView, url: String?, placeholder: Drawable? = null, options: RequestOptions? = null) {
        val request = options ?: RequestOptions()
        load(imageView, url, if (placeholder == null) request else request.placeholder(placeholder).error(placeholder))
    }

    /** Loads [imageURL] into [imageView], showing [placeholder] (if not 0) meanwhile and on failure. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context?, imageView: ImageView, imageURL: String?, placeholder: Int = 0, listener: Callback? = null) {
        var request = Glide.with(imageView).load(getImageUrl(imageURL))
            .apply(if (placeholder == 0) RequestOptions() else placeholderOptions(context, placeholder))
        if (listener != null) request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                listener.onLoadFailed()
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean,
            ): Boolean {
                resource?.let { listener.onResourceReady(it) }
                listener.onImageLoaded()
                return false
            }
        })
        request.into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView) = loadImage(context, imageView, url)

    @JvmStatic
    fun loadImageUrl(context: Context?, imageView: ImageView, url: String, placeholder: Int) =
        loadImage(context, imageView, url, placeholder)

    @JvmStatic
    fun loadUrl(imageView: ImageView, url: String?, options: RequestOptions? = null) = loadImage(imageView, url, options = options)

    /** A profile photo: cropped to a circle. */
    @JvmStatic
    fun loadImageWithTransformations(context: Context?, imageView: ImageView, imageURL: String?) =
        load(imageView, imageURL, RequestOptions.circleCropTransform())

    @JvmStatic
    fun loadImageResource(context: Context?, resource: Int, imageView: ImageView) = load(imageView, resource)

    /** Shows [drawable] in [imageView], dropping any load still pending for the view. */
    @JvmStatic
    fun setImageDrawable(imageView: ImageView, drawable: Drawable) {
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(drawable)
    }

    @JvmStatic
    fun loadDrawable(imageView: ImageView, drawable: Drawable) = setImageDrawable(imageView, drawable)

    /** True when the html holds a picture. */
    @JvmStatic
    fun containsImage(html: String?): Boolean = html?.contains("<img", ignoreCase = true) == true

    /** A picture of [view] as it is drawn now; null before it is laid out. */
    @JvmStatic
    fun getBitmap(view: View?): Bitmap? {
        if (view == null || view.width == 0 || view.height == 0) return null
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** Fetches and decodes the picture at [url]; null when it is not one. Blocks: call off the main thread. */
    @JvmStatic
    fun downloadBitmap(url: String): Bitmap? = URL(getImageUrl(url)).openStream().use { BitmapFactory.decodeStream(it) }

    /** Saves [bitmap] as a JPEG in the app's files under [folder]; returns its path. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, folder: String?): String {
        val dir = File(context.filesDir, "images/" + folder.orEmpty()).apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** Adds [bitmap] to the device's pictures; returns its content address ("" when refused). */
    @JvmStatic
    fun insertImage(resolver: ContentResolver, bitmap: Bitmap?, title: String?, description: String?): String =
        @Suppress("DEPRECATION") MediaStore.Images.Media.insertImage(resolver, bitmap, title, description).orEmpty()

    /** The form part "file" that upload endpoints take, holding the picture at [path]. */
    @JvmStatic
    fun createImagePart(path: String): MultipartBody.Part {
        val file = File(path)
        val type = "image/" + file.extension.lowercase().ifEmpty { "jpeg" }
        return MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type.toMediaTypeOrNull()))
    }

    /**
     * A readable file path for [uri] (a file or content address): a content address is copied into
     * the cache when the provider names no file. Null when it can't be read.
     */
    @JvmStatic
    fun getRealPath(uri: String, context: Context): String? {
        val parsed = Uri.parse(uri)
        if (parsed.scheme == null || parsed.scheme == "file") return parsed.path
        context.contentResolver.query(parsed, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && it.moveToFirst() && !it.isNull(column)) return it.getString(column)
        }
        val copy = File(context.cacheDir, parsed.lastPathSegment?.substringAfterLast('/') ?: "image")
        return context.contentResolver.openInputStream(parsed)?.use { input ->
            FileOutputStream(copy).use { input.copyTo(it) }
            copy.absolutePath
        }
    }

    @JvmStatic
    fun getFilePath(uri: String, context: Context): String = getRealPath(uri, context).orEmpty()

    /**
     * A card background running from [colourHex] (one colour, or "start,end") along [orientation];
     * one colour fades to a lighter tint of itself. Null when no colour can be read.
     */
    @JvmStatic
    fun createGradientDrawable(context: Context?, colourHex: String?, orientation: GradientDrawable.Orientation): GradientDrawable? {
        val colours = colourHex.orEmpty().split(',').mapNotNull { part ->
            runCatching { Color.parseColor(part.trim().let { if (it.startsWith("#")) it else "#$it" }) }.getOrNull()
        }
        if (colours.isEmpty()) return null
        val ends = if (colours.size == 1) listOf(colours[0], ColorUtils.blendARGB(colours[0], Color.WHITE, 0.4f)) else colours
        return GradientDrawable(orientation, ends.toIntArray())
    }

    @JvmStatic
    fun gradientBackground(context: Context?, colourHex: String?, orientation: GradientDrawable.Orientation) =
        createGradientDrawable(context, colourHex, orientation)
}
