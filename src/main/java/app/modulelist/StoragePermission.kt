/*
 * Routes the result of the storage permission request back to UnpurchasedModuleListFragment. It
 * grants the held pending request, or chooses between the denied and never-ask-again handlers.
 */
package app.modulelist

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private var pendingPermissionCallback: GrantableRequest? = null

private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun UnpurchasedModuleListFragment.handlePermissionResult(permission: Int, grantResults: IntArray) {
    when (permission) {
        // request code of the storage permission request
        10 -> {

            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingPermissionCallback?.grant()
            } else {
                // No rationale after a denial means the user chose not to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
                    downloadFileNeverAskAgain()
                } else {
                    downloadFileDenied()
                }
            }
            // Cleared after every result for this code, so a later result cannot grant the same
            // request twice.
            pendingPermissionCallback = null
        }


    }
}
