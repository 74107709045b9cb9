/*
 * Holds one pending download for an AnalysisFragment through a WeakReference, so both the
 * re-request and the download do nothing once the fragment is collected.
 */
package welnonex

import permissions.PendingPermissionRequest
import java.lang.ref.WeakReference

internal class DownloadPermissionRequest(
    target: AnalysisFragment,
    private val url: String,
    private val name: String
) : PendingPermissionRequest {
    private val target = WeakReference(target)

    override fun requestStoragePermission() {
        val fragment = target.get() ?: return
        fragment.requestPermissions(storagePermissions, 2)
    }

    override fun onPermissionGranted() {
        target.get()?.downloadFile(url, name)
    }
}
