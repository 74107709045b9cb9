/*
 * Routes the storage permission result back to the fragment. A grant fires the pending callback,
 * and a denial calls one of two download handlers. pendingCallback is file-level shared state,
 * cleared after each matching result so it fires at most once.
 */
package app.zalvero

import android.Manifest
import permissions.PendingPermissionRequest as PermissionCallback
import permissions.dispatcher.PermissionUtils

private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
private var pendingCallback: PermissionCallback? = null

fun ZalveRoScheduleFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // 7 is the request code of the storage permission request
    if (requestCode == 7) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            pendingCallback?.onPermissionGranted()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
            downloadFileNeverAskAgain()
        } else {
            downloadFileDenied()
        }
        pendingCallback = null
    }
}
