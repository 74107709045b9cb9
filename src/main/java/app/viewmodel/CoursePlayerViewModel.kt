/*
 * Holds the video player screen's state as LiveData that the UI observes and updates through
 * setter and trigger methods. Values meant to be handled once, such as skip, seek, replay, reset,
 * share and the confirmation answers, are wrapped in DataEvent. Plain values such as position,
 * duration, title and mute are stored directly. Several are private fields behind getter
 * properties, but the getters return the same MutableLiveData, so callers can still write to them.
 * Every method writes .value, so calls must come from the main thread.
 */
package app.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.DataEvent
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.courseVideo.NextActivityDialogParams
import com.dornerio.tbapp.models.liveClassPolling.OngoingQuestion
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotionDetails
import com.dornerio.tbapp.network.RequestResult

class CoursePlayerViewModel : ViewModel() {

    /**
     * Starts empty and is only a plain property, so changing it notifies no observer.
     */
    var currentUrl: String = ""

    val playbackPosition = MutableLiveData<Long>()

    val videoDuration = MutableLiveData<Long>()

    val elapsedTime = MutableLiveData<Long>()

    val selectedIndex = MutableLiveData<Int>()

    private val progressValue = MutableLiveData<Int>()

    /**
     * Returns progressValue itself, so its type is MutableLiveData<Int>.
     */
    val progress get() = this.progressValue

    val completedFlag = MutableLiveData<Boolean>()

    val refreshFlag = MutableLiveData<Boolean>()

    /**
     * Plain nullable field, null until assigned; it is not observable.
     */
    var lastKnownFlag: Boolean? = null

    val visibleFlag = MutableLiveData<Boolean>()

    private val titleText = MutableLiveData<String>()

    val title: MutableLiveData<String> get() = this.titleText

    private val thumbnailBitmap = MutableLiveData<Bitmap>()

    val thumbnail: MutableLiveData<Bitmap> get() = this.thumbnailBitmap

    private val fullscreenFlag = MutableLiveData<Boolean>()

    val fullscreen: MutableLiveData<Boolean> get() = this.fullscreenFlag

    private val skipTrigger = MutableLiveData<DataEvent<Boolean>>()

    val skipEvent: MutableLiveData<DataEvent<Boolean>> get() = this.skipTrigger

    /**
     * Seeded with an event holding OngoingQuestion(false), so an observer that attaches before any
     * setOngoingQuestion call still receives a value.
     */
    val ongoingQuestion = MutableLiveData<DataEvent<OngoingQuestion>>().also {
        it.value = DataEvent<OngoingQuestion>(
            OngoingQuestion(false)
        )
    }

    val hideFlag = MutableLiveData<Boolean>()

    val showFlag = MutableLiveData<Boolean>()

    val promotionResult = MutableLiveData<RequestResult<MasterclassPromotionDetails>>()

    val pendingFlag = MutableLiveData<Boolean>()

    var courseModuleDetails: CourseModuleDetailsData? = null

    /**
     * Plain nullable field, null until assigned; it is not observable.
     */
    var secondaryFlag: Boolean? = null

    val resetEvent = MutableLiveData<DataEvent<Boolean>>()

    val startEvent = MutableLiveData<Boolean>()

    private val muteFlag = MutableLiveData<Boolean>()

    val muted: MutableLiveData<Boolean> get() = this.muteFlag

    val replayEvent = MutableLiveData<DataEvent<Boolean>>()

    val playFlag = MutableLiveData<Boolean>()

    val negativeEvent = MutableLiveData<DataEvent<Boolean>>()

    val positiveEvent = MutableLiveData<DataEvent<Boolean>>()

    val toggleEvent = MutableLiveData<DataEvent<Boolean>>()

    val loadedFlag = MutableLiveData<Boolean>()

    val nextActivityParams = MutableLiveData<NextActivityDialogParams>()

    val shareEvent = MutableLiveData<DataEvent<Boolean>>()

    val seekEvent = MutableLiveData<DataEvent<Long>>()

    fun setMuted(mute: Boolean) {
        muteFlag.value = mute
    }

    fun triggerReset() {
        resetEvent.value = DataEvent<Boolean>(
            data = true
        )
    }

    fun setFullscreen(fullscreen: Boolean) {
        fullscreenFlag.value = fullscreen
    }

    fun setSelectedIndex(selected: Int) {
        selectedIndex.value = selected
    }

    fun setProgress(progress: Int) {
        progressValue.value = progress
    }

    fun triggerShare() {
        shareEvent.value = DataEvent<Boolean>(true)
    }

    /**
     * The parameter is nullable, and null is stored and delivered to observers like any other
     * value.
     */
    fun setVideoDuration(duration: Long?) {
        videoDuration.value = duration
    }

    fun setThumbnail(thumbnail: Bitmap?) {
        thumbnailBitmap.value = thumbnail
    }

    fun triggerSkip(skip: Boolean) {
        skipTrigger.value = DataEvent<Boolean>(
            data = true
        )
    }

    fun setToggleEvent(isLastItem: Boolean) {
        toggleEvent.value = DataEvent<Boolean>(
            data = isLastItem
        )
    }

    /**
     * A null answer posts nothing. true goes to positiveEvent and false to negativeEvent, so each
     * observer only ever sees one of the two answers.
     */
    fun postConfirmationResult(shouldSkip: Boolean?) {
        if (shouldSkip != null) {
            if (shouldSkip) {
                positiveEvent.value = DataEvent<Boolean>(
                    data = shouldSkip
                )
            } else {
                negativeEvent.value =
                    DataEvent<Boolean>(
                        data = shouldSkip
                    )
            }
        }
    }

    fun setPlaybackPosition(playbackPosition: Long?) {
        this.playbackPosition.value = playbackPosition
    }

    /**
     * Always stores true; LiveData still notifies observers on each call, even when the value is
     * already true.
     */
    fun triggerPlay() {
        playFlag.value = true
    }

    /**
     * Writes through the title getter, which is titleText.
     */
    fun setTitle(title: String) {
        this.title.value = title
    }

    fun triggerStart() {
        startEvent.value = true
    }

    fun setElapsedTime(time: Long) {
        elapsedTime.value = time
    }

    fun setRefreshFlag(refresh: Boolean) {
        refreshFlag.value = refresh
    }

    /**
     * Visibility is split across two LiveData: true sets showFlag and false sets hideFlag, while
     * the other one keeps its last value.
     */
    fun updateVisibility(isVisible: Boolean) {
        if (isVisible) {
            showFlag.value = isVisible
        } else {
            hideFlag.value = isVisible
        }
    }

    fun setOngoingQuestion(que: OngoingQuestion) {
        ongoingQuestion.value = DataEvent<OngoingQuestion>(
            data = que
        )
    }

    /**
     * Always stores true, so observers are notified on every call rather than only on a change.
     */
    fun triggerCompletion() {
        completedFlag.value = true
    }

    fun triggerSeek(position: Long) {
        seekEvent.value = DataEvent<Long>(
            data = position
        )
    }

    fun setNextActivityParams(nextActivityParams: NextActivityDialogParams) {
        this.nextActivityParams.value = nextActivityParams
    }

    fun triggerReplay(replay: Boolean) {
        replayEvent.value = DataEvent<Boolean>(
            data = replay
        )
    }
}
