/*
 * Gates resource downloads from VelviRaFragment behind the storage write permission. On Android Q
 * and later, or when the permission is already held, requestDownload downloads at once. Otherwise
 * it parks a callback and asks with request code 1. The result handler runs the parked download
 * only when every result is granted; if not, it opens contact support or the help center. It then
 * clears the callback.
 */
package app.velvira

import android.Manifest
import android.os.Build

import permissions.dispatcher.PermissionUtils

object ResourceDownloadPermissions {
    val permissions: Array<String>
        get() = PERMISSIONS

    private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Shared by every caller: a second request made before the first result arrives replaces the
     * earlier callback.
     */
    private var pendingCallback: permissions.dispatcher.GrantableRequest? = null

    fun VelviRaFragment.requestDownload(url: String, name: String) {
        val act = requireActivity()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(act, *PERMISSIONS)) {
            downloadFile(url, name)
        } else {
            pendingCallback = ResourceDownloadPermissionCallback(this, url, name)
            requestPermissions(PERMISSIONS, 1)
        }
    }

    fun VelviRaFragment.onRequestPermissionsResult(
        requestCode: Int,
        grantResults: IntArray,
    ) {
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCallback?.grant()
            } else {
                // False from the rationale check, as after a permanent denial, sends the user to
                // contact support instead of the help center.
                val needsDeny = !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)
                if (needsDeny) {
                    openContactSupport()
                } else {
                    openHelpCenter()
                }
            }
            pendingCallback = null
        }
    }
}
