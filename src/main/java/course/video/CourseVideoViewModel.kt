/*
 * Drives a course or class video screen: it fetches a module's details, decides from rscInfo
 * status, access, premium and release data which LiveData to fill, and then hands the player an
 * HLS or YouTube source, runs countdowns and polling for a live stream that has not begun, or
 * switches to a downloaded copy. getEntityDetails or getEntityDetailsForMC must run first, because
 * they record the ids and courseDetails that polling, retries, download-state rows, next-activity
 * lookups and the analytics builders read afterwards. Countdown and delay timers are RxJava
 * subscriptions kept in three CompositeDisposables disposed in onCleared, while network requests
 * run as viewModelScope coroutines. Save, unsave, reminder and phone-call requests report through
 * RequestResult LiveData, and the many DataEvent LiveData carry analytics attributes and one-off
 * screen signals.
 */
package course.video

import app.payment.CourseVideoStartedAttributes
import app.payment.GalveVanVideoStartedEventAttributes as StudyTabVideoStartedEventAttributes
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoResumedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoResumedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoStartedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanVideoCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanVideoResumedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoBufferEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoStartAttributes
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.common.entity.SaveVideoEntityRequest
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.courseVideo.notes.models.ScreenShotClicked
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassReminderPopup
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl
import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.CourseVideoRepo
import com.dornerio.tbapp.repo.repositories.ActivityRepository as ModuleDownloadRepository
import com.dornerio.tbapp.repo.repositories.RequestCallRepository
import com.dornerio.tbapp.repo.repositories.SavedItemsRepository
import com.dornerio.video_module.videoPlayer.VideoPlayerData
import course.video.LiveStreamDialogData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.network.api.CourseItemListener
import livedata.DataEvent
import app.masterclass.MasterclassHelper
import modules.ModuleTypes

/**
 * Resources supplies strings and duration text and builds the download-state repository below; the
 * CountRepository reads download configs, download state and download progress by module id.
 */
