package app.video

import androidx.fragment.app.FragmentManager
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Pauses, resumes and removes the video downloads, and tells its listeners how each download
 * (by its module id) goes.
 */
class VideoDownloadHelper(private val downloadManager: DownloadManager) {

    interface DownloadListener {
        /** [downloadState] is a [Download] state; [downloadPercentage] 0..100. */
        fun onDownloadStateChanged(moduleId: String, downloadState: Int, downloadPercentage: Int)
        /** A download completed or failed: the next one may start. */
        fun onDownloadFinished()
        fun onDownloadRemoved(moduleId: String)
    }

    private val listeners = CopyOnWriteArraySet<DownloadListener>()

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                val percentage = download.percentDownloaded.toInt().coerceIn(0, 100)
                listeners.forEach { it.onDownloadStateChanged(download.request.id, download.state, percentage) }
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) {
                    listeners.forEach { it.onDownloadFinished() }
                }
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                listeners.forEach { it.onDownloadRemoved(download.request.id) }
            }
        })
    }

    fun addDownloadListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun pauseDownloads() = downloadManager.pauseDownloads()

    fun resumeDownloads() = downloadManager.resumeDownloads()

    /** Stops a download that is still running and drops what it fetched. */
    fun cancelDownload(moduleId: String) = downloadManager.removeDownload(moduleId)

    /** Deletes a downloaded video. */
    fun removeDownload(moduleId: String) = downloadManager.removeDownload(moduleId)

    /** Asks before the video [moduleId] is downloaded from [manifestUrl]; [downloadList] tells its sizes. */
    fun showDownloadDialog(
        moduleId: String, duration: Int?, manifestUrl: String, fragmentManager: FragmentManager,
        item: ModuleItemViewType?, downloadList: String
    ) = VideoDownloadDialog.newInstance(moduleId, manifestUrl, downloadList).show(fragmentManager, "VideoDownloadDialog")
}
