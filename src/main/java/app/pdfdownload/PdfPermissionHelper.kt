/*
 * Decides whether a PDF download can start at once or needs a storage permission prompt, and
 * finishes the flow once the user answers. requestDownload stores a pending callback before
 * prompting; onPermissionResult runs it on a grant or sends the user to the rationale or settings,
 * then clears it.
 */
package app.pdfdownload

import android.Manifest
import android.os.Build
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Handles the storage permission check around PDF downloads and the follow-up once the user answers.
 */
object PdfPermissionHelper {

    private val STORAGE_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * A single shared slot, so a newer request replaces an older one.
     */
    private var pendingCallback: GrantableRequest? = null

    fun getStoragePermissions(): Array<String> = STORAGE_PERMISSIONS

    fun requestDownload(fragment: DownloadPdfFragment, url: String, name: String) {
        val activity = fragment.requireActivity()
        // When hasSelfPermissions returns true, the download starts at once and no callback is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
            fragment.downloadFile(url, name)
            return
        }

        pendingCallback = DownloadPermissionCallback(fragment, url, name)
        fragment.requestPermissions(STORAGE_PERMISSIONS, 5)
    }

    fun onPermissionResult(
        fragment: DownloadPdfFragment,
        requestCode: Int,
        grantResults: IntArray
    ) {
        // 5 must match the request code passed to requestPermissions.
        if (requestCode != 5) return

        if (PermissionUtils.verifyPermissions(*grantResults)) {
            pendingCallback?.grant()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *STORAGE_PERMISSIONS)) {
            fragment.showStoragePermissionRationale()
        } else {
            fragment.openAppSettings()
        }

        // Cleared whatever the result was, so a later result cannot run a stale download.
        pendingCallback = null
    }

}
