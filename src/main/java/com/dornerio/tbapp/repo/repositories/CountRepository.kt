package com.dornerio.tbapp.repo.repositories

import app.download.ModuleRows
import android.net.Uri
import app.network.api.ClassApi
import app.network.api.StudentApi
import app.network.api.VideoLicenseService
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.misc.DrmSessionManagerResponse
import com.dornerio.tbapp.models.selvoLia.download.VideoLicenseResponse
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.BaseRepository
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.withContext
import video.player.ApplicationHolder

/**
 * Offline videos and the counts around them: the licence and DRM session a download needs, the
 * download rows kept in the app database (VideoDownloadConfig) and the player library's own
 * download index, plus the small counts and flags the dashboards show.
 */
class CountRepository : BaseRepository() {

    private val licenseService = retrofit.create(VideoLicenseService::class.java)
    private val studentService = retrofit.create(StudentApi::class.java)
    private val classService = retrofit.create(ClassApi::class.java)
    private val configDao by lazy { AppDatabase.getInstance().videoDownloadConfigDao() }

    /** The player library's download index; the download manager keeps its records in the same database. */
    private val downloadIndex by lazy { DefaultDownloadIndex(ExoDatabaseProvider(ApplicationHolder.application)) }

    fun getVideoLicense(
        videoId: String,
        courseId: String,
        parentId: String?,
        parentType: String?,
        lessonId: String?
    ): Single<VideoLicenseResponse> =
        licenseService.getVideoLicense(videoId, courseId, parentId ?: "", parentType ?: "", lessonId ?: "")

    /**
     * Reads the licensed manifest and the format that carries its DRM data, and fetches that format's
     * offline licence from the licence server the manifest names (a refusal throws
     * DrmSession.DrmSessionException); the response holds the format's bit rate. Null (no request)
     * when the item is not a module row or the licence has no manifest.
     */
    fun getDrmSessionManagerResponse(
        license: VideoLicenseResponse,
        moduleItemViewType: Any?
    ): Observable<DrmSessionManagerResponse>? {
        val item = moduleItemViewType as? ModuleItemViewType ?: return null
        val manifestUrl = license.data.manifestUrl
        if (manifestUrl.isEmpty()) return null
        return Observable.fromCallable {
            val dataSource = DefaultDataSourceFactory(ApplicationHolder.application).createDataSource()
            val manifest = DashUtil.loadManifest(dataSource, Uri.parse(manifestUrl))
            val format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
            if (format?.drmInitData != null) {
                OfflineLicenseHelper.newWidevineInstance("", DefaultHttpDataSource.Factory(), DrmSessionEventListener.EventDispatcher())
                    .downloadLicense(format)
            }
            DrmSessionManagerResponse().apply {
                bitRate = format?.bitrate
                videoId = item.id
            }
        }
    }

    /** The player library's state for this download, -1 when it has none. */
    fun getDownloadState(id: String): Int = downloadIndex.getDownload(id)?.state ?: -1

    /** The percent of this download done, 0 when it has none. */
    fun getDownloadProgress(id: String): Int = downloadIndex.getDownload(id)?.percentDownloaded?.toInt() ?: 0

    /** Saves the item's row with its new state; -1 (failed or cancelled) hides it from the downloads list. */
    fun upsertVideoModule(item: ModuleItemViewType, downloadState: Int): Single<VideoDownloadConfig> =
        Single.fromCallable {
            val bundle = item.selvoLiaModuleBundle
            val config = configDao.getDownloadConfig(item.id) ?: VideoDownloadConfig(
                id = item.id,
                courseId = bundle?.courseId ?: "",
                moduleId = bundle?.moduleId ?: item.id
            )
            config.subject = item.subjectName
            config.moduleType = item.also { it.downloadState = downloadState }
            config.isDownloaded = downloadState
            config.isVisible = if (downloadState == -1) 0 else 1
            configDao.insertVideoDownloadConfig(config)
            config
        }

    /** Records a state change of a download; a completed one counts as downloaded from then on. */
    fun saveVideoProgress(id: String, downloadState: Int, downloadPercentage: Int): Completable =
        Completable.fromAction {
            val config = configDao.getDownloadConfig(id) ?: return@fromAction
            config.isDownloaded = downloadState
            config.moduleType?.let {
                it.downloadState = downloadState
                it.downloadProgress = downloadPercentage
            }
            if (downloadState == Download.STATE_COMPLETED) {
                config.isVideoDownloadOnDb = 1
                config.downloadEndTime = System.currentTimeMillis()
            }
            configDao.insertVideoDownloadConfig(config)
        }

    /** Takes a deleted video off the downloads list and out of the counts. */
    fun deleteDownload(moduleItemViewType: Any) {
        val item = moduleItemViewType as? ModuleItemViewType ?: return
        Completable.fromAction { configDao.updateVideoDownloadFlag(item.id, 0, 0) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /** True when the download index still holds unfinished downloads, which the download service then resumes. */
    fun restartDownloads(): Single<Boolean> = Single.fromCallable {
        downloadIndex.getDownloads(Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_RESTARTING)
            .use { it.count > 0 }
    }

    fun getDownloadConfig(moduleId: String): Single<VideoDownloadConfig> = Single.fromCallable {
        configDao.getDownloadConfig(moduleId) ?: throw NoSuchElementException("No download for $moduleId")
    }

    /**
     * The DRM session for playing a downloaded video with the offline licence kept in its download
     * request; null when the video was not downloaded or carries no licence.
     */
    suspend fun getDrmSession(videoDownloadConfig: VideoDownloadConfig): DrmSessionManager? =
        withContext(ioDispatcher) {
            val keySetId = downloadIndex.getDownload(videoDownloadConfig.id)?.request?.keySetId
            keySetId?.let {
                DefaultDrmSessionManager.Builder()
                    .build(HttpMediaDrmCallback(null, DefaultHttpDataSource.Factory()))
                    .apply { setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it) }
            }
        }

    /** Downloaded and still pending videos on the downloads list. */
    fun getCounts(): Single<Pair<Int, Int>> = Single.fromCallable {
        Pair(configDao.getCount(), configDao.getPendingCount())
    }

    suspend fun getPremiumStatus(userId: String): Boolean =
        studentService.getPremiumStatus(false).data?.isPremium == true

    /** The course dashboard's modules, each tagged with its course so a download or click knows where it belongs. */
    fun getCourseModules(courseId: String): Single<ModuleListViewType> =
        classService.getSelvoLiaDashboard(courseId).map { response ->
            val modules = response.data?.modules.orEmpty().mapNotNull(ModuleRows::fromJson)
            modules.forEach { module ->
                val bundle = module.selvoLiaModuleBundle ?: SelvoLiaModuleBundle()
                bundle.courseId = courseId
                bundle.moduleId = module.id
                module.selvoLiaModuleBundle = bundle
            }
            ModuleListViewType(moduleList = modules)
        }
}
