package links

import android.net.Uri
import app.deeplink.DeepLinkMatcher

/** App links inside content (notes, descriptions): the app's own scheme and host, with a page path. */
object LinkUtils {
    fun isAppLink(url: String): Boolean = DeepLinkMatcher.isAppLink(Uri.parse(url))

    /** An app link names a page when it has at least one path segment. */
    fun isSupportedLink(url: String): Boolean = DeepLinkMatcher.getPathSegmentCount(Uri.parse(url)) > 0

    fun getPath(url: String): String = Uri.parse(url).path.orEmpty()
}
