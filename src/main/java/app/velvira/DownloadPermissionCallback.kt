/*
 * Permission callback that reaches the enroll dialog through a weak reference. It either repeats
 * the storage request with code 0 or starts the download it was created for. Once the dialog has
 * been collected, it does nothing.
 */
package app.velvira

import java.lang.ref.WeakReference

internal class DownloadPermissionCallback(
    target: VelviRaEnrollDialogFragment,
    private val url: String,
    private val name: String,
) : permissions.dispatcher.GrantableRequest {
    private val targetRef = WeakReference(target)

    override fun proceed() {
        val fragment = targetRef.get() ?: return
        fragment.requestPermissions(DownloadPermissions.permissions, 0)
    }

    override fun grant() {
        val fragment = targetRef.get() ?: return
        fragment.downloadFile(url, name)
    }

    /** A declined request leaves nothing to undo. */
    override fun cancel() {}
}
