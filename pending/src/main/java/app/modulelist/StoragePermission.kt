package app.modulelist

import android.Manifest
import va0.a_2
import va0.c_2

/**
 * One file-level slot shared by every fragment instance, so a later request overwrites an earlier
 * pending callback.
 */
private var pendingPermissionCallback: a_2? = null

private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun UnpurchasedModuleListFragment.handlePermissionResult(permission: Int, grantResults: IntArray) {
    when (permission) {
        // request code of the storage permission request
        10 -> {

            if (c_2.f(*grantResults)) {
                pendingPermissionCallback?.b()
            } else {
                if (!c_2.e(this, *storagePermissions)) {
                    downloadFileNeverAskAgain()
                } else {
                    downloadFileDenied()
                }
            }
            // Cleared after any result for this request code, so a stored callback runs at most
            // once.
            pendingPermissionCallback = null
        }


    }
}
