/*
 * Loads the exam screen's data from ExamScreenRepo into separate LiveData streams: exam details,
 * the learn, select and test tabs, target post and delete results, and lesson reminder results.
 * Each fetch runs in viewModelScope and publishes Loading, then Success or Error, so observers see
 * a three-state result. The select and test tab lists are also kept in mutable fields. This lets
 * expandViewMore and replaceViewAllSection splice repository items into them and re-emit, but only
 * after fetchSelectTabList or fetchTestTabList has filled them. A lesson click sends a reminder
 * request, and the updated Lesson it yields can then be passed to trackReminderEvent for
 * analytics.
 */
package app.examscreen

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.ExamScreenRepo
import app.download.CourseDashboardListener
import livedata.MutableBooleanLiveData
import app.masterclass.MasterclassHelper
import app.network.api.CourseItemListener
import app.payment.AnalyticsEventBuilder4
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.exam.examScreen.ExamScreenDetails
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.galveVan.response.GroupID
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

/**
 * Implements the list listener interfaces so adapters can report clicks straight to this
 * ViewModel. Only onModuleClicked and onLessonClicked do anything; the other three callbacks have
 * empty bodies.
 */
class ExamScreenViewModel(val repo: ExamScreenRepo) : ViewModel(), CourseItemListener, CourseDashboardListener {

    val examDetailsLiveData = MutableLiveData<RequestResult<ExamScreenDetails>>()
    val learnTabLiveData = MutableLiveData<RequestResult<List<Any>>>()
    val selectTabLiveData = MutableLiveData<RequestResult<List<Any>?>>()
    val testTabLiveData = MutableLiveData<RequestResult<List<Any>?>>()
    private val moduleClickEvent = MutableBooleanLiveData<String>()
    private val comingSoonLiveData = MutableLiveData<Boolean>()
    val targetPostLiveData = MutableLiveData<RequestResult<Any?>>()
    val targetDeleteLiveData = MutableLiveData<RequestResult<Any?>>()
    /**
     * Holds the last select tab list that was loaded. expandViewMore edits this list in place.
     */
    private var selectTabItems: MutableList<Any>? = ArrayList()

    private val bundle = SelvoLiaModuleBundle()
    private val lessonResultLiveData = MutableLiveData<RequestResult<Lesson>>()
    val lessonLiveData: LiveData<RequestResult<Lesson>>
        get() = lessonResultLiveData
    /**
     * Stays null until fetchTestTabList finishes. replaceViewAllSection edits this list in place.
     */
    private var testTabItems: MutableList<Any>? = null

