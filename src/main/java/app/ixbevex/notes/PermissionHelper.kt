/*
 * Runs a notes download at once when storage permission isn't needed or is already held. Otherwise
 * it parks the url and name and requests the permission, and the result callback then resumes the
 * parked download, asks again, or opens settings.
 */
package app.ixbevex.notes

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionUtils

/** The storage permission around a notes download, and the follow-up once the student answers. */
object PermissionHelper {

    private const val REQUEST_DOWNLOAD = 6
    private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The download waiting for the answer; cleared on every answer. */
    private var pending: Pair<String, String>? = null

    fun downloadFileWithPermissionCheck(fragment: IxbeVexNotesFragment, url: String, name: String) {
        // From Android 10 (API 29, Q) the download starts without asking for any storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *STORAGE_PERMISSIONS)) {
            fragment.downloadFile(url, name)
            return
        }
        pending = url to name
        fragment.requestPermissions(STORAGE_PERMISSIONS, REQUEST_DOWNLOAD)
    }

    fun onRequestPermissionsResult(fragment: IxbeVexNotesFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_DOWNLOAD) return
        val download = pending
        // Cleared before acting, so a later answer can't run the same download again.
        pending = null
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> download?.let { fragment.downloadFile(it.first, it.second) }
            PermissionUtils.shouldShowRequestPermissionRationale(fragment, *STORAGE_PERMISSIONS) -> fragment.requestStoragePermission()
            else -> fragment.openStorageSettings()
        }
    }
}
