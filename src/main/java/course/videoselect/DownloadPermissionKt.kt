/*
 * Decides whether a download can start now or needs storage permission first, and sends the
 * permission answer back. requestDownload stores a pending callback in a file-level variable
 * before it asks with request code 12. handlePermissionResult, called from the fragment's
 * onRequestPermissionsResult, grants that callback or shows a denial message. Only one download is
 * held at a time, so a newer request replaces an older one.
 */
package course.videoselect

import android.Manifest
import android.os.Build
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

private var pendingCallback: GrantableRequest? = null

internal fun getStoragePermissions(): Array<String> = storagePermissions

internal fun requestDownload(fragment: VideoSelectFragment, url: String, name: String) {
    // From Android 10 (Q) on, the write permission is not checked and the download starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *getStoragePermissions())) {
        fragment.downloadFile(url, name)
    } else {
        pendingCallback = DownloadPermissionCallback(fragment, url, name)
        fragment.requestPermissions(
            getStoragePermissions(),
            12
        )
    }
}

internal fun handlePermissionResult(fragment: VideoSelectFragment, requestCode: Int, grantResults: IntArray) {
    if (requestCode != 12) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        pendingCallback?.grant()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *getStoragePermissions())) {
        fragment.showPermissionDeniedPermanently()
    } else {
        fragment.showPermissionRationale()
    }
    // Cleared after every result for code 12, whatever the outcome.
    pendingCallback = null
}
