/*
 * Holds the single download cache and download manager for course videos, built once per process
 * from the application context. The fields build on each other in declaration order: the database
 * provider, then the cache, then the manager, then the helper that listens to that manager.
 */
package app.video

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * The app's one exoplayer download manager: course videos are downloaded into its cache (kept
 * until removed) and played from there offline.
 */
class VideoDownloadManager private constructor(context: Context) {

    private val databaseProvider = ExoDatabaseProvider(context)

    /**
     * Uses external app storage when it is available, else internal files. The cache never evicts,
     * so videos stay until they are removed.
     */
    val downloadCache = SimpleCache(
        File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_FOLDER),
        NoOpCacheEvictor(),
        databaseProvider
    )

    /**
     * Fetches over HTTP into downloadCache and runs its download work on two threads.
     */
    val downloadManager = DownloadManager(
        context, databaseProvider, downloadCache, DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2)
    )

    private val downloadHelper = VideoDownloadHelper(downloadManager)

    fun getDownloadHelper(): VideoDownloadHelper = downloadHelper

    companion object {
        private const val DOWNLOAD_FOLDER = "video_downloads"

        @Volatile
        private var instance: VideoDownloadManager? = null

        @JvmStatic
        fun getInstance(context: Context) = get(context)

        /**
         * Double-checked: the volatile read skips the lock once the instance is built, and the
         * check repeats inside the lock so two threads can't build two caches over the same
         * folder.
         */
        @JvmStatic
        fun get(context: Context): VideoDownloadManager = instance ?: synchronized(this) {
            instance ?: VideoDownloadManager(context.applicationContext).also { instance = it }
        }
    }
}