    fun fetchExamScreenDetails(
        examId: String
    ) {
        viewModelScope.launch {
            try {
                examDetailsLiveData.value = RequestResult.Loading(null)
                val response = repo.getExamScreenDetailsResponse(examId)
                // A null response and a response with success false both become an Error with the
                // message "no data".
                examDetailsLiveData.value = if (response?.success == true) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Error(Exception("no data"))
                }
            } catch (exception: Exception) {
                examDetailsLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    fun fetchLearnTabList(
        examId: String,
        groupId: GroupID?,
        examName: String
    ) {
        viewModelScope.launch {
            try {
                learnTabLiveData.value = RequestResult.Loading(null)
                // The same examId is passed as both examId and learnTabOrderId.
                val learnTabList = repo.getLearnTabList(
                    groupId, examId = examId, learnTabOrderId = examId
                )
                learnTabLiveData.value = RequestResult.Success(learnTabList)
            } catch (exception: Exception) {
                learnTabLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    fun fetchSelectTabList(examId: String, isMegaMasterclassEnabled: Boolean, examName: String?, isRecentlyAttemptedSectionEnabled: Boolean) {
        viewModelScope.launch {
                try {
                    selectTabLiveData.value = RequestResult.Loading(null)
                    // examId is passed twice, and repo.programsMode is read at the moment of the
                    // call.
                    val list = repo.getSelectTabList(
                        examId, isMegaMasterclassEnabled, examId, repo.programsMode
                    ).toMutableList()
                    // The list is stored before it is emitted, so a later expandViewMore edits the
                    // same list object that observers first received.
                    selectTabItems = list
                    emitSelectTabList(selectTabItems)
                } catch (exception: Exception) {
                    selectTabLiveData.value = RequestResult.Error(exception)
                }
        }
    }

    fun postTarget(targetId: String) {
        viewModelScope.launch {
            try {
                // Loading carries Unit here, whereas the fetch methods use null.
                targetPostLiveData.value = RequestResult.Loading(Unit)
                targetPostLiveData.value = RequestResult.Success(repo.postTarget(targetId))
            } catch (exception: Exception) {
                targetPostLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    fun deleteTarget(targetId: String) {
        viewModelScope.launch {
            try {
                targetDeleteLiveData.value = RequestResult.Loading(Unit)
                targetDeleteLiveData.value =
                    RequestResult.Success(repo.deleteTarget(targetId))
            } catch (exception: Exception) {
                targetDeleteLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    private fun emitSelectTabList(selectTabItems: MutableList<Any>?) {
        (selectTabLiveData as MutableLiveData).value = RequestResult.Success(selectTabItems)
    }

    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        // A coming-soon module only raises the coming-soon flag, and no click tag is emitted for
        // it.
        if (selvoLiaDashboardModuleBundle.isComingSoon) {
            comingSoonLiveData.value = true
        } else {
            moduleClickEvent.value = selvoLiaDashboardModuleBundle.clickTag
        }
    }

    override fun onSuperGroupClicked(item: MCSuperGroup, position: Int) {

    }

    override fun onScheduleCtaClicked() {

    }

    override fun onViewMoreItemViewTypeClicked() {

    }

    override fun onLessonClicked(item: Lesson) {
        setReminder(item)
    }

    private fun setReminder(lesson: Lesson) {
        viewModelScope.launch {
            // postValue queues delivery to the main thread, unlike the direct value assignment
            // used by the other fetches.
            lessonResultLiveData.postValue(
                RequestResult.Loading(null)
            )
            // The JSON and request body are built before the try. An exception thrown while
            // building them is therefore not turned into an Error result.
            val json = MasterclassHelper.buildLessonLinkJson(
                childId = lesson._id,
                masterclasseriesId = lesson.mcSeriesId
            )
            val body = MasterclassHelper.toRequestBody(json)
            try {

                val response = repo.remindMe(body)

                // The flag defaults to false, so a null or unsuccessful response clears the
                // lesson's reminder. The lesson object itself is changed, and that same instance
                // is posted.
                var reminderFlag = false

                if (response != null && response.success) {
                    reminderFlag = response.details.reminderFlag
                }
                lesson.reminderFlag = reminderFlag

                lessonResultLiveData.postValue(
                    RequestResult.Success(lesson)
                )
            } catch (exception: Exception) {
                lessonResultLiveData.postValue(
                    RequestResult.Error(exception)
                )
            }
        }
    }

    /**
     * Call this after lessonLiveData emits Success, so that reminderFlag reflects the server's
     * answer.
     */
    fun trackReminderEvent(context: Context, updatedLesson: Lesson) {
        Analytics.trackEvent(CourseDemoAnalyticsEvent(buildAnalyticsEvent(updatedLesson)), context)
    }

    private fun buildAnalyticsEvent(lesson: Lesson): AnalyticsEventBuilder4 {
        val builder = AnalyticsEventBuilder4()
        val mcId = lesson.mcSeriesId
        // Each missing lesson or series field is sent as "NA" rather than left out.
        builder.setMcId(mcId ?: "NA")
        val mcName = lesson.mcSeriesName
        builder.setMcName(mcName ?: "NA")
        val lessonId = lesson._id
        builder.setLessonId(lessonId ?: "NA")
        val lessonName = lesson.properties.name

        builder.setLessonName(lessonName ?: "NA")

        // A fixed label that marks the event as coming from this screen.
        val lessonStatus = "Exam Screen"
        builder.setLessonStatus(lessonStatus)

        // The action comes from the flag set in setReminder: true gives "Reminder set" and false
        // gives "Reminder reset".
        builder.setAction(
            if (lesson.reminderFlag) "Reminder set" else "Reminder reset"
        )
        val targets = lesson.properties.targets
        // Only the first target's title is used, and only when it is non-empty.
        if (targets?.isNotEmpty() == true) {
            val targetName = targets[0].title
            if (!targetName.isNullOrEmpty())
                builder.setTargetName(targets[0].title!!)
        }
        return builder
    }

    /**
     * Replaces the first ViewAllModel of the given type in the test tab list with repository
     * items. Type 0 uses freeTests; any other type uses recentlyAttempted. For example, [A,
     * ViewAll(0), B] with freeTests [x, y, z] becomes [A, x, y, z, B]: x overwrites index 1, then
     * y and z are inserted at 2 and 3.
     */
    fun replaceViewAllSection(type: Int) {
        val elements: MutableList<Any>? = testTabItems
        val elementToReplace = elements?.indexOfFirst { it is ViewAllModel && it.type == type }

        // -1 means no matching placeholder exists, so the method returns and nothing is emitted.
        if(elementToReplace == -1) {
            return
        }

        val replacingItems = if (type == 0) repo.freeTests else repo.recentlyAttempted
        replacingItems?.forEachIndexed { index, t ->
            if (index == 0) {
                elements?.set(elementToReplace ?: 0, t)
            } else {
                elements?.add(elementToReplace!! + index, t)
            }
        }

        // The same edited list instance is emitted again.
        testTabLiveData.value = RequestResult.Success(testTabItems)
    }

    /**
     * repo.appendToList fills the new list. Its first item overwrites the first ViewMoreModel, and
     * the rest are inserted right after it. For example, [A, More, B] with [x, y] becomes [A, x,
     * y, B].
     */
    fun expandViewMore() {
        // Replace the view-more item with the full set of items from the repository
        val list = selectTabItems
        var index = list?.indexOfFirst { it is ViewMoreModel }
        val newList = ArrayList<Any>()
        repo.appendToList(newList)
        // When no ViewMoreModel is present, the list is left unchanged and nothing is emitted.
        if (index != null && index != -1) {
            newList.forEachIndexed { i, t ->
                if (i == 0) {
                    list?.set(index?:0, t)
                } else {
                    index?.let { list?.add(it + i, t) }
                }
            }
            // A copy is emitted, so observers get a new list object while selectTabItems keeps the
            // edited original.
            emitSelectTabList(list?.toMutableList())
        }
    }

    fun fetchTestTabList(examId: String, examName: String) {
        // Loading is set before the coroutine starts. The other fetch methods set it inside the
        // coroutine.
        testTabLiveData.value = RequestResult.Loading(null)
        viewModelScope.launch {
            try {
                // A null result becomes an empty list, so testTabItems is non-null after a
                // successful fetch.
                testTabItems = repo.getTestTabList(examId, examName)?.toMutableList() ?: ArrayList()
                testTabLiveData.value =
                    RequestResult.Success(testTabItems)
            } catch (e: Exception) {
                testTabLiveData.value =
                    RequestResult.Error(e)
            }
        }
    }


}
