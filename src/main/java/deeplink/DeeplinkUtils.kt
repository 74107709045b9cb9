package deeplink

import android.net.Uri
import app.deeplink.DeepLinkMatcher

/** Reads the test and doubt links DeeplinkRouter hands on: app://…/test/<id>, …/entity/<entityId>/doubt/<doubtId>. */
object DeeplinkUtils {
    fun isTestRoute(uri: Uri) = DeepLinkMatcher.isTestLink(uri)

    fun getTestIdFromTestRoute(uri: Uri): String = uri.pathSegments.getOrNull(1).orEmpty()

    fun isDoubtRoute(uri: Uri) = DeepLinkMatcher.isEntityDoubtLink(uri)

    /** The same path on the web hosts. */
    fun isDoubtDeepLink(uri: Uri) = DeepLinkMatcher.isWebLink(uri) && isDoubtPath(uri)

    fun getDoubtEntityId(uri: Uri): String = if (isDoubtPath(uri)) uri.pathSegments[1] else ""

    fun getDoubtId(uri: Uri): String = if (isDoubtPath(uri)) uri.pathSegments[3] else ""

    private fun isDoubtPath(uri: Uri) = uri.pathSegments.let { it.size == 4 && it[0] == "entity" && it[2] == "doubt" }
}
