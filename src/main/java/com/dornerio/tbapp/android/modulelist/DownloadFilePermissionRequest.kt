package com.dornerio.tbapp.android.modulelist

import java.lang.ref.WeakReference

/** The download waiting for the storage grant; runs it on the fragment once granted. */
internal class DownloadFilePermissionRequest(
    target: PurchasedModuleListFragment,
    private val url: String,
    private val name: String,
) : permissions.dispatcher.GrantableRequest {
    private val targetRef = WeakReference(target)

    override fun proceed() {
        targetRef.get()?.requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 9)
    }

    override fun grant() {
        targetRef.get()?.downloadFile(url, name)
    }

    override fun cancel() {}
}
