package adddoubt

import android.Manifest
import android.os.Build
import com.dornerio.tbapp.doubt.addDoubt.AddDoubtFragment
import permissions.PermissionHelper as Permissions

/**
 * Camera and gallery permission for the add-doubt screen: runs the picker at once when granted,
 * otherwise asks and finishes in onRequestPermissionsResult.
 */
object PermissionHelper {
    private const val CAMERA_REQUEST = 11
    private const val STORAGE_REQUEST = 12
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)

    // From Android 13 gallery images need READ_MEDIA_IMAGES instead of external-storage read.
    private val STORAGE = arrayOf(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun requestCameraPermission(fragment: AddDoubtFragment) {
        if (granted(fragment, CAMERA)) fragment.tryTakePicture()
        else fragment.requestPermissions(CAMERA, CAMERA_REQUEST)
    }

    fun requestStoragePermission(fragment: AddDoubtFragment) {
        if (granted(fragment, STORAGE)) fragment.pickImageFromGallery()
        else fragment.requestPermissions(STORAGE, STORAGE_REQUEST)
    }

    /** Denied once: the rationale for that permission; denied for good: the go-to-settings rationale. */
    fun onRequestPermissionsResult(fragment: AddDoubtFragment, requestCode: Int, grantResults: IntArray) {
        val permissions = when (requestCode) {
            CAMERA_REQUEST -> CAMERA
            STORAGE_REQUEST -> STORAGE
            else -> return
        }
        when {
            Permissions.allGranted(*grantResults) ->
                if (requestCode == CAMERA_REQUEST) fragment.tryTakePicture() else fragment.pickImageFromGallery()
            Permissions.shouldShowRationale(fragment, *permissions) ->
                if (requestCode == CAMERA_REQUEST) fragment.showCameraRationale() else fragment.showStorageRationale()
            else -> fragment.showPermissionRationale()
        }
    }

    private fun granted(fragment: AddDoubtFragment, permissions: Array<String>) =
        Permissions.hasPermissions(fragment.requireContext(), *permissions)
}
