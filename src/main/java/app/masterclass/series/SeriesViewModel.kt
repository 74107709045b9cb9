/*
 * Holds the state of one masterclass series screen: it loads series details, exposes paged
 * content, enrolls the user and toggles lesson reminders, reporting outcomes as RequestResult
 * values through LiveData. loadSeriesDetails fills the private id, title, group and target fields
 * that buildSeriesEvent later reads for analytics, so tracking before a successful load sends
 * empty strings. The caller must give seriesId a value through getSeriesId before enrollUser or
 * getSeriesContent is used. Reminder clicks from the list arrive through the CourseItemListener
 * callback and end in lessonResult.
 */
package app.masterclass.series

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import app.masterclass.MasterclassHelper
import app.network.api.CourseItemListener
import app.payment.AnalyticsEventBuilder3
import app.payment.AnalyticsEventBuilder4
import app.payment.AnalyticsEventBuilder5

import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.google.gson.JsonObject
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.SeriesEventAnalytics
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.SeriesDetailsModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.MasterclassRepo

import kotlinx.coroutines.launch

class SeriesViewModel(private val repository: MasterclassRepo):ViewModel() , CourseItemListener {

    private var series: MasterclassSeries?= null
    private val seriesId = MutableLiveData<String>()
    private val enrollStatus = MutableLiveData<Boolean>()
    private var titleLiveData = MutableLiveData<String>()
    private var masterclassId: String = ""
    private var title: String = ""
    private var groupId: String = ""
    private var groupTitle: String = ""
    private var targetTitle: String = ""
    private var targetId: String = ""
    /**
     * Reports each reminder request as Loading, then either the updated lesson or an error.
     */
    private var lessonResult = MutableLiveData<RequestResult<Lesson>>()

    fun setGroupId(id: String) { groupId = id }

    fun setTargetTitle(id: String) { targetTitle = id }

    fun setTargetId(id: String) { targetId = id }

    /**
     * Emits Loading, then Success(true) when the repository reports success, or an Error
     * otherwise. If no series id is set, the returned LiveData emits nothing at all. The flag b
     * becomes primaryAction and its negation becomes secondaryAction, while targetSelection is
     * always false.
     */
    fun enrollUser(b: Boolean): LiveData<RequestResult<Boolean>> {
        return liveData {
            if (seriesId.value == null) return@liveData

            emit(RequestResult.Loading(null))
            val primaryAction = JsonObject()
            primaryAction.addProperty("enroll", b)
            primaryAction.addProperty("unroll", !b)

            val model = EnrolledReqModel(
                primaryAction = b,
                secondaryAction = !b,
                targetSelection = false
            )
            try {
                val res = repository.enrollMasterclass(seriesId.value!!,model)
                if (res.success)
                    emit(RequestResult.Success(true))
                else
                    emit(RequestResult.Error(Exception("")))
            }catch (e: Exception){
                emit(RequestResult.Error(Exception(e)))
            }

        }
    }

    fun getSeriesId(): MutableLiveData<String> {
        return seriesId
    }

    fun getLessonResult(): LiveData<RequestResult<Lesson>> = lessonResult

    /**
     * Throws if seriesId has no value yet. cachedIn keeps the loaded pages in viewModelScope, so
     * observers that attach again after a configuration change reuse them instead of starting a
     * new load.
     */
    fun getSeriesContent(type: String, isUpcomingEnabled: Boolean): LiveData<PagingData<Any>> {
        val id = seriesId.value!!
        val pagerResult  = repository.getMasterclassPagingData(id, type, isUpcomingEnabled)
        return pagerResult.cachedIn(viewModelScope)

    }


    override fun onReminderClick(lesson: Lesson) {
       setReminder(lesson)
    }
    override fun onSuperGroupClick(superGroup: MCSuperGroup, position: Int) {
    }
    /**
     * Each missing lesson field is reported as "NA". The target title is added only when the first
     * target has a non-empty title. The reminder status text follows the lesson's current flag, so
     * this must run after the flag has been updated.
     */
    private fun buildLessonEvent(lesson: Lesson): AnalyticsEventBuilder4 {
        return AnalyticsEventBuilder4().apply {
            setSeriesId(lesson.mcSeriesId ?: "NA")
            setSeriesName(lesson.mcSeriesName ?: "NA")
            setLessonId(lesson._id ?: "NA")
            setLessonName(lesson.properties.name ?: "NA")
            setSource("Masterseries Explore")
            val reminderTxt = if (lesson.reminderFlag) "Reminder set" else "Reminder reset"
            setReminderStatus(reminderTxt)
            lesson.properties.targets?.takeIf { it.isNotEmpty() }?.get(0)?.title.takeIf { !it.isNullOrEmpty() }?.let {
                setTargetTitle(it)
            }
        }
    }

