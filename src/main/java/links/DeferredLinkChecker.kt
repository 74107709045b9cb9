package links

import android.net.Uri

/**
 * Tells a Branch link (a deferred deep link on Branch's link domains, e.g. https://x.app.link/abc
 * or https://x.test-app.link/abc) from any other link: Branch links are resolved through the
 * router, others open directly.
 */
object DeferredLinkChecker {
    @JvmStatic
    fun isBranchLink(link: String?): Boolean {
        val host = Uri.parse(link?.trim() ?: return false).host?.lowercase() ?: return false
        return host == "app.link" || host.endsWith(".app.link") || host.endsWith("test-app.link")
    }
}
