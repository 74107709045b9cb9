package app.coursecategory

import android.Manifest
import android.content.pm.PackageManager

/**
 * The answer to the storage permission the select page asks for before it saves a file: refused
 * once, the page explains why it needs it; refused for good, it points to the settings.
 */
internal object IxbeVexNotesDownloadViewModel {
    const val REQUEST_DOWNLOAD_FILE = 12

    fun onRequestPermissionsResult(target: SelectFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_DOWNLOAD_FILE || grantResults.isEmpty()) return
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) return
        if (target.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            target.downloadFileDenied()
        } else {
            target.downloadFileNeverAskAgain()
        }
    }
}
