/*
 * Runs ExoPlayer's DownloadService for the app's video downloads. The constructor passes the
 * foreground notification id, the default update interval, the channel id and the channel-name
 * string. The service takes its DownloadManager from the VideoDownloadManager instance for this
 * context and has no scheduler. While downloads run, the base class rebuilds the notification
 * through getForegroundNotification with the current download list.
 */
package com.dornerio.tbapp.service

import android.app.Notification
import androidx.core.app.NotificationCompat
import app.video.VideoDownloadManager
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler

/** Keeps the video downloads running while the app is in the background. */
class VideoDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    com.dornerio.tbapp.R.string.video_downloads,
    0
) {

    /**
     * Each call asks VideoDownloadManager.get for this service context's manager.
     */
    override fun getDownloadManager(): DownloadManager = VideoDownloadManager.get(this).downloadManager

    /** Downloads resume when the app next runs; no system job restarts them. */
    override fun getScheduler(): Scheduler? = null

    /**
     * The bar reflects only the first download in the list, truncated to an integer, so 42.7
     * percent shows as 42. An empty list gives an indeterminate bar.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(com.dornerio.tbapp.R.string.video_downloads))
            .setProgress(100, downloads.firstOrNull()?.percentDownloaded?.toInt() ?: 0, downloads.isEmpty())
            .build()

    companion object {
        private const val CHANNEL_ID = "video_downloads"
        private const val FOREGROUND_NOTIFICATION_ID = 1
    }
}
