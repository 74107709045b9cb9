/*
 * Backs a course dashboard screen by merging page data, a daily class schedule, scholarship and
 * instalment cards into one heterogeneous list, displayItems, which every update rewrites and
 * republishes through dailyScheduleResult. fetchTbSelectData publishes the page data first and
 * then requests today's schedule; schedule fetches start one coroutine per class, and the last one
 * to finish splices the collected module rows in after the date row. A counter, scheduleFetchId,
 * lets only the newest schedule fetch write its rows, so choosing another date abandons earlier
 * results. Separate LiveData fields carry clicks, reminders, notification counts, live coaching
 * data and a paged masterclass list keyed by the selected category.
 */
package app.select.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import masterclass.MasterclassItem
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseDemoAnalyticsEvent
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassNameItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDateResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDividerItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleEmptyStateItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleViewMoreItem
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import io.reactivex.schedulers.Schedulers
import app.coursecategory.SelectFragment
import livedata.MutableBooleanLiveData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.network.api.CourseItemListener
import io.reactivex.android.schedulers.AndroidSchedulers
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import app.payment.AnalyticsEventBuilder4
import app.masterclass.MasterclassHelper
import app.masterclass.SectionLabelName
import java.util.Date

class TestBookSelectViewModel(
        val testBookSelectRepo: TbSelectRepo,
        private val selvoLiaDashboardRepo: ActivityRepository
) : ViewModel(),
        CourseDashboardListener, CourseItemListener, LessonSubModuleListClickListener {

    /**
     * Built on first access, so it receives whatever isPaused holds at that moment; later changes
     * to isPaused reach it only through the isPaused argument of getPagedSeries.
     */
    private val service: AllMasterclassSeriesRepo by lazy { AllMasterclassSeriesRepo(isPaused) }

    var isPaused = false

    /**
     * Captured once when the view model is constructed and returned unchanged by getCreatedDate.
     */
    private val lastUpdatedDate = Date()

    private val _dailyScheduleResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val dailyScheduleResult: MutableLiveData<RequestResult<Any>> = _dailyScheduleResult

    private val _showSchedulesFlag = MutableLiveData<Boolean>()
    val showSchedulesFlag: MutableLiveData<Boolean> = _showSchedulesFlag

    /**
     * The list the screen renders; publishItems replaces the reference, and every mutating helper
     * below edits this list in place before republishing it.
     */
    var displayItems: MutableList<Any> = mutableListOf()
        private set

    private val _hasModulesFlag = MutableLiveData<Boolean>()
    val hasModulesFlag: MutableLiveData<Boolean> = _hasModulesFlag

    private val _scholarshipTestResult = MutableLiveData<RequestResult<Any>>()

    private val _instalmentResult = MutableLiveData<RequestResult<Any>>()

    /** Set when a date or instalment action starts a reload; the schedule row shows its loader. */
    val instalmentResultLive = MutableLiveData<Boolean>()

    private val _notificationCountResult = MutableLiveData<RequestResult<Any>>()
    val notificationCountResult: MutableLiveData<RequestResult<Any>> = _notificationCountResult

    private val _selectedCategory = MutableLiveData<MCSuperGroup?>()
    val selectedCategory: MutableLiveData<MCSuperGroup?> = _selectedCategory

    /**
     * Each new category value builds a fresh paged source cached in viewModelScope; a null
     * category produces no new source, so the previous page data stays.
     */
    private val _liveCourses = Transformations.switchMap(_selectedCategory) { category ->
        category?.let { group ->
            fetchLiveCourses(
                "live,upcoming",
                group.id,
                true
            ).cachedIn(viewModelScope)
        }
    }

    val liveCoursesData: LiveData<MasterclassItem<Any>> = _liveCourses

    /** Loads the selected category's live and upcoming masterclasses again. */
    fun fetchLiveCourses() {
        // Writing back the same value still notifies switchMap, which builds a new paged source
        // for the current category.
        _selectedCategory.value = _selectedCategory.value
    }

    private fun fetchLiveCourses(
            status: String,
            categoryId: String?,
            iqsPublished: Boolean
    ): LiveData<MasterclassItem<Any>> {
        // Always requests page 0; a null category id is sent as an empty string.
        return service.getPagedSeries(status, 0, categoryId ?: "", iqsPublished, isPaused)
    }

    private val _lessonResult = MutableLiveData<RequestResult<Lesson>>()
    val lessonResult: LiveData<RequestResult<Lesson>> = _lessonResult

    private val _clickTagEvent: MutableBooleanLiveData<String> = MutableBooleanLiveData()
    val clickTagEvent: MutableBooleanLiveData<String> = _clickTagEvent

    private var _selvoLiaLiveData = SelvoLiaModuleBundle()
    val selvoLiaLiveData: SelvoLiaModuleBundle
        get() = _selvoLiaLiveData

    private val _comingSoonToast: MutableLiveData<Boolean> = MutableLiveData()
    val showComingSoonToast: MutableLiveData<Boolean> = _comingSoonToast

    private val reschedulePopupInfo: MutableLiveData<String?> = MutableLiveData()
    val rescheduleInfo: MutableLiveData<String?> = reschedulePopupInfo

    private val _updatedModuleList = MutableLiveData<RequestResult<Any>>()
    val updatedModuleList: MutableLiveData<RequestResult<Any>> = _updatedModuleList

    private val _liveCoachingResult = MutableLiveData<RequestResult<LiveCoachingCardData>>()
    val liveCoachingResult: MutableLiveData<RequestResult<LiveCoachingCardData>> = _liveCoachingResult

    /**
     * Collects module rows across the per-class coroutines of one schedule fetch;
     * handleDailySchedules clears it at the start of each fetch, and applyScheduleUpdate reads it
     * once all classes have reported.
     */
    val moduleViewItems = arrayListOf<Any>()

    // Only the most recently started schedule fetch may fill moduleViewItems.
    private var scheduleFetchId = 0

    /**
     * Becomes true once any row has been added in the current fetch, so only dividers that follow
     * earlier rows are marked visible.
     */
    var showDividers = false

    /**
     * Installed on each per-class coroutine so that an exception escaping it is swallowed instead
     * of reaching the default handler.
     */
    private val exceptionHandler = CoroutineErrorHandler()

    fun getCreatedDate() = lastUpdatedDate

    /**
     * Category filter selection change.
     * [position] -> selected filter's position
     * [item] -> selected filter group item
     * Notify the [selectedCategory] change listener.
     */
    override fun onCategorySelected(item: MCSuperGroup, position: Int) {
        _selectedCategory.value = item
    }

    /**
     * Fetches the notification count.
     */
    fun fetchNotificationCount() {
        // Loading is set synchronously before the coroutine starts, so observers see it even if
        // the request completes at once.
        _notificationCountResult.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                val result = testBookSelectRepo.getNotificationCount()
                // A null result or one whose success flag is not true is reported as an Error with
                // an empty exception.
                if (result?.success == true) {
                    _notificationCountResult.value = RequestResult.Success(result)
                } else {
                    _notificationCountResult.value = RequestResult.Error(Exception())
                }
            } catch (e: Exception) {
                _notificationCountResult.value = RequestResult.Error(e)
            }
        }
    }

    override fun onScheduleCtaClicked() {}

    override fun onViewMoreItemViewTypeClicked() {}

    /**
     * Fetches the daily schedule for [dailyScheduleDate].
     */
    fun fetchSchedulesForDate(
            dailyScheduleDate: DailyScheduleDate, isAutoSelect: Boolean,
            isSpecific: Boolean
    ) {
        // Each call takes a new id; the check after the request drops this result if another fetch
        // started while it was in flight, so a fast date switch from A to B never shows A's
        // classes.
        val fetchId = ++scheduleFetchId
        viewModelScope.launch {
            try {
                val dailyScheduleList = testBookSelectRepo.getDailyScheduleClasses(dailyScheduleDate)
                if (fetchId != scheduleFetchId) return@launch
                handleDailySchedules(dailyScheduleList, dailyScheduleDate, isAutoSelect, isSpecific)
            } catch (e: Exception) {
                // Failures are only logged; no Error value is published, so the list keeps its
                // previous schedule rows.
                Log.e("TestbookSelectViewModel", "error in schedule data")
            } finally {
                Log.e("TestbookSelectViewModel", "cleanup!")
            }
        }
    }

    /**
     * Fetches the scholarship test and replaces its placeholder in the list.
     */
    fun fetchScholarshipTest() {
        _scholarshipTestResult.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                // A null scholarship test becomes an empty list.
                val scholarshipTestList = listOfNotNull(testBookSelectRepo.getScholarshipTest())
                replaceScholarshipTest(scholarshipTestList)
            } catch (e: Exception) {
                _scholarshipTestResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Fetches the student's EMI instalments.
     */
    fun fetchStudentEmi() {
        _instalmentResult.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                // A null response or null data becomes an empty list, which makes
                // replaceInstalmentDetails remove every instalment placeholder.
                val instalmentDetailList = testBookSelectRepo.getStudentEmi()?.data.orEmpty()
                replaceInstalmentDetails(instalmentDetailList)
            } catch (e: Exception) {
                _instalmentResult.value = RequestResult.Error(e)
            }
        }
    }

    fun reloadSelectedDates() {
        // For every date row, refetches only its first selected date with auto-select on; each
        // call bumps scheduleFetchId, so with several date rows only the last request can fill the
        // list.
        displayItems.forEachIndexed { _, item ->
            if (item is DailyScheduleDateResponse) {
                for (i in item.dailyScheduleDateList.indices) {
                    val dailyScheduleDate = item.dailyScheduleDateList[i]
                    if (dailyScheduleDate.isSelected) {
                        fetchSchedulesForDate(
                            DailyScheduleDate(dailyScheduleDate.date, dailyScheduleDate.isSelected), true,
                            false
                        )
                        break
                    }
                }
            }
        }
    }

    fun refreshCourses(clickedCourseId: String) {
        // An empty course id skips the request and sets no further value, leaving Loading in
        // place.
        _liveCoachingResult.value = RequestResult.Loading(null)
        viewModelScope.launch {

            try {
                if (clickedCourseId != "") {
                    val data =
                        testBookSelectRepo.getLiveCoachingCardData(clickedCourseId)
                    _liveCoachingResult.value = RequestResult.Success(data)
                    return@launch
                }
            } catch (e: Exception) {
                _liveCoachingResult.value = RequestResult.Error(e)
            }
        }
    }


    /**
     * Fetches the Testbook Select page data and today's schedule.
     */
    fun fetchTbSelectData() {
        _dailyScheduleResult.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                val testBookSelectData = testBookSelectRepo.getTBSelectData()
                // The page data is published before the schedule request starts, so the date row
                // already exists when schedule rows are inserted after it.
                publishItems(testBookSelectData)
                // Today's schedule is requested once the page data is published. Its rows are merged
                // into whichever displayItems is current when they arrive.
                val dailyScheduleDate = DailyScheduleDate(Date(), true)
                fetchSchedulesForDate(dailyScheduleDate, true, false)
            } catch (e: Exception) {
                _dailyScheduleResult.value = RequestResult.Error(e)
            }
        }
    }

    //View more
    fun expandViewMore(viewMoreItem: DailyScheduleViewMoreItem) {
        // Counts matching modules only in the collapse branch; with getVisibleModuleCount
        // returning 3 and five modules for the class, the first three stay visible and the last
        // two are hidden.
        var count = 0
        for (items in displayItems) {
            // Collapsing also replaces each date row with a copy whose two flags are set to true.
            if (items is DailyScheduleDateResponse && !viewMoreItem.shouldExpand) {
                val index = displayItems.indexOf(items)
                // Replacing an element by index does not change the list's size, so iterating over
                // displayItems continues safely.
                displayItems[index] =
                        items.copy(items.dailyScheduleDateList, true, true)
            }
            if (items is ModuleItemViewType) {
                if (items.parentCourseId == viewMoreItem.classId) {
                    val index = displayItems.indexOf(items)
                    // Modules are cloned rather than edited so the published list holds new
                    // objects that the adapter can tell apart from the old ones.
                    val cloned = items.clone()
                    if (viewMoreItem.shouldExpand) {
                        cloned.shouldVisible = true
                    } else {
                        cloned.shouldVisible = count < testBookSelectRepo.getVisibleModuleCount()
                        count++
                    }
                    displayItems[index] = cloned
                }

            }
        }
        // Publishes a copy so observers receive a different list instance from the previous one.
        publishItems(displayItems.toMutableList())
    }

    private fun handleDailySchedules(
            dailyScheduleClassResponse: DailyScheduleClassResponse,
            dailyScheduleDate: DailyScheduleDate,
            scroll: Boolean, isSpecific: Boolean
    ) {

        var count = 0
        // A response without classes returns here and publishes nothing; an empty class list also
        // launches no coroutine, so applyScheduleUpdate is not reached.
        val dailyScheduleClasses =
                dailyScheduleClassResponse.data.classes ?: return

        val size = dailyScheduleClasses.size
        // Read after fetchSchedulesForDate has already bumped the counter, so this is that fetch's
        // id.
        val fetchId = scheduleFetchId

        moduleViewItems.clear()

        showDividers = false

        for (dailyScheduleClass in dailyScheduleClasses) {
            // The catch covers only starting the coroutine. A failed class fetch inside it counts
            // as a class with no modules.
            try {

                // Classes finish in any order, so the module rows in moduleViewItems follow
                // completion order rather than the order of the response.
                viewModelScope.launch(exceptionHandler) {
                    val classModules = try {
                        testBookSelectRepo.getClassModules(
                            dailyScheduleClass, dailyScheduleClassResponse.curTime, dailyScheduleDate
                        )
                    } catch (e: Exception) {
                        null
                    }
                    // A newer fetch may have cleared moduleViewItems already; returning before
                    // count++ keeps this stale class out of both the rows and the completion
                    // count.
                    if (fetchId != scheduleFetchId) return@launch
                    // Counting on the main dispatcher that viewModelScope uses means the class
                    // whose result arrives last sees count equal to size; with three classes, the
                    // third to finish triggers the update.
                    count++
                    addScheduleItems(
                        dailyScheduleDate, classModules,
                        scroll, count, size, isSpecific
                    )
                }

            } catch (e: Exception) {
                // Counts the class as finished with no modules so that count can still reach size.
                count++
                addScheduleItems(dailyScheduleDate, null, scroll, count, size, isSpecific)
            }
        }
    }

    private fun addScheduleItems(
            dailyScheduleDate: DailyScheduleDate, classModules: ArrayList<Any>?,
            scroll: Boolean, count: Int, size: Int, isSpecific: Boolean
    ) {
        // A class whose list holds no ModuleItemViewType adds nothing, not even its name or
        // divider rows, but still counts toward completion.
        if (classModules != null && classModules.any { it is ModuleItemViewType }) {
            classModules.forEach { any ->
                if (any is DailyScheduleDividerItem) {
                    if (showDividers) {
                        any.shouldShow = true
                    }
                }
                moduleViewItems.add(any)
                showDividers = true
            }
        }
        // Runs only for the final class of the fetch, with everything collected in
        // moduleViewItems.
        if (count == size) {
            applyScheduleUpdate(dailyScheduleDate, moduleViewItems, scroll, isSpecific)
        }
    }

    private fun applyScheduleUpdate(
            dailyScheduleDate: DailyScheduleDate, classModules: ArrayList<Any>?,
            scroll: Boolean, isSpecific: Boolean
    ) {
        // Read and clear the pending module key
        val moduleId = SelectFragment.getSavedModuleId()
        // Cleared before use, so a pending module key is applied to a single schedule update only.
        SelectFragment.saveModuleId("")
        // With a pending key, existing rows are kept and only the matching module's seen state and
        // call to action are updated; without one, the old schedule rows are replaced by the
        // freshly fetched ones.
        if (!moduleId.isNullOrEmpty()) {
            updateScheduleDates(dailyScheduleDate, scroll, isSpecific, true, false)
            applyModuleSeenState(classModules, moduleId)
            publishItems(displayItems.toMutableList())
        } else {
            updateScheduleDates(dailyScheduleDate, scroll, isSpecific, true, false)
            insertEmptyStateAfterDate(classModules)
            publishItems(displayItems.toMutableList())
        }
    }

    private fun insertEmptyStateAfterDate(classModules: ArrayList<Any>?) {
        // Old schedule rows are removed before inserting, so repeated fetches do not pile up rows.
        removePlaceholderItems()
        for (items in displayItems) {
            if (items !is DailyScheduleDateResponse) {
                continue
            }
            // Only the first date row receives the rows; the break after the insert stops
            // iteration over a list whose size has just changed.
            val index = displayItems.indexOf(items)
            if (classModules != null && classModules.size > 0) {
                displayItems.addAll(index + 1, classModules)
            } else {
                setEmptyState(index)
            }
            break
        }
    }


    private fun removePlaceholderItems() {
        // Removal goes through the iterator because removing from the list directly while
        // iterating would throw a concurrent modification exception.
        val iterator = displayItems.iterator()
        while (iterator.hasNext()) {
            when (iterator.next()) {
                is DailyScheduleDividerItem -> iterator.remove()
                is DailyScheduleClassNameItem -> iterator.remove()
                is ModuleItemViewType -> iterator.remove()
                is DailyScheduleViewMoreItem -> iterator.remove()
                is DailyScheduleEmptyStateItem -> iterator.remove()
            }
        }
    }

    private fun applyModuleSeenState(classModules: ArrayList<Any>?, uiModuleId: String?) {
        if (classModules != null && classModules.size > 0) {
            // Keys are built as courseId plus underscore plus moduleId, so course c1 and module m2
            // give c1_m2; a module without a module id gets a null key. If several fetched modules
            // match, the last one supplies the state.
            val moduleList = classModules.filterIsInstance<ModuleItemViewType>().lastOrNull { moduleItemViewType ->
                val moduleBundle = moduleItemViewType.selvoLiaModuleBundle
                val moduleId = moduleBundle?.moduleId?.let { moduleBundle.courseId + "_" + moduleBundle.moduleId }
                moduleId == uiModuleId
            }
            if (moduleList != null) {
                // Every displayed module with the same key receives a clone carrying the fetched
                // isSeen and cta values.
                displayItems.filterIsInstance<ModuleItemViewType>().forEach { moduleItemViewType ->
                    val moduleBundle = moduleItemViewType.selvoLiaModuleBundle
                    val moduleId = moduleBundle?.moduleId?.let { moduleBundle.courseId + "_" + moduleBundle.moduleId }
                    if (moduleId == uiModuleId) {
                        val indexOf = displayItems.indexOf(moduleItemViewType)
                        val copy = moduleItemViewType.clone()
                        copy.isSeen = moduleList.isSeen
                        copy.cta = moduleList.cta
                        displayItems[indexOf] = copy
                    }
                }
            }
        }
    }

    /**
     * Places the empty state directly below the date row at index.
     */
    private fun setEmptyState(index: Int) {
        val noUpcomingSchedules =
                DailyScheduleEmptyStateItem(true)
        displayItems.add(index + 1, noUpcomingSchedules)
    }

    private fun updateScheduleDates(
            dailyScheduleDate: DailyScheduleDate,
            scroll: Boolean, isSpecific: Boolean, isDataAvailable: Boolean, shouldAnimate: Boolean
    ) {
        // Rebuilds each date row from the repository's date list, marking as selected only the
        // date on the same day as dailyScheduleDate; an empty repository list leaves the row with
        // no dates.
        displayItems.forEach { any ->
            if (any is DailyScheduleDateResponse) {
                val dates = ArrayList<DailyScheduleDate>()
                if (testBookSelectRepo.getDailyDates().size > 0) {
                    for (currentItem in testBookSelectRepo.getDailyDates()) {
                        dates.add(
                            currentItem.copy(
                                isSelected = DateFormatter.isSameDay(currentItem.date, dailyScheduleDate.date)
                            )
                        )
                    }
                }
                val index = displayItems.indexOf(any)
                // Arguments are passed by position to copy, so their order here must match the
                // parameter order of DailyScheduleDateResponse.
                val copy = any.copy(dates, isDataAvailable, scroll, shouldAnimate, isSpecific)
                displayItems[index] = copy
            }
        }
    }

    private fun replaceScholarshipTest(scholarshipTestList: List<Any>) {
        var removeIndex = -1
        // The loop does not stop at a match, so with several scholarship entries the last one's
        // index is the one replaced.
        loop@ for ((index, item) in displayItems.withIndex()) {
            when (item) {
                is ScholarshipTest -> removeIndex = index
                else -> continue@loop
            }
        }
        if (removeIndex != -1) {
            // The placeholder is replaced in place, keeping its position in the list.
            displayItems[removeIndex] = scholarshipTestList[0]
        }

        // publish the updated data
        publishItems(displayItems.toMutableList())
    }

    private fun replaceInstalmentDetails(instalmentDetailList: List<Any>) {
        val instalmentDetailsListSize = instalmentDetailList.size
        var containedCount = 0
        var anyFound = false
        val removeIndices = mutableListOf<Int>()
        // Fills existing instalment slots in order; with three slots and two results, the first
        // two slots are replaced and the third is removed, and results beyond the number of slots
        // are dropped.
        for ((i, item) in displayItems.withIndex()) {
            when (item) {
                is InstalmentDetails -> {
                    anyFound = true
                    if (instalmentDetailsListSize > containedCount) {
                        displayItems[i] = instalmentDetailList[containedCount]
                        containedCount++
                    } else {
                        removeIndices.add(i)
                    }
                }
            }
        }
        // Removal runs from the highest index down so earlier removals do not shift the indices
        // still waiting to be removed.
        removeIndices.asReversed().forEach { displayItems.removeAt(it) }
        // Publishes only when the page contained an instalment section.
        if (anyFound) {
            // Section was present, and we've filled in the instalment cards, publish
            publishItems(displayItems.toMutableList())
        }
    }

    //To remove the installment from student EMI
    fun removeInstalment(installmentId: String) {
        // Stops right after the removal so iteration does not go on over the changed list.
        for ((index, item) in displayItems.withIndex()) {
            when (item) {
                is InstalmentDetails -> {
                    if (item._id == installmentId) {
                        displayItems.remove(item)

                        // publish the updated data
                        publishItems(displayItems)
                        break
                    }
                }
            }
        }
    }

    private fun publishItems(items: List<Any>) {
        // The given list becomes the new displayItems, so later in-place edits change this same
        // instance.
        displayItems = items as MutableList<Any>

        // Publish the updated dataset
        _dailyScheduleResult.value = RequestResult.Success(items)
        // Runs after displayItems is reassigned, because updateCategoryFromData checks
        // displayItems for the section label.
        updateCategoryFromData(items)
    }

    /**
     * Clears the selected category when no section label is present and,
     * if none is selected, selects the first category found in [data].
     */
    fun updateCategoryFromData(data: List<Any>) {
        // Without any section label in the list the selection is cleared, which makes the code
        // below pick the first category again.
        val labelName = displayItems.firstOrNull { it is SectionLabelName }
        if (labelName == null) {
            _selectedCategory.value = null
        }
        if (_selectedCategory.value != null) {
            return
        }

        // Uses the first category of the first GenericModel in data; no GenericModel, or one with
        // an empty list, leaves the selection as it is.
        val genericModel = data.filterIsInstance<GenericModel>().firstOrNull() ?: return
        val categories = genericModel.list
        if (!categories.isNullOrEmpty()) {
            selectedCategory.value = categories[0] as MCSuperGroup
        }
    }

    /**
     * Does nothing with the exception; it only keeps failures in schedule coroutines from reaching
     * the default handler.
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }

    //Reminder for masterclass

    fun setReminder(lesson: Lesson) {
        val scope = viewModelScope
        scope.launch {
            // postValue delivers Loading asynchronously on the main thread.
            _lessonResult.postValue(RequestResult.Loading(null))
            val jsonReminder =
                    MasterclassHelper.buildLessonLinkJson(lesson._id, lesson.mcSeriesId)
            val requestBody =
                    MasterclassHelper.toRequestBody(jsonReminder)
            try {
                val response = service.postRemindMe(requestBody)

                // The flag counts as set only when the response succeeded and its details report
                // it; in every other case the lesson is marked as not reminded.
                val reminderFlag = response?.success == true && response.details.reminderFlag

                if (reminderFlag) {
                    // The same Lesson object is changed in place and emitted as the success value.
                    lesson.reminderFlag = true
                    _lessonResult.postValue(RequestResult.Success(lesson))
                } else {
                    lesson.reminderFlag = false
                    _lessonResult.postValue(RequestResult.Success(lesson))
                }
            } catch (e: Exception) {
                _lessonResult.postValue(RequestResult.Error(e))
            }
        }
    }

    // Updates the schedule dates for the selected date and republishes the list
    fun reloadSpecificDate(selectedDate: DailyScheduleDate, isAutoSelect: Boolean) {
        // Marks only the chosen date as selected, with animation on, and republishes without
        // fetching classes.
        updateScheduleDates(selectedDate, isAutoSelect, true, true, true)
        publishItems(displayItems.toMutableList())
    }

    private val _lessonModuleClickResult = MutableLiveData<LessonSubModuleClickedBundle>()
    val lessonModuleClickResult: MutableLiveData<LessonSubModuleClickedBundle> =
            _lessonModuleClickResult

    /**
     * Clicks on lesson module and notifies about the event.
     */
    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {
        _lessonModuleClickResult.value = lessonSubModuleClickedBundle
    }

    /**
     * Stores the clicked module and shows the coming soon toast, the reschedule info
     * or emits its click tag.
     */
    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        _selvoLiaLiveData = selvoLiaDashboardModuleBundle
        // Checks run in order: coming soon first, then a non-empty reschedule message, and only
        // otherwise the click tag; the clicked bundle is stored in every case.
        when {
            selvoLiaDashboardModuleBundle.isComingSoon -> _comingSoonToast.value = true
            selvoLiaDashboardModuleBundle.rescheduleInfo != "" -> reschedulePopupInfo.value =
                    selvoLiaDashboardModuleBundle.rescheduleInfo
            else -> _clickTagEvent.value = selvoLiaDashboardModuleBundle.clickTag
        }
    }

    /**
     * Sets a reminder for the clicked lesson.
     */
    override fun onLessonSelected(item: Lesson) {
        setReminder(item)
    }

    fun trackLessonAnalytics(context: Context, updatedLesson: Lesson) {
        Analytics.trackEvent(CourseDemoAnalyticsEvent(buildLessonAnalyticsEvent(updatedLesson)), context)
    }

    /**
     * Builds the reminder analytics attributes for [lesson].
     */
    private fun buildLessonAnalyticsEvent(lesson: Lesson): AnalyticsEventBuilder4 {
        return AnalyticsEventBuilder4().apply {
            // Missing series, lesson or name values are sent as "NA".
            setSeriesId(lesson.mcSeriesId ?: "NA")
            setSeriesName(lesson.mcSeriesName ?: "NA")
            setLessonId(lesson._id ?: "NA")
            setLessonName(lesson.properties.name ?: "NA")
            setScreenName("Testbook Select")
            setReminderStatus(
                    if (lesson.reminderFlag) {
                        "Reminder set"
                    } else {
                        "Reminder reset"
                    }
            )

            // Only the first target's title is used, and only when it is not empty.
            val targets = lesson.properties.targets
            if (!targets.isNullOrEmpty()) {
                val name = targets[0].title
                if (!name.isNullOrEmpty()) setTargetName(name)
            }
        }
    }

    fun refreshShowComingSoon() {
        val showPromo = testBookSelectRepo.shouldShowPromo()
        val requestCode = testBookSelectRepo.requestCode
        // Schedules are shown only when the promo flag is on and requestCode is at least 43306.
        val showSchedules = showPromo && requestCode >= 43306
        _showSchedulesFlag.value = showSchedules
    }

    fun updateModuleDownloadState() {
        // The repository call runs on the io scheduler and its result is delivered on the main
        // thread; errors are ignored by the empty handler.
        this.selvoLiaDashboardRepo.updateModuleDownloadState(displayItems as ArrayList<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value -> onGetUpdatedModuleListSuccess(value) }, {})
    }

    private fun onGetUpdatedModuleListSuccess(updatedList: Any) {
        _updatedModuleList.value = RequestResult.Success(updatedList)
    }
}
