/*
 * Backs the course demo screen: list items report clicks, bundle changes and progress through the
 * CourseItemActions and CourseItemListener callbacks, and the ViewModel turns them into LiveData
 * values that the screen observes. A reminder click runs setReminder, which posts Loading, sends
 * the lesson's ids through the repository, stores the returned flag on that same Lesson object and
 * posts Success, or posts Error if the request throws. trackSpecificCourseEvent turns a lesson and
 * a course name into a CourseDemoAnalyticsEvent and hands it to Analytics.
 */
package app.course

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import livedata.MutableBooleanLiveData
import app.masterclass.MasterclassHelper as RequestUtils
import app.network.api.CourseItemListener
import app.payment.AnalyticsEventBuilder4
import app.course.viewholders2.CourseItemActions
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo as LessonsApiClient
import kotlinx.coroutines.launch

class CourseDemoViewModel : ViewModel(), CourseItemActions, CourseItemListener {
    val bundleLiveData = MutableLiveData<UnpurchasedCourseModuleListBundle>()
    private val _reminderLiveData = MutableLiveData<RequestResult<Lesson>>()
    val reminderLiveData: LiveData<RequestResult<Lesson>>
        get() = _reminderLiveData
    val clickTag= MutableLiveData<String>()
    /**
     * Holds the last bundle given to onBundleChanged, and only this class can replace it;
     * showBundle publishes a bundle to observers without changing this field.
     */
    var bundle= UnpurchasedCourseModuleListBundle()
        private set
    val progressLiveData = MutableBooleanLiveData<Boolean>()
    /** Fires when the student asks to see the whole free demo. */
    val viewAllLiveData = MutableBooleanLiveData<Boolean>()
    private val repository: LessonsApiClient = LessonsApiClient()
    override fun onBundleChanged(bundle: UnpurchasedCourseModuleListBundle) {
        this.bundle= bundle
        clickTag.value= bundle.clickTag

    }

    override fun onReminderClick(item: Lesson) {
        setReminder(item)
    }
    /**
     * Super-group clicks are accepted but have no effect on this screen.
     */
    override fun onSuperGroupClick(item: MCSuperGroup, position: Int) {

    }

    override fun showBundle(bundle: UnpurchasedCourseModuleListBundle) {
        bundleLiveData.value= bundle
    }

    override fun showProgress() {
        progressLiveData.value= true
    }

    override fun onViewAll() {
        viewAllLiveData.value = true
    }
    private fun buildReminderEvent(
            updatedLesson: Lesson,
             courseName: String
    ): AnalyticsEventBuilder4 {
        val reminderEvent = AnalyticsEventBuilder4()
        // Missing ids and names are reported as "NA" instead of null.
        reminderEvent.mcSeriesId = updatedLesson.mcSeriesId ?: "NA"
        reminderEvent.mcSeriesName = updatedLesson.mcSeriesName ?: "NA"
        reminderEvent.lessonId = updatedLesson._id ?: "NA"
        reminderEvent.lessonName = updatedLesson.properties.name ?: "NA"
        // The placeholder is filled with the course name, so "Physics" gives "Specific Select
        // Course - Physics".
        reminderEvent.courseName = "Specific Select Course - {courseName}".replace("{courseName}", courseName)
        reminderEvent.reminderStatus =
                if (updatedLesson.reminderFlag) "Reminder set" else "Reminder reset"
        // Only the first target's title is used, and only when it is non-null and non-empty;
        // otherwise lessonTitle is left unset.
        updatedLesson.properties.targets?.let {
            if (it.isNotEmpty() && it[0].title?.isNotEmpty() == true) {
                reminderEvent.lessonTitle = it[0].title!!
            }
        }

        return reminderEvent
    }
    fun trackSpecificCourseEvent(
        context: Context,
        updatedLesson: Lesson,
         courseName: String
    ) {
        val reminderEvent = CourseDemoAnalyticsEvent(buildReminderEvent(updatedLesson,courseName))
        Analytics.track(reminderEvent, context)
    }


    fun setReminder(item: Lesson) {
        viewModelScope.launch {
            // Loading is posted before the request so observers can show progress; postValue can
            // be called from any thread.
            _reminderLiveData.postValue(RequestResult.Loading(null))
            val body =
                RequestUtils.toRequestBody(RequestUtils.buildLessonLinkJson(item._id,item.mcSeriesId))
            try {
                val reminderRes: RemindMeModel? = repository.postRemindMe(body)
                // The flag is true only when a response arrived, reports success and has a set
                // flag in its details; for example, success=true with details.reminderFlag=false
                // gives false.
                val reminderFlag = reminderRes != null && reminderRes.success && reminderRes.details.reminderFlag
                // The lesson passed in is changed in place, so anyone holding that same object
                // sees the new flag.
                item.reminderFlag = reminderFlag
                _reminderLiveData.postValue(RequestResult.Success(item))
            } catch (e: Exception) {
                // Any exception thrown by the request becomes an Error result, and
                // item.reminderFlag keeps its earlier value.
                _reminderLiveData.postValue(RequestResult.Error(e))
            }
        }

    }
}
