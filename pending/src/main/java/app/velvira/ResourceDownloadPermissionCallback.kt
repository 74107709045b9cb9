package app.velvira

import java.lang.ref.WeakReference

internal class ResourceDownloadPermissionCallback(
    target: VelviRaFragment,
    private val url: String,
    private val name: String,
): va0.a_2 {
    /**
     * Held weakly so a pending callback does not keep the fragment alive. Both methods do nothing
     * once it is collected.
     */
    private val targetRef = WeakReference(target)

    override fun a() {
        val t = targetRef.get() ?: return
        // Request code 1 must match the code checked in
        // ResourceDownloadPermissions.onRequestPermissionsResult.
        t.requestPermissions(ResourceDownloadPermissions.permissions, 1)
    }

    override fun b() {
        val t = targetRef.get() ?: return
        t.downloadFile(url, name)
    }
}
