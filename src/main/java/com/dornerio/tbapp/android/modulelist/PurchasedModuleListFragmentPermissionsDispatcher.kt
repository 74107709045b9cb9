/*
 * Gates a fragment's file download behind the external storage write permission.
 * downloadFileWithPermissionCheck downloads at once or stores a pending request and asks for the
 * permission; the fragment must forward the result to onRequestPermissionsResult, which grants
 * that request or calls a denial handler. The pending request sits in a file-level variable, so
 * only one can wait at a time.
 */
@file:JvmName("PurchasedModuleListFragmentPermissionsDispatcher")

package com.dornerio.tbapp.android.modulelist

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private val PERMISSION_DOWNLOADFILE = arrayOf(WRITE_EXTERNAL_STORAGE)

/**
 * Results with any other request code are ignored.
 */
private const val REQUEST_DOWNLOADFILE = 9

private var PENDING_DOWNLOADFILE: GrantableRequest? = null
/**
 * File download
 */
fun PurchasedModuleListFragment.downloadFileWithPermissionCheck(url: String, name: String) {
    // On Android Q and above the permission is not checked at all.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_DOWNLOADFILE))) {
        downloadFile(url, name)
    } else {
        // A second call before the result arrives replaces the first pending download.
        PENDING_DOWNLOADFILE = DownloadFilePermissionRequest(this, url,name)
        requestPermissions(PERMISSION_DOWNLOADFILE, REQUEST_DOWNLOADFILE)
    }
}

fun PurchasedModuleListFragment.onRequestPermissionsResult(requestCode: Int,grantResults: IntArray) {
    when (requestCode) {
        REQUEST_DOWNLOADFILE -> {
            if ((PermissionUtils.verifyPermissions(*grantResults))) {
                PENDING_DOWNLOADFILE?.grant()
            } else {
            // After a denial, no rationale to show means the user chose never to be asked again.
            if (!(PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DOWNLOADFILE))) {
                    downloadFileNeverAskAgain()
                } else {
                    downloadFileDenied()
                }
            }
                // Cleared after every result for this code so a stale request cannot be granted
                // later.
                PENDING_DOWNLOADFILE = null
        }
    }
}