class CourseVideoViewModel(
    private val resources: Resources,
    private val videoDownloadRepo: CountRepository
) : ViewModel(), CourseItemListener {

    /**
     * Each details fetch moves this through Loading and then Success or Error; Success carries the
     * raw CourseModuleDetailsData and is posted before any routing of the entity starts.
     */
    val entityDetailsState = MutableLiveData<RequestResult<Any>>()
    /**
     * Filled when rscInfo status is "pending" or "cancelled"; that check comes before every access
     * or premium check, so such an entity never reaches the player.
     */
    val pendingEntity = MutableLiveData<Entity>()
    /**
     * Only set for a stream-broken entity whose isLiveCurrently is null, to show the
     * recording-soon message.
     */
    val messageResId = MutableLiveData<Int>()

    /**
     * Every details, polling, progress, status and timestamp request goes through this repository,
     * and it also stores the screenshot tooltip flag and count.
     */
    private val courseRepository = CourseVideoRepo()

    /**
     * These ids are recorded by the two fetch methods; pollForLiveStreamUrl, retryWithNewM3u8 and
     * updateDownloadState read them later, sending an empty string while an id is null and "class"
     * while parentType is null.
     */
    var moduleId: String? = null
        private set
    var courseId: String? = null
        private set
    var lessonId: String? = null
        private set
    var parentType: String? = null
        private set
    var parentId: String? = null
        private set

    /**
     * Latest details response; the next-activity, title, premium and analytics methods read it and
     * post nothing, or an empty value, while it is null.
     */
    var courseDetails: CourseModuleDetailsData? = null
        private set
    /**
     * Assigned data.entity on each fetch; polling, onStreamBroken and retryWithNewM3u8 change its
     * fields in place instead of replacing it.
     */
    var entity: Entity? = null
        private set
    var volume = 0f
    var playbackSpeed = 0f
    /**
     * Set by checkPremiumClassState only, and only to true.
     */
    var liveNowState = MutableLiveData<Boolean>()
        private set
    var endedState = MutableLiveData<Boolean>()
        private set
    /**
     * The wrapped value is null when buildVideoPlayerData finds neither a usable m3u8 nor a
     * YouTube id.
     */
    val videoPlayerData = MutableLiveData<DataEvent<VideoPlayerData?>>()
    /**
     * enrollmentEntity, premiumEntity and globalPassEntity are the three outcomes
     * routeEntityByStatus can give an entity the user has no access to.
     */
    val enrollmentEntity = MutableLiveData<Entity>()
    val premiumEntity = MutableLiveData<Entity>()
    val globalPassEntity = MutableLiveData<Entity>()
    /**
     * Used when more than 24 hours remain before release; startingSoonEntity covers every other
     * unreleased case.
     */
    val upcomingEntity = MutableLiveData<DataEvent<Entity>>()
    val startingSoonEntity = MutableLiveData<DataEvent<Entity?>>()
    val dialogEvent = MutableLiveData<DataEvent<LiveStreamDialogData>>()
    /**
     * Written by setVideoPlayerData and onEntityDetailsFetched; buildVideoPlayerData reads it to
     * decide whether the YouTube branch applies.
     */
    private var isYoutubeVideo = false
    val m3u8Url = MutableLiveData<String>()
    /**
     * Carries the VideoDownloadConfig when a completed download is found, or a Throwable
     * otherwise, which is why the type is Any.
     */
    val downloadedConfigEvent = MutableLiveData<DataEvent<Any>>()
    /**
     * Only assigned when a config with isDownloaded equal to 3 arrives.
     */
    var downloadConfig: VideoDownloadConfig? = null
        private set
    var isDownloadDone = MutableLiveData<DataEvent<Boolean>>()
        private set
    /**
     * The pair holds the room id or room name and whether the chat is not generated yet.
     */
    val chatRoomEvent = MutableLiveData<DataEvent<Pair<String?, Boolean>>>()
    val liveStreamEntity = MutableLiveData<DataEvent<Entity>>()
    val noRoomFlag = MutableLiveData<DataEvent<Boolean>>()

    /**
     * Changed only by updateDownloadStateFlag; once it becomes true it stays true.
     */
    private var downloadStateFlag = false
    /**
     * Built from the constructor's Resources, so it is ready before any method runs.
     */
    private val downloadStateRepository = ModuleDownloadRepository(resources)
    val downloadActionList = MutableLiveData<Any>()
    /**
     * True only while a poll request is in flight; cleared on both success and failure.
     */
    val isPolling = MutableLiveData<Boolean>()
    val liveStreamStarted = MutableLiveData<Boolean>()
    val comingSoonRes = MutableLiveData<DataEvent<Int>>()
    /**
     * Holds the startCountdown tickers and the ten-second poll timers. pollForLiveStreamUrl
     * disposes it once a stream is found, and a disposed CompositeDisposable disposes anything
     * added later at once, so no countdown restarts after that.
     */
    private val timerDisposables = CompositeDisposable()
    /**
     * Counts countdown expiries over the ViewModel's life; it is never reset, so the four-expiry
     * limit applies across all countdowns.
     */
    private var countdownRetryCount = 0
    val nextActivityEvent = MutableLiveData<NextActivity>()
    val nextVideoActivity = MutableLiveData<NextActivity>()
    val nextActivityForPlayer = MutableLiveData<NextActivity>()
    /**
     * Cleared when completion is reported, so updateProgress reports completion at most once per
     * ViewModel.
     */
    private var canSendProgress = true
    val progressCompleted = MutableLiveData<Boolean>()
    val scheduledActivityEvent = MutableLiveData<NextActivity>()
    val resourceLinkEvent = MutableLiveData<DataEvent<Pair<String, String>>>()
    val paidEntity = MutableLiveData<Entity>()
    val freeEntity = MutableLiveData<Entity>()
    val isFreeClass = MutableLiveData<Boolean>()
    /**
     * Holds the startReleaseCountdown ticker; onReleaseTimeReached disposes it when the release
     * time arrives.
     */
    private val liveTimerDisposables = CompositeDisposable()
    val timeLeftText = MutableLiveData<String>()
    /**
     * Holds the timers started by startTimer.
     */
    private val delayDisposables = CompositeDisposable()
    val timerFinished = MutableLiveData<DataEvent<Boolean>>()

    private val callRepository = RequestCallRepository()
    val callResult = MutableLiveData<RequestResult<CommonResponseWithMessageOnly>>()

    val videoStartEvent = MutableLiveData<DataEvent<VideoStartAttributes>>()
    val progressEvent = MutableLiveData<DataEvent<Int>>()
    val courseScreenEvent = MutableLiveData<DataEvent<CourseVideoScreenAttributes>>()
    val bufferEvent = MutableLiveData<DataEvent<VideoBufferEventAttributes>>()
    val noteEvent = MutableLiveData<DataEvent<Note>>()
    var dialogFlag = false
    val screenshotEvent = MutableLiveData<DataEvent<ScreenShotClicked>>()

    val selectStartedEvent = MutableLiveData<DataEvent<SelectVideoStartedEventAttributes>>()
    val galveVanStartedEvent = MutableLiveData<DataEvent<StudyTabVideoStartedEventAttributes>>()
    val courseVideoStartedEvent = MutableLiveData<DataEvent<CourseVideoStartedAttributes>>()
    val selectResumedEvent = MutableLiveData<DataEvent<SelectVideoResumedEventAttributes>>()
    val galveVanResumedEvent = MutableLiveData<DataEvent<GalveVanVideoResumedEventAttributes>>()
    val courseVideoResumedEvent = MutableLiveData<DataEvent<CourseVideoResumedEventAttributes>>()
    val courseVideoCompletedEvent = MutableLiveData<DataEvent<CourseVideoCompletedEventAttributes>>()
    val selectCompletedEvent = MutableLiveData<DataEvent<SelectVideoCompletedEventAttributes>>()
    val galveVanCompletedEvent = MutableLiveData<DataEvent<GalveVanVideoCompletedEventAttributes>>()

    val delayedEvent = MutableLiveData<DataEvent<Boolean>>()
    val titleLiveData = MutableLiveData<String>()
    val popupShownEvent = MutableLiveData<DataEvent<Boolean>>()
    val showPopupEvent = MutableLiveData<DataEvent<Boolean?>>()
    val newM3u8Event = MutableLiveData<DataEvent<String?>>()
    val newUrlErrorEvent = MutableLiveData<DataEvent<Throwable>>()
    val streamBrokenEvent = MutableLiveData<DataEvent<Boolean>>()
    val retryFlag = MutableLiveData<DataEvent<Boolean>>()

    /**
     * Counts retries started by retryIfNeeded; onRetryFinished resets it to 0 when it equals 1.
     */
    private var retryAttempts = 0

    /**
     * Exposed read-only through getReminderResult.
     */
    private var reminderResult = MutableLiveData<RequestResult<MasterclassReminderPopup>>()
    private val reminderRepository = AllMasterclassSeriesRepo()

    val saveVideoRepository = SavedItemsRepository()
    val saveResult = MutableLiveData<RequestResult<Any>>()
    val unSaveResult = MutableLiveData<RequestResult<Any>>()

    /**
     * Routes an entity no downloaded copy was found for. Order decides the outcome: a pending or
     * cancelled status wins over everything, then access or a demo class leads to playback, then
     * premium classes split on enrollmentOver, then enrollable classes split on the global pass,
     * and anything left is premium. Example: no access, not a demo, isPremium null, canEnroll true
     * and hasGlobalPass false ends in enrollmentEntity.
     */
    private fun routeEntityByStatus(data: CourseModuleDetailsData) {
        val status = data.entity.rscInfo?.status

        if (status == "pending" || status == "cancelled") {
            pendingEntity.value = data.entity
            return
        }

        if (data.entity.hasAccess || data.entity.isDemoClass) {
            handleReleasedEntity(data.entity)
            return
        }

        // A premium class never reaches the canEnroll check below, whatever canEnroll holds.
        if (data.basicClassInfo?.isPremium == true) {
            if (data.basicClassInfo?.enrollmentOver == true) {
                premiumEntity.value = data.entity
            } else {
                enrollmentEntity.value = data.entity
            }
            return
        }

        // A null canEnroll counts as false and leads to premiumEntity.
        if (data.basicClassInfo?.canEnroll == true) {
            if (data.hasGlobalPass) {
                globalPassEntity.value = data.entity
            } else {
                enrollmentEntity.value = data.entity
            }
        } else {
            premiumEntity.value = data.entity
        }
    }

    /**
     * Posts nothing for a null entity. A chat replay takes priority; otherwise a live stream with
     * a non-empty m3u8 gets liveStreamEntity, and every other entity gets noRoomFlag.
     */
    private fun setupChat(entity: Entity?) {
        if (entity != null) {
            if (entity.hasChatReplay == true) {
                // postValue hands the value to the main thread later, while the other branches set
                // their LiveData at once.
                chatRoomEvent.postValue(
                    DataEvent(Pair(entity.chatRoomId, entity.chatIsNotGeneratedYet ?: false))
                )
            } else {
                if (entity.liveStreamingVideo && !entity.m3u8.isNullOrEmpty()) {
                    liveStreamEntity.value = DataEvent(entity)
                    return
                }
                noRoomFlag.value = DataEvent(true)
            }
        }
    }

    /**
     * Emits once after ten seconds and completes, so each startPolling call makes a single poll;
     * the loop continues only because a missed poll starts a new countdown, which schedules
     * another poll.
     */
    private fun getPollingObservable(): Observable<Long> {
        return Observable.timer(10L, TimeUnit.SECONDS)
    }

    /**
     * Takes the room from the ModuleItemViewType stored with the download; a config holding any
     * other type posts nothing.
     */
    private fun setupDownloadedChat(config: VideoDownloadConfig) {
        val moduleItemViewType = config.moduleItemViewType
        if (moduleItemViewType is ModuleItemViewType) {
            if (!TextUtils.isEmpty(moduleItemViewType.roomName)) {
                chatRoomEvent.value = DataEvent(Pair(moduleItemViewType.roomName, false))
            } else {
                noRoomFlag.value = DataEvent(true)
            }
        }
    }

    /**
     * isDownloaded defaults to false, so only onDownloadedConfig marks the dialog as showing a
     * downloaded copy.
     */
    private fun showLiveStreamDialog(id: String?, isLiveNow: Boolean?, isDownloaded: Boolean = false) {
        dialogEvent.value = DataEvent(LiveStreamDialogData(id, isLiveNow, isDownloaded))
    }

    /**
     * The Disposable is returned so the caller can add it to timerDisposables; an error from the
     * timer is ignored.
     */
    private fun startPolling(availFrom: String): Disposable {
        return getPollingObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pollForLiveStreamUrl(availFrom) },
                { }
            )
    }

    /**
     * Example: a url of "a/b/abc123?x=1" splits at "?" to "a/b/abc123" and then at "/" to the id
     * "abc123". A url ending in "/" gives an empty id, which buildVideoPlayerData treats as no
     * YouTube id.
     */
    private fun setVideoPlayerData(entity: Entity) {
        isYoutubeVideo = entity.hostingMedium == "Youtube"
        if (isYoutubeVideo) {
            // The YouTube video id is the last path segment of the url, before any query
            val urlParts = entity.url?.split("?")
            // split never returns an empty list, so this only skips a null url.
            if (!urlParts.isNullOrEmpty()) {
                val pathParts = urlParts[0].split("/")
                if (pathParts.isNotEmpty()) {
                    entity.videoId = pathParts.last()
                }
            }
        }
        videoPlayerData.value = DataEvent(buildVideoPlayerData(entity, entity.m3u8))
    }

    /**
     * Counts down to three minutes after availFrom. On expiry it clears the timers and starts
     * again from the new target, so starting from 10:00 the targets run 10:03, 10:06, 10:09 and
     * 10:12, and the fourth expiry disposes the container and posts coming_soon. Each subscription
     * also schedules a poll ten seconds later through the onSubscribe callback; a poll that finds
     * no stream calls this method again with the original availFrom.
     */
    private fun startCountdown(availFrom: String) {
        val serverTime = DateUtils.parseServerTime(availFrom)
        val updatedTimeWithForNext3mins =
            DateUtils.formatServerTime(DateFormatter.addTime(serverTime, 3L, TimeUnit.MINUTES))
        timerDisposables.add(
            getOneSecondTicker()
                .map { DateUtils.getTimeLeft(updatedTimeWithForNext3mins) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { timeLeft ->
                        if (timeLeft > 0L) {
                            // Shown once a second; Observable.interval first fires one second
                            // after subscribing, so the text appears one second late.
                            timeLeftText.value = DateFormatter.formatTimeLeft(timeLeft)
                        } else {
                            // clear() disposes this ticker and any pending poll but keeps the
                            // container usable for the restart below.
                            timerDisposables.clear()
                            // Retry the countdown three more minutes at a time, then give up
                            if (++countdownRetryCount != 4) {
                                startCountdown(updatedTimeWithForNext3mins)
                            } else {
                                // dispose(), unlike clear(), makes every later add dispose
                                // immediately, so no countdown or poll can run after this.
                                timerDisposables.dispose()
                                comingSoonRes.value = DataEvent(R.string.coming_soon)
                            }
                        }
                    },
                    { e -> e.message?.let { Log.d("TMER_ERROR", it) } },
                    { },
                    { timerDisposables.add(startPolling(availFrom)) }
                )
        )
    }

    /**
     * hoursLeft and timeDiff must be non-null here, as each !! throws otherwise. Over 24 hours
     * posts upcomingEntity; from 0 to 24 hours with a positive timeDiff starts the release
     * countdown; every remaining case, such as hoursLeft 5 with timeDiff 0, posts
     * startingSoonEntity and starts the three-minute countdown from startTime.
     */
    private fun handleUnreleasedEntity(entity: Entity) {
        if (entity.hoursLeft!! > 24L) {
            upcomingEntity.value = DataEvent(entity)
        } else {
            // The return keeps the three-minute countdown below from also starting.
            if (entity.hoursLeft!! in 0L..24L && entity.timeDiff!! > 0L) {
                startingSoonEntity.value = DataEvent(entity)
                startReleaseCountdown(entity)
                return
            }
            if (entity.hoursLeft!! <= 0L) {
                startingSoonEntity.value = DataEvent(entity)
                startCountdown(entity.startTime)
            } else {
                startingSoonEntity.value = DataEvent(entity)
                startCountdown(entity.startTime)
            }
        }
    }

    /**
     * Requires moduleItemViewType to be a ModuleItemViewType, since the cast throws otherwise. A
     * config whose isDownloaded is not 3 only posts a bare Throwable as the failure signal.
     */
    private fun onDownloadedConfig(config: VideoDownloadConfig) {
        if (config.isDownloaded == 3) {
            isDownloadDone.value = DataEvent(true)
            downloadConfig = config
            downloadedConfigEvent.value = DataEvent(config)
            // The dialog is marked not live and downloaded before the chat is set up from the
            // stored room name.
            showLiveStreamDialog((config.moduleItemViewType as ModuleItemViewType).id, false, true)
            setupDownloadedChat(config)
        } else {
            downloadedConfigEvent.value = DataEvent(Throwable())
        }
    }

    /**
     * isYoutubeVideo is read from the previous courseDetails before it is replaced, so on a first
     * fetch it is false until setVideoPlayerData runs. Success is posted before routing, and
     * checkPremiumClassState runs at once while checkDownloadedVideo routes later on the main
     * thread, so liveNowState or endedState can arrive before the routing outcome.
     */
    private fun onEntityDetailsFetched(data: CourseModuleDetailsData) {
        isYoutubeVideo = courseDetails?.entity?.hostingMedium == "Youtube"
        courseDetails = data
        if (courseDetails != null) {
            if (courseDetails!!.nextActivity != null) {
                // Throws when data.curTime is null and a nextActivity exists; the fetch method's
                // catch then posts Error without a Success first.
                courseDetails!!.nextActivity!!.curTime = data.curTime!!
            }
        }
        entityDetailsState.value = RequestResult.Success(data)
        entity = data.entity
        // A stream-broken entity with a null isLiveCurrently only gets the message and chat set
        // up; it skips both the download check and routing, so no player data is posted for it.
        if (data.entity.isLiveCurrently == null) {
            if (data.entity.isStreamBroken == true) {
                messageResId.value = R.string.recording_will_be_available_soon
                val brokenEntity = data.entity
                brokenEntity.chatIsNotGeneratedYet = true
                setupChat(brokenEntity)
            } else {
                checkDownloadedVideo(data)
            }
        } else {
            checkDownloadedVideo(data)
        }
        checkPremiumClassState(data)
    }

    /**
     * A "Video" entity counts down to availableFrom and any other type to startTime; the equals
     * call is case-sensitive. When the time left reaches zero or below, onReleaseTimeReached takes
     * over.
     */
    private fun startReleaseCountdown(entity: Entity) {
        liveTimerDisposables.addAll(
            getOneSecondTicker()
                .map {
                    if (entity.type.equals("Video")) {
                        DateUtils.getTimeLeft(entity.availableFrom)
                    } else {
                        DateUtils.getTimeLeft(entity.startTime)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { timeLeft ->
                        if (timeLeft != null) {
                            if (timeLeft > 0L) {
                                timeLeftText.value = DateFormatter.formatTimeLeft(timeLeft)
                            } else {
                                onReleaseTimeReached(entity)
                            }
                        }
                    },
                    { e -> e.message?.let { Log.d("EXMY_TIME", it) } }
                )
        )
    }

    /**
     * A null list leaves the previous download actions in place.
     */
    private fun onDownloadStateUpdated(list: ArrayList<Any>?) {
        if (list != null) {
            downloadActionList.value = list
        }
    }

    /**
     * Emits 0, 1, 2 and so on, one second apart, on RxJava's computation scheduler; callers move
     * to the main thread before touching LiveData.
     */
    private fun getOneSecondTicker(): Observable<Long> = Observable.interval(1L, TimeUnit.SECONDS)

    /**
     * A poll succeeds only with a non-empty m3u8 and isLiveCurrently true. It then stops every
     * countdown, copies the stream fields into entity and sends it back through
     * handleReleasedEntity, which plays it now that isReleased is true. A miss restarts the
     * countdown from availFrom, while an exception only resets isPolling and logs, which ends the
     * polling loop.
     */
    private fun pollForLiveStreamUrl(availFrom: String) {
        isPolling.value = true
        viewModelScope.launch {
            try {
                val data = courseRepository.pollForLiveStreamUrl(
                    courseId ?: "",
                    moduleId ?: "",
                    getLiveStreamProjection(),
                    lessonId ?: "",
                    parentId ?: "",
                    parentType ?: "class"
                )
                isPolling.value = false
                if (data != null && !data.m3u8.isNullOrEmpty() && data.isLiveCurrently == true) {
                    liveStreamStarted.value = true
                    // Disposing here also cancels any poll still waiting, so a stream found once
                    // is not polled again.
                    timerDisposables.dispose()
                    entity?.m3u8 = data.m3u8!!
                    entity?.isReleased = true
                    entity?.liveStreamingVideo = true
                    entity?.isLiveNow = true
                    entity?.isStreamBroken = false
                    entity?.chatRoomId = data.chatRoomId ?: ""
                    // With a null entity nothing is played, even though liveStreamStarted was
                    // already posted.
                    entity?.let { handleReleasedEntity(it) }
                } else {
                    startCountdown(availFrom)
                }
            } catch (e: Exception) {
                isPolling.value = false
                e.message?.let { Log.d("pollForLiveStreamUrl", it) }
            }
        }
    }

    /**
     * Player data is posted before the dialog and chat events, so the player source is already set
     * when they arrive.
     */
    private fun playReleasedEntity(entity: Entity) {
        setVideoPlayerData(entity)
        showLiveStreamDialog(entity.id, entity.isLiveNow)
        setupChat(entity)
    }

    /**
     * Posts the current entity field, which may be null, and polls at once with the entity's
     * startTime rather than availableFrom.
     */
    private fun onReleaseTimeReached(entity: Entity) {
        liveTimerDisposables.dispose()
        startingSoonEntity.value = DataEvent(this.entity)
        pollForLiveStreamUrl(entity.startTime)
    }

    /**
     * Only premium classes are checked. If availableFrom is before curTime, an endTime after
     * curTime posts liveNowState and any other endTime posts endedState; nothing is posted when
     * curTime, availableFrom or endTime is null, or when availableFrom is not before curTime.
     */
    private fun checkPremiumClassState(data: CourseModuleDetailsData) {
        val basicClassInfo = data.basicClassInfo
        if (basicClassInfo != null) {
            val premium = basicClassInfo.isPremium
            if (premium != null && premium) {
                val curTime = data.curTime
                if (curTime != null) {
                    val availableFrom = data.entity.availableFrom
                    if (availableFrom != null && availableFrom < curTime) {
                        val endTime = data.entity.endTime
                        if (endTime != null) {
                            if (endTime > curTime) {
                                liveNowState.value = true
                            } else {
                                endedState.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A stored config with isDownloaded equal to 3 takes priority over access and status routing;
     * any other config, or any error reading it, falls back to routeEntityByStatus. The config is
     * read on the io scheduler and handled on the main thread.
     */
    private fun checkDownloadedVideo(data: CourseModuleDetailsData) {
        videoDownloadRepo?.getDownloadConfig(data.entity.id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { config ->
                    if (config.isDownloaded == 3) {
                        // Carries the server's watch progress onto the local config so playback of
                        // the download can resume from it.
                        config.watchProgress = data.entity.watchProgress.toInt()
                        onDownloadedConfig(config)
                    } else {
                        routeEntityByStatus(data)
                    }
                },
                { routeEntityByStatus(data) }
            )
    }

    /**
     * Download state 5 from any row built by getLiveClassItemViewType latches the flag.
     */
    private fun updateDownloadStateFlag(downloadState: Int) {
        downloadStateFlag = downloadStateFlag || downloadState == 5
    }

    /**
     * Posts Loading, builds the body from the popup's child and parent ids, and sends it. A null
     * or unsuccessful response gives a reminderFlag of false; the flag is written onto the same
     * popup object, which is then posted as Success.
     */
    private fun setReminder(popup: MasterclassReminderPopup) {
        viewModelScope.launch {
            reminderResult.postValue(RequestResult.Loading(null))
            val body = MasterclassHelper.toRequestBody(
                MasterclassHelper.getReminderParams(
                    popup.childId,
                    popup.childType,
                    popup.parentId,
                    popup.parentType
                )
            )
            try {
                val model = reminderRepository.postRemindMe(body)
                val reminderFlag = if (model == null || !model.success) false else model.details.reminderFlag
                popup.reminderFlag = reminderFlag
                reminderResult.postValue(RequestResult.Success(popup))
            } catch (e: Exception) {
                reminderResult.postValue(RequestResult.Error(e))
            }
        }
    }

    /**
     * Plays the entity when isReleased is true, otherwise hands it to the unreleased flow.
     */
    private fun handleReleasedEntity(releasedEntity: Entity) {
        if (releasedEntity.isReleased) {
            playReleasedEntity(releasedEntity)
        } else {
            handleUnreleasedEntity(releasedEntity)
        }
    }

    /**
     * Three cases: a non-empty m3u8 with a non-null hostingMedium gives an HLS source unless the
     * medium is "Youtube", which gives null; otherwise a YouTube entity with a videoId gives a
     * YouTube source; anything else gives null. A null result skips every assignment below through
     * the safe calls. startPosition is watchProgress times 1000, so 75 becomes 75000.
     */
    private fun buildVideoPlayerData(entity: Entity, m3u8: String?): VideoPlayerData? {
        // An m3u8 with a null hostingMedium falls through to the YouTube check rather than playing
        // the m3u8.
        val data = if (!m3u8.isNullOrEmpty() && entity.hostingMedium != null) {
            if (entity.hostingMedium != "Youtube") VideoPlayerData(m3u8) else null
        } else if (isYoutubeVideo && !TextUtils.isEmpty(entity.videoId)) {
            VideoPlayerData(entity.videoId, 2)
        } else {
            null
        }
        data?.duration = entity.duration
        val videoId = entity.videoId
        if (videoId != null) {
            data?.videoId = videoId
        }
        data?.height = entity.aspectRatio.height
        data?.width = entity.aspectRatio.width
        entity.isLiveNow?.let { data?.isLive = it }
        data?.startPosition = entity.watchProgress * 1000
        return data
    }

    /**
     * Chooses nextActivity when useNextActivity is set, nextScheduledActivity for "from_day_view",
     * and nextActivity otherwise. Nothing is posted while the stream is marked broken, so
     * onStreamBroken suppresses the next-activity prompt. isVideoEnded is written onto the shared
     * NextActivity object before it is posted.
     */
    fun showNextActivity(
        instanceFrom: String,
        isVideoEnded: Boolean = true,
        useNextActivity: Boolean,
        fromGalveVan: Boolean
    ) {
        if (useNextActivity) {
            if (entity?.isStreamBroken != true) {
                courseDetails?.nextActivity?.let {
                    it.isVideoEnded = isVideoEnded
                    nextActivityForPlayer.value = it
                }
            }
        } else if (!TextUtils.isEmpty(instanceFrom) && instanceFrom == "from_day_view") {
            if (entity?.isStreamBroken != true) {
                courseDetails?.nextScheduledActivity?.let {
                    it.isVideoEnded = isVideoEnded
                    nextActivityForPlayer.value = it
                }
            }
        } else {
            if (entity?.isStreamBroken != true) {
                courseDetails?.nextActivity?.let {
                    it.isVideoEnded = isVideoEnded
                    nextActivityForPlayer.value = it
                }
            }
        }
    }

    /**
     * Unlike checkDownloadedVideo, a failure here posts the error on downloadedConfigEvent and no
     * status routing follows.
     */
    fun checkDownloadedModule(moduleId: String) {
        videoDownloadRepo.getDownloadConfig(moduleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { config -> onDownloadedConfig(config) },
                { e -> downloadedConfigEvent.value = DataEvent(e) }
            )
    }

    /**
     * A null activity leaves the current value unchanged.
     */
    fun setNextActivityForPlayer(activity: NextActivity?) {
        if (activity != null) {
            nextActivityForPlayer.value = activity
        }
    }

    /**
     * Posts delayedEvent once, three seconds later, on the main thread.
     */
    fun scheduleDelayedEvent() {
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { delayedEvent.value = DataEvent(true) }
    }

    fun getResourceItems(list: List<List<ResourceUrl>>): ArrayList<Any> {
        return courseRepository.convertToPdfNotes(list)
    }

    /**
     * Marks the entity as no longer live and broken; showNextActivity checks isStreamBroken and
     * posts nothing afterwards.
     */
    fun onStreamBroken() {
        entity?.isLiveCurrently = false
        entity?.isStreamBroken = true
        streamBrokenEvent.value = DataEvent(true)
    }

    /**
     * Uses nextScheduledActivity only for "from_day_view" while the video has not ended, else
     * nextActivity. Types "Live Class", "Video" and "Doubt Class", matched ignoring case, go to
     * nextVideoActivity; any other type goes to nextActivityEvent, so "video" counts as a video
     * activity.
     */
    fun openNextActivity(instanceFrom: String, isVideoEnded: Boolean) {
        if (!TextUtils.isEmpty(instanceFrom) && instanceFrom == "from_day_view" && !isVideoEnded) {
            courseDetails?.nextScheduledActivity?.let { nextScheduledActivity ->
                if (!nextScheduledActivity.type.equals("Live Class", true) &&
                    !nextScheduledActivity.type.equals("Video", true) &&
                    !nextScheduledActivity.type.equals("Doubt Class", true)
                ) {
                    nextActivityEvent.value = nextScheduledActivity
                } else {
                    nextVideoActivity.value = nextScheduledActivity
                }
            }
        } else {
            courseDetails?.nextActivity?.let { nextActivity ->
                if (!nextActivity.type.equals("Live Class", true) &&
                    !nextActivity.type.equals("Video", true) &&
                    !nextActivity.type.equals("Doubt Class", true)
                ) {
                    nextActivityEvent.value = nextActivity
                } else {
                    nextVideoActivity.value = nextActivity
                }
            }
        }
    }

    /**
     * Posts an empty title when details or basicClassInfo is missing, and the titles value
     * otherwise.
     */
    fun updateTitle() {
        if (courseDetails == null) {
            titleLiveData.value = ""
        } else if (courseDetails?.basicClassInfo == null) {
            titleLiveData.value = ""
        }
        courseDetails?.basicClassInfo?.let { titleLiveData.value = it.titles }
    }

    /**
     * Builds a NextActivity from the day data, using an empty string for a missing availableFrom
     * or curTime, and posts it on scheduledActivityEvent, which getNextActivity also writes to.
     * Null data posts nothing.
     */
    fun setNextActivityData(data: NextActivityData?) {
        if (data != null) {
            val activity = NextActivity(
                false, false, null, false, data.type, "", data.availableFrom ?: "",
                data.name, false, data.availableFrom ?: "", data.id, ""
            )
            activity.curTime = data.curTime ?: ""
            scheduledActivityEvent.value = activity
        }
    }

    /**
     * Reports completion once at least 80 percent is watched and more than the remote-config delay
     * has passed since startTime. Example: stamp "12:30" gives 12 minutes, a duration of
     * 900,000,000,000 ns gives 15 minutes, and 12 * 100 / 15 = 80 qualifies. A duration under one
     * minute truncates to 0 and nothing happens. A stamp whose first field is not a number,
     * including an empty stamp, makes toInt throw, which the catch logs.
     */
    fun updateProgress(
        timeStamp: String,
        duration: Long,
        startTime: Long,
        moduleId: String,
        productId: String,
        duplicateAllow: Boolean,
        selectFlag: Boolean
    ) {
        try {
            if (canSendProgress) {
                // The watched minutes are the part of the time stamp before the first ':'
                var watched = ""
                // For an h:mm:ss stamp only the first field is read, so "1:05:00" counts as 1.
                for (index in 0 until timeStamp.length) {
                    if (timeStamp[index] == ':') break
                    watched += timeStamp[index]
                }

                val watchedMinutes = watched.toInt()
                val totalMinutes = TimeUnit.MINUTES.convert(duration, TimeUnit.NANOSECONDS)

                if (totalMinutes > 0L) {
                    if ((watchedMinutes * 100 / totalMinutes).toInt() >= 80) {
                        val elapsed = System.currentTimeMillis() - startTime
                        val presubmitDelay = RemoteConfigManager.getInstance().videoProgressPresubmitDelay
                        // elapsed is milliseconds since startTime, compared with the remote delay
                        // as a Long.
                        if (elapsed > presubmitDelay.toLong()) {
                            canSendProgress = false
                            progressCompleted.value = true
                            // selectFlag skips the network post, but progressCompleted is still
                            // posted and canSendProgress is still cleared.
                            if (!selectFlag) {
                                postModuleProgress(productId, moduleId, "complete")
                            }
                            Log.d("Class Progress", "Completed")
                            return
                        }
                    }
                    Log.d("Class Progress", "In progress")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Progress Sync", "Failed")
        }
    }

    /**
     * Sends the stored user id, or an empty string when none is stored; the result and any error
     * are ignored.
     */
    fun postModuleProgress(courseID: String, moduleId: String, status: String) {
        val studentId = MySharedPreferences.getUserId() ?: ""
        courseRepository.getModuleUpdateFlow(courseID, studentId, status, moduleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    /**
     * Checks id unless it is null or empty, then fallbackId; for example an empty id with fallback
     * "m1" checks "m1". A missing saved set returns false.
     */
    fun isIdSaved(id: String?, fallbackId: String?): Boolean {
        val savedIds = MySharedPreferences.getSavedIdSet()
        val key = if (id.isNullOrEmpty()) fallbackId else id
        return savedIds != null && savedIds.contains(key)
    }

    /**
     * && binds tighter than ||, so the popup shows when the stored flag is false, or when the
     * count is not 3 and prompts are not disabled. Example: flag true, count 2, prompts enabled
     * shows it; a null flag counts as not false. The posted value is the flag itself, which may be
     * null.
     */
    fun checkPopupState() {
        val promptResponse = courseRepository.getScreenshotTooltipFlag()
        val promptCount = courseRepository.getScreenshotTooltipCount()
        if (promptResponse == false || promptCount != 3 && !TBApplication.getInstance().isPromptDisabled()) {
            showPopupEvent.value = DataEvent(promptResponse)
        }
    }

    /**
     * A null isPremium counts as free.
     */
    fun postEntityByPremium() {
        courseDetails?.let { details ->
            if (details.basicClassInfo?.isPremium == true) {
                paidEntity.value = details.entity
            } else {
                freeEntity.value = details.entity
            }
        }
    }

    /**
     * Takes the first link of the first group only; an empty outer or inner list makes get(0)
     * throw, and a missing name or url posts nothing.
     */
    fun openResourceLink() {
        val currentEntity = entity
        if (currentEntity != null && currentEntity.resourceUrls != null) {
            val resourceUrls = currentEntity.resourceUrls
            val url = resourceUrls?.get(0)?.get(0)?.url
            val name = resourceUrls?.get(0)?.get(0)?.name
            if (name != null && url != null) {
                resourceLinkEvent.value = DataEvent(Pair(name, url))
            }
        }
    }

    fun setResourceLink(link: Pair<String, String>?) {
        if (link != null) {
            resourceLinkEvent.value = DataEvent(link)
        }
    }

    fun retryStream() {
        retryWithNewM3u8()
    }

    /**
     * Reminder clicks from the item listener go straight to setReminder.
     */
    override fun onRemindMeClicked(item: MasterclassReminderPopup) {
        setReminder(item)
    }

    /**
     * Returns without posting while no details are loaded. clickText and entityName fall back from
     * name to entityName to an empty string, and target is the first target's title when present.
     * type is "Demo" for a demo class, then "Free" for a cost of 0, and "Paid" for any other or
     * missing cost.
     */
    fun postCourseVideoCompleted(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = CourseVideoCompletedEventAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        courseVideoCompletedEvent.value = DataEvent(attributes)
    }

    /**
     * Builds the same attributes as postCourseVideoCompleted, only posted as a resumed event.
     */
    fun postCourseVideoResumed(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = CourseVideoResumedEventAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        courseVideoResumedEvent.value = DataEvent(attributes)
    }

    fun postCourseVideoStarted(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = CourseVideoStartedAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        courseVideoStartedEvent.value = DataEvent(attributes)
    }

    /**
     * Posts Loading, then Success with whatever the repository returns, or Error when it throws.
     */
    fun unSaveVideoItem(request: SaveVideoEntityRequest) {
        viewModelScope.launch {
            unSaveResult.value = RequestResult.Loading("")
            try {
                unSaveResult.value = RequestResult.Success(saveVideoRepository.unSaveVideoItem(request))
            } catch (e: Exception) {
                unSaveResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Only an explicit false isPremium posts, and it only ever posts true.
     */
    fun checkFreeClass() {
        if (courseDetails?.basicClassInfo?.isPremium == false) {
            isFreeClass.value = true
        }
    }

    /**
     * The list holds one row when moduleId is known and is empty otherwise, yet the update is sent
     * either way. A null result leaves downloadActionList unchanged and errors are ignored.
     */
    fun updateDownloadState(
        isFromNonCourse: Boolean,
        parentId: String,
        parentType: String,
        lessonId: String,
        fromLessons: Boolean,
        fromGalveVan: Boolean
    ) {
        val list = ArrayList<Any>()
        val currentModuleId = moduleId
        if (currentModuleId != null) {
            list.add(
                getLiveClassItemViewType(
                    currentModuleId, isFromNonCourse, parentId, parentType, lessonId, fromLessons, fromGalveVan
                )
            )
        }
        downloadStateRepository.updateModuleDownloadState(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updated -> onDownloadStateUpdated(updated) },
                { }
            )
    }

    /**
     * Sent without any result LiveData; an exception is swallowed.
     */
    fun postLessonEntityModuleStatus(
        lessonId: String,
        moduleId: String,
        parentId: String,
        status: String,
        parentType: String
    ) {
        viewModelScope.launch {
            try {
                courseRepository.updateModuleStatus(lessonId, status, moduleId, parentId, parentType)
            } catch (e: Exception) {
                // Status updates are best-effort
            }
        }
    }

    /**
     * courseType is "SelectCourse" only when isPremium is true. Nothing is posted while no entity
     * is loaded.
     */
    fun postCourseScreen(prodName: String, entityId: String?, watchTime: String, notesCount: String) {
        val isPremium = courseDetails?.basicClassInfo?.isPremium == true
        val courseType = if (isPremium) "SelectCourse" else "LearnCourse"
        courseDetails?.entity?.let { currentEntity ->
            val attributes = CourseVideoScreenAttributes(
                entityId ?: "",
                currentEntity.name,
                courseType,
                "CourseVideo",
                prodName,
                notesCount,
                currentEntity.id,
                watchTime
            )
            courseScreenEvent.value = DataEvent(attributes)
        }
    }

    /**
     * Same values as postCourseScreen, returned instead of posted; null while no entity is loaded.
     */
    fun getCourseScreenAttributes(
        entityId: String?,
        productName: String,
        watchTime: String,
        notesCount: String
    ): CourseVideoScreenAttributes? {
        val isPremium = courseDetails?.basicClassInfo?.isPremium == true
        val courseType = if (isPremium) "SelectCourse" else "LearnCourse"
        var attributes: CourseVideoScreenAttributes? = null
        courseDetails?.entity?.let { currentEntity ->
            attributes = CourseVideoScreenAttributes(
                entityId ?: "",
                currentEntity.name,
                courseType,
                "CourseVideo",
                productName,
                notesCount,
                currentEntity.id,
                watchTime
            )
        }
        return attributes
    }

    /**
     * Missing title and category become empty strings. A response whose success is false becomes
     * an Error with a generic exception, so observers see one failure path for both cases.
     */
    fun postPhoneCall(phone: String, title: String?, category: String?) {
        viewModelScope.launch {
            try {
                callResult.value = RequestResult.Loading(null)
                val response = callRepository.postPhoneCall(phone, title ?: "", category ?: "", "")
                callResult.value = if (response.success) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Error(Exception("Error"))
                }
            } catch (e: Exception) {
                callResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Unlike the other builders, clickText and entityName take name with no entityName fallback.
     */
    fun postSelectVideoCompleted(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = SelectVideoCompletedEventAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name
        attributes.entityName = currentEntity.name
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        selectCompletedEvent.value = DataEvent(attributes)
    }

    /**
     * Same fields and type rules as postCourseVideoCompleted, posted on the select resumed event.
     */
    fun postSelectVideoResumed(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = SelectVideoResumedEventAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        selectResumedEvent.value = DataEvent(attributes)
    }

    /**
     * Same fields and type rules as postCourseVideoCompleted, posted on the select started event.
     */
    fun postSelectVideoStarted(prodName: String, prodId: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = SelectVideoStartedEventAttributes()
        attributes.productId = prodId
        attributes.entityID = currentEntity.id
        attributes.screen = "CourseVideo"
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        selectStartedEvent.value = DataEvent(attributes)
    }

    /**
     * No productId or productName is set. The screen comes from the exam name, so "Physics" gives
     * "Specific Exam Screen ~ Physics", or else from the stored study lesson name. clickText and
     * entityName take name with no fallback.
     */
    fun postGalveVanVideoCompleted(prodName: String, prodId: String, fromExamScreen: Boolean, examName: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = GalveVanVideoCompletedEventAttributes()
        attributes.entityID = currentEntity.id
        if (fromExamScreen) {
            attributes.screen = "Specific Exam Screen ~ {examName}".replace("{examName}", examName)
        } else {
            attributes.screen = "Specific Study Lesson Internal- " + MySharedPreferences.getStudyLessonName()
        }
        attributes.clickText = currentEntity.name
        attributes.entityName = currentEntity.name
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        galveVanCompletedEvent.value = DataEvent(attributes)
    }

    /**
     * Posts on scheduledActivityEvent, the same LiveData setNextActivityData uses; a missing
     * activity posts nothing.
     */
    fun getNextActivity(instanceFrom: String?) {
        if (instanceFrom != null && instanceFrom == "from_day_view") {
            courseDetails?.nextScheduledActivity?.let { scheduledActivityEvent.value = it }
        } else {
            courseDetails?.nextActivity?.let { scheduledActivityEvent.value = it }
        }
    }

    fun getResources(): Resources = resources

    /**
     * Same screen rule as postGalveVanVideoCompleted, with the name fallbacks of the course
     * builders.
     */
    fun postGalveVanVideoResumed(prodName: String, prodId: String, fromExamScreen: Boolean, examName: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = GalveVanVideoResumedEventAttributes()
        attributes.entityID = currentEntity.id
        if (fromExamScreen) {
            attributes.screen = "Specific Exam Screen ~ {examName}".replace("{examName}", examName)
        } else {
            attributes.screen = "Specific Study Lesson Internal- " + MySharedPreferences.getStudyLessonName()
        }
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        galveVanResumedEvent.value = DataEvent(attributes)
    }

    /**
     * Records the ids before the request so polling and retries can reuse them; parentId becomes
     * the course id while parentType keeps its previous value, which polling sends as "class" when
     * null. Catching Throwable turns a null response, or an exception inside
     * onEntityDetailsFetched, into Error, and an exception after the Success post replaces it.
     */
    fun getEntityDetails(courseID: String, moduleID: String, projection: String, lessonId: String) {
        this.moduleId = moduleID
        this.courseId = courseID
        this.lessonId = lessonId
        this.parentId = courseID
        viewModelScope.launch {
            try {
                entityDetailsState.value = RequestResult.Loading("")
                val data = courseRepository.getEntityDetails(courseID, moduleID, projection, lessonId)
                onEntityDetailsFetched(data!!)
            } catch (e: Throwable) {
                entityDetailsState.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Same screen rule as the other study-section events, and unlike postGalveVanVideoCompleted it
     * also sets productName.
     */
    fun postGalveVanVideoStarted(prodName: String, prodId: String, fromExamScreen: Boolean, examName: String) {
        val currentEntity = courseDetails?.entity ?: return
        val attributes = StudyTabVideoStartedEventAttributes()
        attributes.entityID = currentEntity.id
        if (fromExamScreen) {
            attributes.screen = "Specific Exam Screen ~ {examName}".replace("{examName}", examName)
        } else {
            attributes.screen = "Specific Study Lesson Internal- " + MySharedPreferences.getStudyLessonName()
        }
        attributes.clickText = currentEntity.name ?: currentEntity.entityName ?: ""
        attributes.entityName = currentEntity.name ?: currentEntity.entityName ?: ""
        courseDetails?.basicClassInfo?.titles?.let { attributes.productName = it }
        if (currentEntity.target != null && currentEntity.target!!.isNotEmpty() &&
            !currentEntity.target!![0].title.isNullOrEmpty()
        ) {
            attributes.target = currentEntity.target!![0].title!!
        }
        if (currentEntity.isDemoClass) {
            attributes.type = "Demo"
        } else if (courseDetails?.basicClassInfo?.cost != null) {
            attributes.type = if (courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"
        } else {
            attributes.type = "Paid"
        }
        galveVanStartedEvent.value = DataEvent(attributes)
    }

    /**
     * courseId is not set here and keeps any earlier value, which pollForLiveStreamUrl still
     * sends.
     */
    fun getEntityDetailsForMC(
        moduleId: String,
        parentId: String,
        parentType: String,
        projection: String,
        lessonId: String,
        fromLessons: Boolean,
        fromGalveVan: Boolean
    ) {
        this.moduleId = moduleId
        this.parentType = parentType
        this.parentId = parentId
        this.lessonId = lessonId
        viewModelScope.launch {
            try {
                entityDetailsState.value = RequestResult.Loading("")
                val data = courseRepository.getEntityDetailsForMC(
                    moduleId, parentId, parentType, projection, lessonId, fromLessons, fromGalveVan
                )
                onEntityDetailsFetched(data!!)
            } catch (e: Throwable) {
                entityDetailsState.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * bufferMillis is converted to seconds, so 2500 becomes 2.5 and null becomes 0.0. The video
     * type is "Live" only when isLiveNow is true. Nothing is posted while no entity is loaded.
     */
    fun postVideoBuffer(
        prodName: String,
        entityId: String?,
        isLandscape: Boolean,
        postStreamInit: Boolean,
        bufferMillis: Long?
    ) {
        val isPremium = courseDetails?.basicClassInfo?.isPremium == true
        val courseType = if (isPremium) "SelectCourse" else "LearnCourse"
        val orientation = if (isLandscape) "LandscapeMode" else "PortraitMode"
        val bufferSeconds = if (bufferMillis == null) null else bufferMillis / 1000.0
        courseDetails?.entity?.let { currentEntity ->
            val videoType = if (currentEntity.isLiveNow == true) "Live" else "Normal"
            val name = currentEntity.name
            val id = currentEntity.id
            // Uses the first instructor only.
            val instructorName = currentEntity.instructors?.firstOrNull()?.name ?: ""
            val attributes = VideoBufferEventAttributes(
                id,
                name,
                instructorName,
                entityId ?: "",
                prodName,
                courseType,
                bufferSeconds ?: 0.0,
                videoType,
                orientation
            )
            bufferEvent.value = DataEvent(attributes)
        }
    }

    /**
     * Posts nothing when the entity or its m3u8 is null.
     */
    fun postM3u8Url() {
        entity?.m3u8?.let { m3u8Url.postValue(it) }
    }

    /**
     * At most two retries start here until onRetryFinished resets the count.
     */
    fun retryIfNeeded() {
        if (retryAttempts < 2) {
            retryAttempts++
            retryStream()
        }
    }

    /**
     * Example: retryIfNeeded makes attempts 1 and retries; the first onRetryFinished sees 1,
     * resets to 0 and retries again; the next onRetryFinished sees 0 and posts retryFlag. With
     * attempts at 2 it posts retryFlag at once.
     */
    fun onRetryFinished() {
        if (retryAttempts == 1) {
            retryAttempts = 0
            retryStream()
        } else {
            retryFlag.value = DataEvent(true)
        }
    }

    /**
     * The entity is marked live and not broken whenever the call returns, even when the response
     * or its m3u8 is null, and newM3u8Event then carries null. A failure leaves the entity flags
     * unchanged and posts the error.
     */
    fun retryWithNewM3u8() {
        viewModelScope.launch {
            try {
                val response = courseRepository.getOnlyM3u8FromNonClassEntityAPI(
                    moduleId ?: "",
                    parentId ?: "",
                    parentType ?: "class",
                    getLiveStreamProjection(),
                    lessonId ?: ""
                )
                entity?.isLiveCurrently = true
                entity?.isStreamBroken = false
                entity?.isLiveNow = true
                entity?.live = true
                newM3u8Event.value = DataEvent(response?.m3u8)
            } catch (e: Throwable) {
                newUrlErrorEvent.value = DataEvent(e)
                Log.e("NEW_URL_EXP", "${e.message}")
            }
        }
    }

    fun saveVideoItem(request: SaveVideoEntityRequest) {
        viewModelScope.launch {
            saveResult.value = RequestResult.Loading("")
            try {
                saveResult.value = RequestResult.Success(saveVideoRepository.saveVideoItem(request))
            } catch (e: Exception) {
                saveResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Disposes the three timer containers; viewModelScope coroutines are cancelled by the
     * ViewModel itself.
     */
    override fun onCleared() {
        super.onCleared()
        delayDisposables.dispose()
        timerDisposables.dispose()
        liveTimerDisposables.dispose()
    }

    fun setPromptEnabled(enabled: Boolean) {
        courseRepository.setPhonePermission(enabled)
    }

    /**
     * Builds a download-list row for this module from the current details. type defaults to "Live
     * Class" when the entity type is empty; non-course rows take availability from isOffline,
     * course rows from availableForDownload. Non-course rows get fixed masterclass values,
     * replaced by study-section values when fromGalveVan is set, while course rows take id and
     * titles from basicClassInfo.
     */
    fun getLiveClassItemViewType(
        moduleId: String,
        isFromNonCourse: Boolean,
        parentId: String,
        parentType: String,
        lessonId: String,
        fromLessons: Boolean,
        fromGalveVan: Boolean
    ): LiveClassItemViewType {
        val itemViewType = LiveClassItemViewType()
        val entityType = courseDetails?.entity?.type
        if (TextUtils.isEmpty(entityType)) {
            itemViewType.type = "Live Class"
        } else {
            // TextUtils.isEmpty is true for null, so entityType is non-null on this branch.
            itemViewType.type = entityType!!
        }
        if (isFromNonCourse) {
            courseDetails?.entity?.let { itemViewType.availableForDownload = it.isOffline }
        } else {
            courseDetails?.entity?.let { itemViewType.availableForDownload = it.availableForDownload }
        }
        itemViewType.seen = true
        courseDetails?.entity?.let {
            itemViewType.metaData = ModuleTypes.getDurationText(getResources(), it.duration)
        }
        itemViewType.cta = resources.getString(R.string.watch_again)
        courseDetails?.entity?.startTime?.let {
            itemViewType.date = ModuleTypes.formatDate(it)
            itemViewType.dateVisible = true
        }
        itemViewType.allAttachments = null
        itemViewType.attachmentToShow = null
        itemViewType.id = moduleId
        // Read once and reused for the flag, the progress lookup and the actions below, so all
        // three see the same state.
        itemViewType.downloadState = getDownloadState(moduleId)
        updateDownloadStateFlag(itemViewType.downloadState)
        itemViewType.downloadProgress = ModuleTypes.getDownloadProgress(videoDownloadRepo, moduleId)
        itemViewType.downloadActions = ModuleTypes.getDownloadActions(moduleId, itemViewType.downloadState)

        // Falls back from name to entityName to an empty string; the result is both the row title
        // and the bundle's module name.
        val moduleName: String = if (!courseDetails?.entity?.name.isNullOrEmpty()) {
            courseDetails?.entity?.name!!
        } else if (!courseDetails?.entity?.entityName.isNullOrEmpty()) {
            courseDetails?.entity?.entityName!!
        } else {
            ""
        }

        val bundle = SelvoLiaModuleBundle()
        bundle.fromLessons = fromLessons
        bundle.fromNonCourse = isFromNonCourse
        bundle.lessonId = lessonId
        bundle.parentType = parentType
        bundle.parentId = parentId
        itemViewType.isFromNonCourse = isFromNonCourse
        itemViewType.parentType = parentType
        itemViewType.parentId = parentId
        itemViewType.lessonId = lessonId
        if (isFromNonCourse) {
            bundle.courseId = "dummy_course_id_for_masterclass"
            bundle.courseName = "MasterClass Series"
            itemViewType.courseName = "MasterClass Series"
            // fromGalveVan only matters for non-course items and overrides the masterclass names
            // set just above.
            if (fromGalveVan) {
                bundle.courseId = "dummy_course_id_for_galvevan"
                bundle.courseName = "Study Section Videos"
                itemViewType.courseName = "Study Section Videos"
            }
        } else {
            val titles = courseDetails?.basicClassInfo?.titles
            bundle.courseId = courseDetails?.basicClassInfo?.id
            bundle.courseName = titles
            if (titles != null) {
                itemViewType.courseName = titles
            }
        }
        bundle.moduleId = moduleId
        bundle.clickTag = ModuleTypes.getClickTag()
        bundle.moduleName = moduleName
        itemViewType.title = moduleName
        itemViewType.selvoLiaModuleBundle = bundle
        itemViewType.roomName = courseDetails?.entity?.chatRoomId ?: ""
        return itemViewType
    }

    fun getDownloadState(moduleId: String): Int {
        return ModuleTypes.getDownloadState(videoDownloadRepo, moduleId)
    }

    /**
     * Stores the response and increments the stored count; once the count reaches 3,
     * checkPopupState only shows the popup again when the stored flag is false.
     */
    fun onPromptShown(response: Boolean) {
        courseRepository.markScreenshotTooltipShown(response)
        val promptCount = courseRepository.getScreenshotTooltipCount()
        courseRepository.setScreenshotTooltipCount(promptCount + 1)
        popupShownEvent.value = DataEvent(true)
    }

    /**
     * On success both timeStamp and serverTimeStamp take the server value; on failure the note is
     * still posted with an empty timeStamp.
     */
    fun getLiveVideoTimeStampFromServer(note: Note, moduleId: String) {
        viewModelScope.launch {
            try {
                val timeStamp = courseRepository.getLiveVideoTimeStamp(moduleId)
                noteEvent.value = DataEvent(note.copy(timeStamp = timeStamp, serverTimeStamp = timeStamp))
            } catch (e: Exception) {
                e.message?.let { Log.d("LIVE_TIME", it) }
                noteEvent.value = DataEvent(note.copy(timeStamp = ""))
            }
        }
    }

    /**
     * The name falls back from name to entityName to an empty string, and target id and title come
     * from the first target or are empty. Nothing is posted while entity is null.
     */
    fun postVideoStart() {
        val currentEntity = entity
        val attributes = if (currentEntity == null) {
            null
        } else {
            val name = if (!currentEntity.name.isNullOrEmpty()) {
                currentEntity.name
            } else if (!currentEntity.entityName.isNullOrEmpty()) {
                currentEntity.entityName
            } else {
                ""
            }
            VideoStartAttributes(
                name ?: "",
                currentEntity.id,
                currentEntity.type,
                currentEntity.duration.toLong(),
                "CourseVideo",
                currentEntity.target?.getOrNull(0)?.id ?: "",
                currentEntity.target?.getOrNull(0)?.title ?: "",
                ""
            )
        }
        attributes?.videoDuration = entity?.duration?.toLong()
        if (attributes != null) {
            videoStartEvent.value = DataEvent(attributes)
        }
    }

    /**
     * Each call adds another timer, so several calls post timerFinished several times; all are
     * disposed in onCleared.
     */
    fun startTimer(seconds: Long) {
        delayDisposables.addAll(
            Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { timerFinished.value = DataEvent(true) },
                    { }
                )
        )
    }

    fun getReminderResult(): LiveData<RequestResult<MasterclassReminderPopup>> = reminderResult

    // Fields requested when polling for the live stream
    private fun getLiveStreamProjection(): String {
        // retryWithNewM3u8 sends the same projection and reads only m3u8 from its response.
        return "{\"entity\":{\"m3u8\":1,\"chatRoomId\":1}}"
    }

    override fun onSuperGroupClicked(item: MCSuperGroup, position: Int) {
        // No action on this screen
    }

    override fun onLessonClicked(item: Lesson) {
        // No action on this screen
    }
}
