package app.common

/** Addresses of images on the app's CDN, made loadable (https) as ImageLoader does. */
object ImageUrlUtils {
    fun getCdnImageUrl(url: String?): String = ImageLoader.getImageUrl(url)
    fun getImageUrl(url: String?): String = ImageLoader.getImageUrl(url)
}
