/*
 * Holds one pending download's url and file name and a weak reference to the fragment. It can ask
 * again for storage permission with request code 12, or start the download once permission is
 * granted, without keeping a destroyed fragment in memory.
 */
package course.videoselect

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class DownloadPermissionCallback(
    target: VideoSelectFragment,
    private val url: String,
    private val name: String,
) : GrantableRequest {

    private val targetRef = WeakReference(target)

    override fun proceed() {
        targetRef.get()?.requestPermissions(getStoragePermissions(), 12)
    }

    override fun grant() {
        // If the fragment has already been collected, the grant is dropped.
        val fragment = targetRef.get() ?: return
        fragment.downloadFile(url, name)
    }

    override fun cancel() = Unit
}
