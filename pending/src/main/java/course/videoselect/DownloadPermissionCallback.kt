package course.videoselect

import java.lang.ref.WeakReference
import va0.a_2

internal class DownloadPermissionCallback(
    target: VideoSelectFragment,
    private val url: String,
    private val name: String,
) : a_2 {

    /**
     * Held weakly so a pending callback never keeps the fragment alive.
     */
    private val targetRef = WeakReference(target)

    override fun a() {
        targetRef.get()?.requestPermissions(getStoragePermissions(), 12)
    }

    override fun b() {
        val f = targetRef.get() ?: return
        f.downloadFile(url, name)
    }
}
