/*
 * Backs a test promotion screen by fetching promotion lists, entity details and lesson reminders
 * inside viewModelScope and publishing each outcome as a RequestResult on LiveData.
 * loadTestPromotion picks one of three repository fetches, then postResults refreshes the header
 * text before it posts the list. setReminder sends a request body built from the lesson, sets the
 * lesson's reminder flag from the response and reposts that same lesson. Adapter callbacks forward
 * pass notices into single-shot events and TestSeries clicks to notifier. scheduleAutoRefresh
 * emits one countdown event after a delay, and onCleared disposes any timer still pending.
 */
package testpromotion

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeries
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import app.network.api.CourseItemListener
import app.payment.AnalyticsEventBuilder4
import app.masterclass.MasterclassHelper
import livedata.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import livedata.DataEvent
import qm.AttachmentAdapter
import promotions.LessonsApiClient
import promotions.PromotionListener
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Implements three listener interfaces so adapters can call back into it directly; the Resources
 * are used only to build PromotionRepository.
 */
class TestPromotionViewModel(private val resources: Resources) : ViewModel(), AttachmentAdapter,
    CourseItemListener, PromotionListener {
    // --- Shared state ---
    val listResult = MutableLiveData<RequestResult<Any>>() // generic list payload

    // --- Repositories & utilities ---
    private val promotionRepo = PromotionRepository(resources)
    /**
     * Receives the TestSeries clicks passed on by onEventClicked.
     */
    private val notifier = LessonsApiClient("LiveTestPromotions")

    // --- Lesson operations ---
    private val lessonResult = MutableLiveData<RequestResult<Lesson>>()
    /**
     * Used only by setReminder to post the remind-me request.
     */
    private val reminderRepo = AllMasterclassSeriesRepo()
    val headerText = MutableLiveData<String>()

    // --- Pass notice support ---
    val testPassNotice = SingleLiveEvent<TestPassNoticeItem>()
    /**
     * A pass notice being set and a pass notice being changed go to separate events, so observers
     * can react to each one differently.
     */
    val testPassNoticeUpdate = SingleLiveEvent<TestPassNoticeItem>()
    val entityDetails = MutableLiveData<RequestResult<Any>>()
    private val loadingFlag = MutableLiveData<Boolean>()
    private val dismissFlag = MutableLiveData<Boolean>()
    private val countdownTrigger = MutableLiveData<DataEvent<Boolean>>()
    private val timerDisposables = CompositeDisposable()

    /**
     * Only lessonLive narrows its field to read-only LiveData; the next three getters return the
     * MutableLiveData objects themselves.
     */
    val lessonLive: LiveData<RequestResult<Lesson>>
        get() = lessonResult
    val loadingLive: MutableLiveData<Boolean>
        get() = loadingFlag
    val dismissedLive: MutableLiveData<Boolean>
        get() = dismissFlag
    val countdownLive: MutableLiveData<DataEvent<Boolean>>
        get() = countdownTrigger

    private fun postResults(list: List<Any>) {
        // The header is set first, so when both are set on the main thread, header observers run
        // before list observers.
        updateHeader()
        listResult.value = RequestResult.Success(list)
    }

    /**
     * The tick value is ignored; each emission sets a new DataEvent wrapping true.
     */
    private fun onCountdownTick(@Suppress("UNUSED_PARAMETER") tick: Long) {
        countdownLive.value = DataEvent(true)
    }

    /**
     * Every missing id or name falls back to "NA", so a lesson with a null mcSeriesName reports
     * the series name "NA".
     */
    private fun buildAnalyticsEvent(lesson: Lesson): AnalyticsEventBuilder4 {
        return AnalyticsEventBuilder4().apply {
            setSeriesId(lesson.mcSeriesId ?: "NA")
            setSeriesName(lesson.mcSeriesName ?: "NA")
            setLessonId(lesson._id ?: "NA")
            setLessonName(lesson.properties.name ?: "NA")
            setProductName("Example Premium")
            // Reads the flag as setReminder left it, so this should run after the reminder result
            // arrives.
            setReminderStatus(if (lesson.reminderFlag) "Reminder set" else "Reminder reset")
            // The target title is set only when a first target exists and its title is non-empty;
            // otherwise the builder leaves it unset.
            lesson.properties.targets?.firstOrNull()?.title?.takeIf { title -> title.isNotEmpty() }
                ?.let { title ->
                    setTargetTitle(title)
                }
        }
    }

    override fun onPassNoticeSet(testPassNoticeItem: TestPassNoticeItem) {
        testPassNotice.value = testPassNoticeItem
    }

    fun markLoading() {
        loadingFlag.value = true
    }

    fun markDismissed() {
        dismissFlag.value = true
    }

    override fun onSuperGroupClicked(item: MCSuperGroup, position: Int) {}

    // --- Analytics helpers ---
    fun trackReminderEvent(context: Context, updatedLesson: Lesson) {
        Analytics.trackEvent(
            CourseDemoAnalyticsEvent(buildAnalyticsEvent(updatedLesson)),
            context
        )
    }

    // --- Lesson operations ---
    fun setReminder(lesson: Lesson) {
        // postValue works from any thread; Loading is posted before the request, so observers see
        // it first.
        viewModelScope.launch {
            lessonResult.postValue(RequestResult.Loading(null))
            val body = MasterclassHelper.utils.buildLessonLinkJson(
                childId = lesson._id,
                masterclasseriesId = lesson.mcSeriesId
            ).let { MasterclassHelper.utils.toRequestBody(it) }
            try {
                val response: RemindMeModel? = reminderRepo.postRemindMe(body)
                // The result is true only when the response is non-null, success is true and
                // details.reminderFlag is true; a null response or a false success resets the flag
                // to false.
                lesson.reminderFlag = response?.success == true && response.details.reminderFlag
                // The same Lesson instance is changed in place and posted again.
                lessonResult.postValue(RequestResult.Success(lesson))
            } catch (ex: Exception) {
                // On an Exception, the lesson's flag keeps its previous value and only an Error is
                // posted.
                lessonResult.postValue(RequestResult.Error(ex))
            }
        }
    }

    /**
     * Each call adds a separate timer, so two calls produce two countdown events about 5.5 seconds
     * after each call.
     */
    fun scheduleAutoRefresh() {
        // One-shot delay on a background scheduler, then notify observers on the main thread
        Observable.timer(
            5500L,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { value: Long -> onCountdownTick(value) }
            .also { timerDisposables.add(it) }
    }

    override fun onCleared() {
        // Disposing pending timers here stops onCountdownTick from firing after the ViewModel is
        // cleared.
        timerDisposables.clear()
        super.onCleared()
    }

    override fun onEventClicked(event: Any, position: Int, context: Context) {
        // Events of any other type are ignored.
        if (event is TestSeries) {
            notifier.handleEvent(event, position, context)
        }
    }

    override fun onPassNoticeChanged(testPassNoticeItem: TestPassNoticeItem) {
        testPassNoticeUpdate.value = testPassNoticeItem
    }

    fun refreshData() = promotionRepo.refresh()

    fun updateHeader() {
        headerText.value = promotionRepo.headerText()
    }

    fun loadEntityDetails(courseId: String, moduleId: String, projection: String) {
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, which is why setValue rather than
                // postValue is allowed here.
                entityDetails.value = RequestResult.Loading("")
                val result =
                    promotionRepo.fetchEntityDetails(courseId, moduleId, projection)
                entityDetails.value = RequestResult.Success(result)
            } catch (error: Exception) {
                entityDetails.value = RequestResult.Error(error)
            }
        }
    }

    /**
     * Adapter reminder taps go through the same path as direct setReminder calls.
     */
    override fun onReminderRequested(item: Lesson) {
        setReminder(item)
    }

    fun loadTestPromotion(
        testId: String,
        key: Boolean,
        endTime: Date,
        type: String,
        courseId: String,
        origin: Boolean,
        flag: Boolean,
        variant: Boolean = false,
        scholarshipId: String = ""
    ) {
        viewModelScope.launch {
            try {
                listResult.value = RequestResult.Loading("")
                // flag is checked first: flag true fetches live lessons whatever variant is; flag
                // false with variant false fetches the test promotion; flag false with variant
                // true fetches the scholarship promotion, the only branch that uses scholarshipId.
                val response = when {
                    flag -> promotionRepo.fetchLessonsLive(
                        testId,
                        key,
                        endTime,
                        type,
                        courseId,
                        origin
                    )
                    !variant -> promotionRepo.fetchTestPromotion(
                        testId,
                        key,
                        endTime,
                        type,
                        courseId,
                        origin
                    )
                    else -> promotionRepo.fetchScholarshipPromotion(
                        testId,
                        key,
                        endTime,
                        type,
                        courseId,
                        origin,
                        scholarshipId
                    )
                }
                postResults(response)
            } catch (ex: Throwable) {
                // Any Throwable raised by a fetch or by postResults becomes an Error, replacing
                // the Loading state.
                listResult.value = RequestResult.Error(ex)
            }
        }
    }
}
