package app.velvira

import java.lang.ref.WeakReference

internal class DownloadPermissionCallback(
    target: VelviRaEnrollDialogFragment,
    private val url: String,
    private val name: String,
) : va0.a_2 {
    /**
     * Held weakly so a pending callback does not keep the dialog alive. Both methods do nothing
     * once it is collected.
     */
    private val targetRef = WeakReference(target)

    override fun a() {
        val t = targetRef.get() ?: return
        // Request code 0 must match the code checked in
        // DownloadPermissions.onRequestPermissionsResult.
        t.requestPermissions(DownloadPermissions.permissions, 0)
    }

    override fun b() {
        val t = targetRef.get() ?: return
        t.downloadFile(url, name)
    }
}
