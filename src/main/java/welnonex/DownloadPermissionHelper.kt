/*
 * Downloads start at once on Android Q and later or when storage write permission is held.
 * Otherwise the download is parked in pendingRequest and permission is asked with request code 2,
 * which the result handler matches before acting and clearing the slot.
 */
package welnonex

import android.Manifest
import android.os.Build
import permissions.PendingPermissionRequest
import permissions.PermissionHelper

val storagePermissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * One slot at file level, shared by every AnalysisFragment, so a second request made before a
 * result arrives replaces the first.
 */
private var pendingRequest: PendingPermissionRequest? = null

fun AnalysisFragment.requestDownload(url: String, name: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermissions(requireActivity(), *storagePermissions)) {
        downloadFile(url, name)
    } else {
        pendingRequest = DownloadPermissionRequest(this, url, name)
        requestPermissions(storagePermissions, 2)
    }
}

fun AnalysisFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode != 2) return
    if (PermissionHelper.allGranted(*grantResults)) {
        pendingRequest?.onPermissionGranted()
    } else if (PermissionHelper.shouldShowRationale(this, *storagePermissions)) {
        onPermissionDenied()
    } else {
        onPermissionPermanentlyDenied()
    }
    pendingRequest = null
}
