/*
 * Runs a queue of video downloads and reports their progress to the UI through LiveData. A
 * download request is queued, and only the head item is started: a license is fetched, then a DRM
 * session, and the result either refreshes an already completed item or publishes dialog
 * parameters. Callbacks from VideoDownloadHelper, for which this object registers at construction,
 * save progress and move the queue forward when a download finishes, fails or is removed. The
 * state shared across these asynchronous steps is the queue, the last license and lastRequested,
 * the item most recently acted on. Rx subscriptions run on io and return on the main thread, and
 * all are disposed in onCleared.
 */
package app.download

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.payment.VideoDownloadErrorEventAttributes
import livedata.DataEvent
import app.ui.messages.MessageHelper
import app.video.VideoDownloadHelper
import app.video.VideoDownloadManager
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadService
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.VideoDownloadErrorEvent
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.misc.DrmSessionManagerResponse
import com.dornerio.tbapp.models.selvoLia.download.VideoLicenseResponse
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.VideoDownloadDialogParams
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.service.VideoDownloadService
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.prefs.MySharedPreferences
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue

class VideoDownloadViewModel(
    application: Application,
    private val videoDownloadRepo: CountRepository
) : AndroidViewModel(application), VideoDownloadClickListener, VideoDownloadHelper.DownloadListener {

    /**
     * Registering here makes the helper call onDownloadStateChanged, onDownloadFinished and
     * onDownloadRemoved on this instance.
     */
    init {
        val videoDownloadManager = VideoDownloadManager.get(application)
        val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

        videoDownloadHelper.addDownloadListener(this)
    }

    /**
     * Set to false when the plan restriction is on and the pass expiry check fails, so the UI can
     * refuse the download.
     */
    val canDownloadLiveData = MutableLiveData<DataEvent<Boolean>>()
    val selectedItemLiveData = MutableLiveData<ModuleItemViewType>()
    val lockedItemLiveData = MutableLiveData<ModuleItemViewType>()
    /**
     * The same params are published twice: as a plain value that observers can read again, and
     * wrapped in a DataEvent.
     */
    val dialogParamsLiveData = MutableLiveData<VideoDownloadDialogParams>()
    val dialogEventLiveData = MutableLiveData<DataEvent<VideoDownloadDialogParams>>()
    val startedItemLiveData = MutableLiveData<ModuleItemViewType>()
    val pendingItemLiveData = MutableLiveData<ModuleItemViewType>()

    // Is given itself as value, only to notify its observers
    val refreshLiveData = MutableLiveData<Any?>()
    /**
     * Paired with refreshLiveData: it carries the id of the module whose state just changed.
     */
    val videoIdLiveData = MutableLiveData<String?>()
    val completedItemLiveData = MutableLiveData<ModuleItemViewType>()

    /** The item whose download last completed. */
    fun getDownloadStatus(): LiveData<ModuleItemViewType> = completedItemLiveData
    val failedItemLiveData = MutableLiveData<ModuleItemViewType>()
    /**
     * Carries the config and DRM session manager needed to play a video that is already
     * downloaded.
     */
    private val _drmLiveData = MutableLiveData<DataEvent<Pair<VideoDownloadConfig, DrmSessionManager>>>()
    val drmLiveData: LiveData<DataEvent<Pair<VideoDownloadConfig, DrmSessionManager>>>
        get() = _drmLiveData

    /**
     * Holds only the most recent license; handleDrmResponse reads it to build dialog params, so a
     * newer request replaces it.
     */
    private var license: VideoLicenseResponse? = null

    private val disposables by lazy { CompositeDisposable() }

    /**
     * Starts as a plain Any(), so the `is ModuleItemViewType` checks in onDownloadStateChanged
     * fail until a click or startDownload stores an item here.
     */
    private var lastRequested: Any? = Any()

    private var restrictedByPlan = false

    /**
     * The head is the item whose license or download is in progress; the others wait until it
     * finishes, fails or is removed.
     */
    private var downloadQueue = LinkedBlockingQueue<ModuleItemViewType>()

    fun setRestrictedByPlan(restrictedByPlan: Boolean) {
        this.restrictedByPlan = restrictedByPlan
    }

    /**
     * The course, parent and lesson ids go to the repository as given; success leads to
     * onLicenseReceived and error to onLicenseError, both on the main thread.
     */
    private fun requestLicense(
        videoId: String,
        courseId: String,
        parentId: String?,
        parentType: String?,
        lessonId: String?
    ) {
        val disposable = videoDownloadRepo.getVideoLicense(videoId, courseId, parentId, parentType, lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onLicenseReceived,
                ::onLicenseError
            )

        disposables.add(disposable)
    }

    private fun onLicenseReceived(license: VideoLicenseResponse) {
        this.license = license

        // The DRM session is tied to lastRequested, not to the license. The callers set
        // lastRequested right after calling requestLicense, and the result arrives later on the
        // main thread, so by then it holds the requested item.
        fetchDrmSession(license, lastRequested)
    }

    private fun onLicenseError(t: Throwable) {
        // A license failure drops the queue head as failed before the error message is shown.
        failCurrentAndAdvance()

        MessageHelper.showError(getApplication(), NetworkUtils.getErrorMessage(getApplication(), t))
    }

    private fun fetchDrmSession(license: VideoLicenseResponse, moduleItemViewType: Any?) {
        // The repository may return null; then nothing subscribes, no callback runs and the queue
        // head stays in place.
        val disposable = videoDownloadRepo.getDrmSessionManagerResponse(license, moduleItemViewType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response -> onDrmSessionSuccess(response, moduleItemViewType) },
                { error -> onDrmSessionError(error, moduleItemViewType) },
                { onDrmSessionComplete() }
            )
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    /**
     * Returns true only when DateUtils.daysBetween(expiryDate, now) is zero or more. A null date
     * or a date at epoch time 0 (mapped to Int.MIN_VALUE) counts as not valid.
     */
    private fun isWithinValidity(expiryDate: Date?): Boolean {
        if (expiryDate == null) return false

        val daysBetween =
            if (expiryDate.time != 0L) DateUtils.daysBetween(expiryDate, Date()) else Int.MIN_VALUE

        return daysBetween >= 0
    }

    private fun onDrmSessionSuccess(response: DrmSessionManagerResponse, moduleItemViewType: Any?) {
        // A true result means the video is already downloaded, so the list is only refreshed.
        // Otherwise handleDrmResponse has already published dialog params.
        if (handleDrmResponse(response, moduleItemViewType as ModuleItemViewType)) {
            refreshLiveData.value = refreshLiveData
            videoIdLiveData.value = response.videoId
        }
    }

    private fun onDrmSessionError(error: Throwable, moduleItemViewType: Any?) {
        // DRM session exceptions are logged to analytics with a reason taken from the message, the
        // download is removed and a fixed connection message is shown. Other errors show their own
        // message. Both paths fail the queue head.
        if (error is DrmSession.DrmSessionException) {
            val errorEvent = buildErrorEvent(moduleItemViewType as ModuleItemViewType, error)
            Analytics.logEvent(VideoDownloadErrorEvent(errorEvent), getApplication())

            val videoDownloadManager = VideoDownloadManager.get(getApplication())
            val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

            videoDownloadHelper.removeDownload(moduleItemViewType.id)

            MessageHelper.showError(
                getApplication(),
                "There seems to be some connection problem. Retry again in sometime."
            )

            failCurrentAndAdvance()
        } else {
            MessageHelper.showError(getApplication(), error.message)

            failCurrentAndAdvance()
        }
    }

    /**
     * Returns true only when the repository already records the item as Download.STATE_COMPLETED.
     * Otherwise it builds dialog params from the stored license and the response bit rate,
     * publishes them and returns false; with no license, nothing is published.
     */
    private fun handleDrmResponse(response: DrmSessionManagerResponse, item: ModuleItemViewType): Boolean {
        val downloadState = videoDownloadRepo.getDownloadState(item.id)

        if (downloadState == Download.STATE_COMPLETED) return true

        val bitRate = response.bitRate

        // The local copy lets the nullable property smart-cast inside the if.
        val  license = license
        if (license != null) {
            val dialogParams =
                VideoDownloadDialogParams(
                    license.data.id,
                    bitRate,
                    license.data.manifestUrl,
                    item,
                    license.data.downloadSizes
                )

            dialogParamsLiveData.value = dialogParams
            dialogEventLiveData.value = DataEvent(dialogParams)
        }

        return false
    }

    private fun onDrmSessionComplete() {}

    /**
     * Errors from the upsert are ignored; only success refreshes observers with the item's id.
     */
    private fun upsertDownloadState(item: ModuleItemViewType, downloadState: Int) {
        val disposable = videoDownloadRepo.upsertVideoModule(item, downloadState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ -> onUpsertSuccess(item) },
                { }
            )

        disposables.add(disposable)
    }

    private fun onUpsertSuccess(item: ModuleItemViewType) {
        refreshLiveData.value = refreshLiveData
        videoIdLiveData.value = item.id
    }

    /**
     * Example: queue [A, B, C] becomes [B, C]; A is marked -1 both in memory and through the
     * repository, and a license is requested for B. An empty queue does nothing.
     */
    private fun failCurrentAndAdvance() {
        if (downloadQueue.isEmpty()) return

        val enqueuedFailed = downloadQueue.poll()
        enqueuedFailed.downloadState = -1
        upsertDownloadState(enqueuedFailed, -1)

        if (!downloadQueue.isEmpty()) {
            val enqueued = downloadQueue.peek()

            startDownload(enqueued)
        }
    }

    /**
     * Same as failCurrentAndAdvance but without changing the removed item's state; used when a
     * download finishes.
     */
    private fun removeHeadAndAdvance() {
        if (downloadQueue.isEmpty()) return

        downloadQueue.poll()

        if (!downloadQueue.isEmpty()) {
            val enqueued = downloadQueue.peek()

            startDownload(enqueued)
        }
    }

    /**
     * Non-course items send an empty course id and their lesson id, and course items send the
     * course id and an empty lesson id. With no bundle or course id, nothing is requested and the
     * item stays at the head.
     */
    private fun startDownload(moduleItemViewType: Any) {
        val item = moduleItemViewType as ModuleItemViewType
        val bundle = item.selvoLiaModuleBundle
        if (bundle != null) {
            val courseId = bundle.courseId
            if (courseId != null) {
                requestLicense(
                    item.id,
                    if (item.isFromNonCourse) "" else courseId,
                    item.parentId,
                    item.parentType,
                    if (item.isFromNonCourse) item.lessonId else ""
                )
                lastRequested = moduleItemViewType
            }
        }
    }

    /**
     * The item is shown as selected, time-stamped and written with state 6 before queueing. It
     * starts at once only when the queue was empty. Example: A is queued and started, and B then
     * waits behind A until A finishes, fails or is removed.
     */
    fun enqueueDownload(moduleItemViewType: Any) {
        val item = moduleItemViewType as ModuleItemViewType
        selectedItemLiveData.value = item
        item.updatedTs = System.currentTimeMillis()

        upsertDownloadState(item, 6)

        if (downloadQueue.isEmpty()) {
            downloadQueue.add(item)
            startDownload(item)
        } else {
            downloadQueue.add(item)
        }
    }

    /**
     * Progress writes ignore both success and error.
     */
    private fun saveVideo(id: String, downloadState: Int, downloadPercentage: Int) {
        val disposable = videoDownloadRepo.saveVideoProgress(id, downloadState, downloadPercentage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                { }
            )

        disposables.add(disposable)
    }

    /**
     * When the plan restriction is on, an invalid pass expiry stops here. A demo class with an
     * unverified mobile number is reported through lockedItemLiveData instead of being queued.
     */
    override fun onDownloadClick(moduleItemViewType: Any) {
        if (restrictedByPlan) {
            val expiryDate = MySharedPreferences.getGlobalPassExpiryDate()
            if (!isWithinValidity(expiryDate)) {
                canDownloadLiveData.value = DataEvent(false)
                return
            }
        }

        val item = moduleItemViewType as ModuleItemViewType
        if (item.isDemoClass && !MySharedPreferences.isMobileVerified()) {
            lockedItemLiveData.value = item
        } else {
            enqueueDownload(item)
        }
    }

    /**
     * Pause and resume act on all of the helper's downloads, not only the given item; the item is
     * recorded only as lastRequested.
     */
    override fun onPauseClick(moduleItemViewType: Any) {
        val videoDownloadManager = VideoDownloadManager.get(getApplication())
        val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

        videoDownloadHelper.pauseDownloads()
        lastRequested = moduleItemViewType
    }

    override fun onResumeClick(moduleItemViewType: Any) {
        val videoDownloadManager = VideoDownloadManager.get(getApplication())
        val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

        videoDownloadHelper.resumeDownloads()
        lastRequested = moduleItemViewType
    }

    /**
     * Retry requests a license directly and leaves the queue as it is, using the same id rules as
     * startDownload.
     */
    override fun onRetryClick(moduleItemViewType: Any) {
        val item = moduleItemViewType as ModuleItemViewType
        val bundle = item.selvoLiaModuleBundle
        if (bundle != null) {
            val courseId = bundle.courseId
            if (courseId != null) {
                requestLicense(
                    item.id,
                    if (item.isFromNonCourse) "" else courseId,
                    item.parentId,
                    item.parentType,
                    if (item.isFromNonCourse) item.lessonId else ""
                )
                lastRequested = moduleItemViewType
            }
        }
    }

    /**
     * onDownloadRemoved runs first so the item leaves the queue, and the next head may start,
     * before the helper cancels the download and state -1 is written.
     */
    override fun onCancelClick(moduleItemViewType: Any) {
        val item = moduleItemViewType as ModuleItemViewType
        startedItemLiveData.value = item

        onDownloadRemoved(item.id)

        val videoDownloadManager = VideoDownloadManager.get(getApplication())
        val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

        videoDownloadHelper.cancelDownload(item.id)
        upsertDownloadState(item, -1)
        lastRequested = moduleItemViewType
    }

    override fun onDeleteClick(moduleItemViewType: Any) {
        val item = moduleItemViewType as ModuleItemViewType
        val videoDownloadManager = VideoDownloadManager.get(getApplication())
        val videoDownloadHelper = videoDownloadManager.getDownloadHelper()

        videoDownloadHelper.removeDownload(item.id)

        // The repository gets the untyped argument, while the helper gets the item's id.
        videoDownloadRepo.deleteDownload(moduleItemViewType)
        lastRequested = moduleItemViewType
    }

    /**
     * Completed and failed states report lastRequested, which may be a different item from
     * moduleId. Every state change is then saved, and observers are refreshed with moduleId.
     */
    override fun onDownloadStateChanged(moduleId: String, downloadState: Int, downloadPercentage: Int) {
        if (downloadState == Download.STATE_COMPLETED) {
            if (lastRequested is ModuleItemViewType) {
                completedItemLiveData.value = lastRequested as ModuleItemViewType
            }
        } else if (downloadState == Download.STATE_FAILED) {
            if (lastRequested is ModuleItemViewType) {
                failedItemLiveData.value = lastRequested as ModuleItemViewType
            }
        }

        saveVideo(moduleId, downloadState, downloadPercentage)

        refreshLiveData.value = refreshLiveData
        videoIdLiveData.value = moduleId
    }

    /**
     * The finished download is taken as the queue head, which is removed so the next item starts.
     */
    override fun onDownloadFinished() {
        removeHeadAndAdvance()
    }

    /**
     * The scan keeps the last queued item with a matching id. A match is marked -1 and removed,
     * and the item then at the head is started.
     */
    override fun onDownloadRemoved(moduleId: String) {
        var itemToRemove = ModuleItemViewType()

        for (item in downloadQueue) {
            if (item.id == moduleId) {
                itemToRemove = item
            }
        }

        if (itemToRemove.id.isNotEmpty()) {
            upsertDownloadState(itemToRemove, -1)
            downloadQueue.remove(itemToRemove)
            if (!downloadQueue.isEmpty()) {
                val enqueued = downloadQueue.peek()
                startDownload(enqueued)
            }
        }
    }

    /**
     * When the repository reports that downloads were restarted, the download service is started
     * so the work can continue.
     */
    fun restartDownloads() {
        val disposable = videoDownloadRepo.restartDownloads()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { restarted -> onRestartSuccess(restarted) },
                { }
            )

        disposables.add(disposable)
    }

    private fun onRestartSuccess(restarted: Boolean) {
        if (restarted) {
            DownloadService.start(getApplication<Application>(), VideoDownloadService::class.java)
        }
    }

    /**
     * Clearing the composite disposes pending subscriptions, so no callback touches this ViewModel
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Returns the text between the first and second "$". Example: "code$key expired$x" gives "key
     * expired", and "abc$" gives an empty string. A message without "$", or with no message at
     * all, gives the fixed fallback.
     */
    private fun extractErrorMessage(error: Throwable): String {
        return if (error.message.isNullOrEmpty()) {
            "drm session exception"
        } else if (error.message!!.contains("$")) {
            val errorMessages = error.message!!.split("$").toTypedArray()
            if (errorMessages.size > 1) {
                errorMessages[1]
            } else "drm session exception"
        } else "drm session exception"
    }

    private fun buildErrorEvent(item: ModuleItemViewType, error: Throwable): VideoDownloadErrorEventAttributes {
        val attributes = VideoDownloadErrorEventAttributes()
        attributes.setModuleId(item.id)
        attributes.setCourseName(item.courseName)
        attributes.setReason(extractErrorMessage(error))

        return attributes
    }

    /**
     * Runs in viewModelScope, so it is cancelled with the ViewModel. A null manager posts nothing,
     * and any exception is only logged under DRM_EXC.
     */
    fun getDRMSessionManagerForDownloadedVideo(videoDownloadConfig: VideoDownloadConfig) {
        viewModelScope.launch {
            try {
                val drmSessionManager = videoDownloadRepo.getDrmSession(videoDownloadConfig)
                if (drmSessionManager != null) {
                    _drmLiveData.value = DataEvent(Pair(videoDownloadConfig, drmSessionManager))
                }
            } catch (e: Exception) {
                Log.d("DRM_EXC", e.message ?: e.toString())
            }
        }
    }
}
