package course.videoselect

import android.Manifest
import va0.a_2
import va0.c_2

private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * Holds at most one pending download. A newer request replaces it.
 */
private var pendingCallback: a_2? = null

internal fun getStoragePermissions(): Array<String> = storagePermissions

internal fun requestDownload(fragment: VideoSelectFragment, url: String, name: String) {
    if (c_2.b(fragment.requireActivity(), *getStoragePermissions())) {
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
    if (c_2.f(*grantResults)) {
        pendingCallback?.b()
    } else if (!c_2.e(fragment, *getStoragePermissions())) {
        fragment.showPermissionDeniedPermanently()
    } else {
        fragment.showPermissionRationale()
    }
    // Cleared on every outcome for code 12, so a later grant never replays an old download.
    pendingCallback = null
}
