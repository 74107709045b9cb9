/*
 * Permission callback that reaches VelviRaFragment through a weak reference. It either repeats the
 * storage request with code 1 or starts the download it was created for. Once the fragment has
 * been collected, it does nothing.
 */
package app.velvira

import java.lang.ref.WeakReference

internal class ResourceDownloadPermissionCallback(
    target: VelviRaFragment,
    private val url: String,
    private val name: String,
): permissions.dispatcher.GrantableRequest {
    private val targetRef = WeakReference(target)

    override fun proceed() {
        val fragment = targetRef.get() ?: return
        fragment.requestPermissions(ResourceDownloadPermissions.permissions, 1)
    }

    override fun grant() {
        val fragment = targetRef.get() ?: return
        fragment.downloadFile(url, name)
    }

    /** A declined request leaves nothing to undo. */
    override fun cancel() {}
}
