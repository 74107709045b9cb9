package permissions

/** An action that waits for a runtime permission: ask again, or carry on once granted. */
interface PendingPermissionRequest {
    fun requestStoragePermission()
    fun onPermissionGranted()
}
