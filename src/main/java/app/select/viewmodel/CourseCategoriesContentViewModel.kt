/*
 * Backs a course category screen by loading the category's content, paging through all courses or
 * previous batches, and sending reminder requests for lessons. Content, course pages and batch
 * pages all publish to the single resultData stream. A view-all load works out its next start
 * offset from the list currently held there, so it relies on the last Success still being in
 * place. Changing the query or reloading resets both offsets and fetches the content again. A
 * lesson click goes through setReminder, whose outcome is published separately on lessonLiveData.
 */
package app.select.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.CourseItemListener
import app.payment.ReminderEventAttributes
import app.masterclass.MasterclassHelper as RequestBodyUtils
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatchResponse
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import kotlinx.coroutines.launch

class CourseCategoriesContentViewModel(val testBookSelectRepo: TbSelectRepo) : ViewModel(), CourseItemListener {
    private var categoryId: Long = 0
    /**
     * Start index of the last course page fetched. It is set only after that page arrives and is
     * reset to 0 by refreshContent.
     */
    private var coursesStart: Long = 0
    /**
     * Start index of the last batch page fetched, kept the same way as coursesStart.
     */
    private var batchesStart: Long = 0
    /**
     * Content, course pages and batch pages all write here, so each new result replaces the
     * previous one whatever its kind.
     */
    val resultData = MutableLiveData<RequestResult<Any>>()
    var query = ""
        private set
    /**
     * Passed straight to getCourseCategoriesContent and read when that fetch runs, so set it
     * before calling updateQuery or reload.
     */
    var withDetails: Boolean = false

    // Reminder
    val reminderRepo = AllMasterclassSeriesRepo()
    private val lessonResult = MutableLiveData<RequestResult<Lesson>>()

    val lessonLiveData: LiveData<RequestResult<Lesson>>
        get() = lessonResult

    override fun onSuperGroupClick(item: MCSuperGroup, position: Int) {}

    /**
     * A lesson click posts a reminder request, while super group clicks do nothing.
     */
    override fun onLessonClick(item: Lesson) {
        setReminder(item)
    }

    private fun fetchAllCourses(startIndex: Long, itemsPerPage: Int) {
        viewModelScope.launch {
            try {
                val previousCourses = testBookSelectRepo.getAllCourses(query, startIndex, itemsPerPage)
                // The offset is recorded only after the call returns, so a failed page leaves the
                // previous offset in place.
                coursesStart = startIndex
                resultData.value = RequestResult.Success(previousCourses)
            } catch (e: Exception) {
                e.printStackTrace()
                resultData.value = RequestResult.Error(e)
            }
        }
    }

    private fun fetchPreviousBatches(startIndex: Long, itemsPerPage: Int) {
        viewModelScope.launch {
            try {
                val previousCourses = testBookSelectRepo.getPreviousBatches(query, startIndex, itemsPerPage)
                batchesStart = startIndex
                resultData.value = RequestResult.Success(previousCourses)
            } catch (e: Exception) {
                e.printStackTrace()
                resultData.value = RequestResult.Error(e)
            }
        }
    }

    private fun fetchCourseCategoriesContent(id: Long) {
        viewModelScope.launch {
            try {
                val courses: Any = testBookSelectRepo.getCourseCategoriesContent(query, id, withDetails)
                resultData.value = RequestResult.Success(courses)
            } catch (e: Exception) {
                e.printStackTrace()
                resultData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Only the titles PreviousBatch and AllCourses start a load, with pages of 30 and 20 items.
     * Any other title does nothing.
     */
    fun loadViewAllData(viewType: ViewAllSuggestedCourses) {
        if (viewType.title == "PreviousBatch") {
            fetchPreviousBatches(countSuccessfulBatches(), 30)
        } else if (viewType.title == "AllCourses") {
            fetchAllCourses(countCourses(), 20)
        }
    }

    private fun countCourses(): Long {
        // Anything other than a Success, or null data, counts as 0 on top of the start of the last
        // page fetched. For example, 20 courses fetched from 20 make the next page start at 40.
        return coursesStart + (((resultData.value as? RequestResult.Success<Any>)?.data as List<*>?)?.filterIsInstance<Course>()?.size?.toLong()
                ?: 0)
    }

    private fun refreshContent(id: Long) {
        // Loading is published before the offsets are reset, so a paging count made meanwhile
        // finds no Success and starts from 0.
        resultData.value = RequestResult.Loading("")
        coursesStart = 0
        batchesStart = 0
        fetchCourseCategoriesContent(id)
    }

    private fun countSuccessfulBatches(): Long {
        // Uses the same rule as countCourses, applied to batches. With batchesStart at 30 and 30
        // batches in the last Success, the next page starts at 60. A Loading or Error value gives
        // 30.
        return batchesStart + (((resultData.value as? RequestResult.Success<Any>)?.data as List<*>?)?.filterIsInstance<OurSuccessfulBatchResponse>()?.size?.toLong()
                ?: 0)
    }

    fun updateQuery(newQuery: String?) {
        // A null query throws here, before the content is refreshed.
        query = newQuery!!
        refreshContent(categoryId)
    }

    fun reload() {
        refreshContent(categoryId)
    }

    /////// Reminders
    fun setReminder(item: Lesson) {
        viewModelScope.launch {
            // Results are sent with postValue, which delivers them on the main thread.
            lessonResult.postValue(RequestResult.Loading(null))
            val requestBody = RequestBodyUtils.toRequestBody(RequestBodyUtils.buildLessonLinkJson(item._id, item.mcSeriesId))
            try {
                val model = reminderRepo.postRemindMe(requestBody)
                // A null model or a false success flag stores false, so any unsuccessful reply
                // shows the lesson as having no reminder.
                val reminderFlag = if (model?.success == true) model.details.reminderFlag else false
                // The clicked lesson is changed in place and then published as the Success value.
                item.reminderFlag = reminderFlag
                lessonResult.postValue(RequestResult.Success(item))
            } catch (e: Exception) {
                lessonResult.postValue(RequestResult.Error(e))
            }
        }
    }

    fun logReminderEvent(context: Context, updatedLesson: Lesson) {
        val reminderEventAttributes = buildAnalyticsProperties(updatedLesson)
        val event = CourseDemoAnalyticsEvent(reminderEventAttributes)
        Analytics.logEvent(event, context)
    }

    private fun buildAnalyticsProperties(lesson: Lesson): ReminderEventAttributes {
        return ReminderEventAttributes()
            .apply {
                // Missing ids and names are sent as NA. The status text follows the flag that
                // setReminder stored on the lesson.
                setSeriesId(lesson.mcSeriesId ?: "NA")
                setSeriesName(lesson.mcSeriesName ?: "NA")
                setLessonId(lesson._id ?: "NA")
                setLessonName(lesson.properties.name ?: "NA")
                setScreen("Course Category")
                setReminderStatus(if (lesson.reminderFlag) "Reminder set" else "Reminder reset")
                val targets = lesson.properties.targets
                // Only the first target is used, and only when its title is non-empty. Otherwise
                // no target is set.
                if (targets != null && targets.isNotEmpty() &&
                        !targets[0].title.isNullOrEmpty()) {
                    setTarget(targets[0].title!!)
                }
            }
    }
}
