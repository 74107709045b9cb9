/*
 * Extension functions on EditProfileFragment that open the gallery once read and write external
 * storage permissions are held. They request the permissions with code 0 when needed and show a
 * denial message when refused.
 */
package app.profile.edit

import permissions.dispatcher.PermissionUtils

private val STORAGE_PERMISSIONS =
    arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

/**
 * Results for any other request code are ignored. The gallery opens only when verifyPermissions
 * accepts the grant results.
 */
fun EditProfileFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 0) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            openGallery()
        } else {
            // No rationale can be shown any more once the user chose "never ask again"
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                showStoragePermissionDenied()
            } else {
                showStoragePermissionDenied()
            }
        }
    }
}

fun EditProfileFragment.requestStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *STORAGE_PERMISSIONS)) {
        openGallery()
    } else {
        // This request code 0 must stay equal to the code checked in onRequestPermissionsResult.
        requestPermissions(STORAGE_PERMISSIONS, 0)
    }
}
