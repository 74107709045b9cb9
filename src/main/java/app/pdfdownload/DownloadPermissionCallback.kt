package app.pdfdownload

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

/**
 * Pending permission request that asks for storage access and retries the download once granted.
 */
internal class DownloadPermissionCallback(
    fragment: DownloadPdfFragment,
    private val url: String,
    private val name: String
) : GrantableRequest {

    /**
     * Weak so that the callback held by PdfPermissionHelper does not keep a destroyed fragment
     * alive; both methods do nothing once it is gone.
     */
    private val target = WeakReference(fragment)

    override fun proceed() {
        val fragment = target.get() ?: return
        // Uses request code 5, the only code PdfPermissionHelper.onPermissionResult handles.
        fragment.requestPermissions(PdfPermissionHelper.getStoragePermissions(), 5)
    }

    override fun grant() {
        val fragment = target.get() ?: return
        fragment.downloadFile(url, name)
    }

    override fun cancel() {
    }
}