    /**
     * Falls back to "NA" for every field while no series is loaded. The series _id fills both the
     * series id and the masterclass id, and its title fills both the name and the title.
     */
    fun buildSeriesAnalytics(): AnalyticsEventBuilder3 {
        return AnalyticsEventBuilder3().apply {
            setSeriesId(series?._id ?: "NA")
            setSeriesName(series?.properties?.title ?: "NA")
            setMasterclassId(series?._id ?: "NA")
            setTitle(series?.properties?.title ?: "NA")
            setSource("Masterseries Explore")
            series?.properties?.target?.takeIf { it.isNotEmpty() }?.get(0)?.title.takeIf { !it.isNullOrEmpty() }?.let {
                setTargetTitle(it)
            }
        }
    }

     fun getRepository(): MasterclassRepo {
        return repository
    }

    /**
     * On success the series is cached, and its id, title, first super group and first target are
     * copied into the fields before Success is emitted, so observers reacting to it see them
     * filled. Absent lists give empty strings. On failure or exception, the Error is emitted first
     * and then the title and the cached series are cleared.
     */
    fun loadSeriesDetails(mid: String): LiveData<RequestResult<SeriesDetailsModel>> {
        return liveData {
            try {
                val res = repository.getSeriesDetails(mid)
                if (res.success) {
                    series = res.details.masterclassSeries
                    setMasterclassId(res.details.masterclassSeries._id)
                    // The liveData block runs on the main dispatcher by default, so value can be
                    // assigned directly here.
                    titleLiveData.value = res.details.masterclassSeries.properties.title
                    setTitle(res.details.masterclassSeries.properties.title)
                    setGroupId(res.details.masterclassSeries.properties.targetSuperGroup?.getOrNull(0)?._id.orEmpty())
                    setGroupTitle(res.details.masterclassSeries.properties.targetSuperGroup?.getOrNull(0)?.title.orEmpty())
                    setTargetId(res.details.masterclassSeries.properties.target?.getOrNull(0)?._id.orEmpty())
                    setTargetTitle(res.details.masterclassSeries.properties.target?.getOrNull(0)?.title.orEmpty())
                    emit(RequestResult.Success(res))
                } else {
                    emit(RequestResult.Error(Exception("Exception")))
                    titleLiveData.value = null
                    series = null
                }
            } catch (e: Exception) {
                emit(RequestResult.Error(e))
                titleLiveData.value = null
                series = null
            }
        }
    }

    fun getEnrollStatus() = enrollStatus

    fun getTitleLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    /**
     * Does nothing without a context; otherwise it sends the fields gathered by loadSeriesDetails
     * and the setters.
     */
    fun trackSeriesEvent(context: Context?) {
        context?.let {
            val event = SeriesEventAnalytics(buildSeriesEvent())
            Analytics.trackEvent(event, context)
        }
    }

    fun trackLessonUpdate(context: Context, updatedLesson: Lesson) {
        val event =  buildLessonEvent(updatedLesson)
        Analytics.trackEvent(CourseDemoAnalyticsEvent(event), context)
    }

    fun setMasterclassId(masterClassId: String) { masterclassId = masterClassId }

    fun setTitle(title_: String) { title = title_ }

    /**
     * Reads only the stored fields, not series, so it sends whatever the last load or setter call
     * left, which is empty strings if there was none.
     */
    private fun buildSeriesEvent(): AnalyticsEventBuilder5 {
        return AnalyticsEventBuilder5().apply {
            setMasterclassId(masterclassId)
            setTitle(title)
            setSource("Masterseries Explore")
            setTargetTitle(targetTitle)
            setTargetId(targetId)
            setGroupId(groupId)
            setGroupTitle(groupTitle)
        }
    }
    /**
     * Posts Loading, then an Error when the response is missing or unsuccessful. On success the
     * given lesson object itself is changed and then posted, so any list holding that object
     * already carries the new flag.
     */
    fun setReminder(lesson: Lesson) {
        viewModelScope.launch {
            lessonResult.postValue(RequestResult.Loading(null))
            val jsonObject = MasterclassHelper.utils.buildLessonLinkJson(lesson._id, lesson.mcSeriesId)
            val request = MasterclassHelper.utils.toRequestBody(jsonObject)
            try {
                val result = repository.remindMe(request)

                if (result == null || !result.success) {
                    lessonResult.postValue(RequestResult.Error(Exception("")))
                    return@launch
                }
                // A missing flag sets the reminder to false.
                val reminderFlag = result.details?.reminderFlag?: false

                lesson.reminderFlag = reminderFlag

                lessonResult.postValue(RequestResult.Success(lesson))
            } catch (e: Exception) {
                lessonResult.postValue(RequestResult.Error(e))
            }
        }
    }

    fun setGroupTitle(title: String) { groupTitle= title }

}
