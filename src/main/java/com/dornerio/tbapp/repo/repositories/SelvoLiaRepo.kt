/*
 * Builds a course's schedule view from three sources that are fetched at the same time: the
 * section schedule, then either class progress or demo-class flags, then subject filters. It
 * merges them into numbered section items, with a post-note item when one exists. The unfiltered
 * result is stored in currentViewType and currentSectionItems. Filtered views are copied from that
 * stored state, so a filtered build depends on an earlier unfiltered one, and each is cached by
 * subject id. RxJava Singles from the API and the sub-repositories are resolved with blockingGet
 * on ioDispatcher inside coroutines.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.ClassApi
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.schedule.BaseSelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaFilteredScheduleResponse
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSchedulePostNoteItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFiltersViewType
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single
import util.TBDateUtil

class SelvoLiaRepo : BaseRepository() {
    private val service = retrofit.create(ClassApi::class.java)
    private val classProgressRepo = ClassProgressRepo()
    private val filterRepo = SubjectFilterRepo()
    private val sectionRepo = CourseModuleRepository()
    /**
     * Holds the last unfiltered view; buildFilteredViewType copies its section and filter lists
     * instead of rebuilding them.
     */
    private var currentViewType = SelvoLiaScheduleItemViewType()
    /**
     * The same list instance is cleared and refilled on every build, so anyone holding it from
     * getCurrentSectionItems sees the new contents.
     */
    private var currentSectionItems = arrayListOf<SelvoLiaScheduleItem>()
    /**
     * Keyed by subject id; it also stores the empty view built when a filtered response carries no
     * data.
     */
    private var viewTypeCache = HashMap<String, SelvoLiaScheduleItemViewType>()


    private fun setCourseIdOnResponse(
            response: SelvoLiaScheduleResponse,
            courseId: String
    ): SelvoLiaScheduleResponse {
        response.data.courseId = courseId
        return response
    }

    /**
     * The course id is written onto the response because onSelvoLiaScheduleResponse reads it back
     * as each bundle's productId.
     */
    private fun getSelvoLiaSchedule(courseId: String): Single<SelvoLiaScheduleResponse> {
        return service.observeSelvoLiaSchedule(courseId).map {
            setCourseIdOnResponse(it, courseId)
        }
    }

    suspend fun getNextActivityData(courseId: String): CurrentActivityData {
        return withContext(ioDispatcher) {
            // The async is awaited at once, so the call runs sequentially on ioDispatcher.
            val nextActivityResponse = async {
                service.getCurrentActivity(courseId)
            }
            nextActivityResponse.await()
        }
    }

    private suspend fun onSelvoLiaScheduleResponse(
            courseSection: SelvoLiaScheduleResponse,
            classProgress: Any?, // Either SelvoLiaScheduleProgressResponse or CourseDemoResponse
            subjectFilters: SubjectFiltersViewType,
            courseId: String,
            selectedFilterId: String?,
            progressPayloadAvailable: Boolean,
    ): SelvoLiaScheduleItemViewType {
        val items = arrayListOf<Any>()
        val viewType = SelvoLiaScheduleItemViewType()
        // Gives each section a 1-based display index, so the third section gets "3".
        var counter = 0
        // Maps sectionId to its demo flag; it is filled only in the demo case.
        var demoClassAvailability = HashMap<String, Boolean>()

        // Which type classProgress holds depends on progressPayloadAvailable: false means
        // CourseDemoResponse, true means SelvoLiaScheduleProgressResponse. If the flag and
        // the type disagree, a cast here or below throws ClassCastException.
        if(!progressPayloadAvailable) {
            (classProgress as CourseDemoResponse).data.sectionModule?.forEach {
                demoClassAvailability[it.sectionId] = it.isDemoClass
            }
        }

        if (subjectFilters.isFilterPresent) {
            viewType.filterList = subjectFilters.subjectFilters
            viewType.isFilterPresent = true
        } else {
            viewType.isFilterPresent = false
        }

        // Cleared before the loop so that items from a previous course or call do not pile up.
        currentSectionItems.clear()
        for (section in courseSection.data.product.items) {
            counter ++
            val sectionHandler = TBDateUtil
            sectionHandler.isAvailable(
                    courseSection.curTime,
                    section.metadata.availableFrom
            )
            val item = SelvoLiaScheduleItem().apply scheduleItem@{
                this.index = counter.toString()
                this.sectionId = section.id
                this.totalItems = sectionHandler.getTotalItems(section)
                if (progressPayloadAvailable) {
                    this.attemptedItems = sectionHandler.getAttemptedItems((classProgress as SelvoLiaScheduleProgressResponse).data.classes, section.id)
                } else {
                    // Sections missing from the demo map keep the item's default demoAvailable.
                    if(demoClassAvailability.containsKey(section.id)) {
                        demoClassAvailability[section.id]?.let { this.demoAvailable = it }
                    }

                }
                this.title = section.name
                selvoLiaSectionBundle = SelvoLiaSectionBundle().apply {
                    this.productId = courseSection.data.courseId
                    this.sectionId = section.id
                    // Only the exact type string "Live Class" counts as not self-paced; any other
                    // value, including a different spelling, sets this to true.
                    this.selfPacedCourse = courseSection.data.product.classProperties.classType.type != "Live Class"
                    // Copies the item's percentage as it stands at this point, after totalItems
                    // and, in the progress case, attemptedItems have been set.
                    this.percentComplete = this@scheduleItem.percentage
                    this.completeBy = section.metadata.completeBy
                    this.sectionOrder = section.order
                    this.sectionName = section.name
                }
            }
            items += item
            currentSectionItems.add(item)
        }
        // Only the last section item loses its divider; the post-note item added below is not in
        // currentSectionItems.
        if (currentSectionItems.isNotEmpty()) {
            currentSectionItems[currentSectionItems.size - 1].showDivider =
                    false
        }
        if (courseSection.data.product.postNote.isNotEmpty()) {
            val postNoteItem = SelvoLiaSchedulePostNoteItem().apply {
                this.postNote = courseSection.data.product.postNote
            }
            items += postNoteItem
        }
        viewType.sectionList = items
        // Stored before any filtering, because the filtered build below copies its lists from
        // currentViewType.
        currentViewType = viewType
        if (selectedFilterId == null) {
            return viewType
        }
        // With a filter selected, the filtered view is returned in place of the unfiltered one,
        // while currentViewType still holds the unfiltered one; a null result throws at the !!.
        return withContext(ioDispatcher) {
            getSelvoLiaFilteredSchedule(
                    courseId,
                    selectedFilterId
            )?.blockingGet()
        }!!
    }

    private fun buildFilteredViewType(
            response: SelvoLiaFilteredScheduleResponse,
            subjectId: String
    ): SelvoLiaScheduleItemViewType {
        val viewType = SelvoLiaScheduleItemViewType()
        // A null data payload yields an empty view with no sections or filters, and that empty
        // view is still cached.
        if (response.data == null) {
            viewTypeCache[subjectId] = viewType
            return viewType
        }
        viewType.sectionList = currentViewType.sectionList.toList()
        viewType.filterList = currentViewType.filterList
        viewType.isFilterPresent = currentViewType.isFilterPresent
        // toList makes shallow copies, so setting index below also changes the shared item objects
        // in currentSectionItems.
        val itemCopy = viewType.sectionList.toList()
        val items = arrayListOf<Any>()
        var indexCounter = 0
        // Items keep the order of the current view, not of the response. If sections 1, 2 and 3
        // exist and the filter returns the ids of 1 and 3, they are renumbered "1" and "2".
        // Non-section items such as the post-note always pass through.
        itemCopy.forEach { item ->
            if (item is BaseSelvoLiaScheduleItem) {
                response.data!!.forEach { filteredSection ->
                    if (item.sectionId == filteredSection.id) {
                        indexCounter ++
                        item.index = indexCounter.toString()
                        items += item
                    }
                }
            } else {
                items += item
            }
        }
        viewType.sectionList = items
        viewTypeCache[subjectId] = viewType
        return viewType
    }

    fun getSelvoLiaFilteredSchedule(
            courseId: String,
            subjectId: String,
    ): Single<SelvoLiaScheduleItemViewType> {
        return filterRepo.getSelvoLiaFilteredSchedule(courseId, subjectId).map {
            buildFilteredViewType(it, subjectId)
        }
    }

    /**
     * Delegates to the filter repository.
     */
    fun getUpdatedFilters(subjectId: String): ArrayList<SubjectFilterItemViewType> = filterRepo.getUpdatedFilters(subjectId)

    suspend fun getSelvoLiaStudyPlan(
            courseId: String,
            selectedFilterId: String?,
            progressPayloadAvailable: Boolean,
            fetchSubjectFilter: Boolean = true,
            forceFilterRefresh: Boolean = false
    ): SelvoLiaScheduleItemViewType {
        return withContext(ioDispatcher) {
            // The schedule and progress fetches start here and run in parallel with the filter
            // fetch.
            val courseSection = async { getSelvoLiaSchedule(courseId).blockingGet() }
                val classProgress = async {
                    // The flag chooses which response type classProgress holds, and
                    // onSelvoLiaScheduleResponse casts it on the same flag.
                    if (progressPayloadAvailable)
                        classProgressRepo.getClassProgress(courseId).blockingGet()
                    else
                        sectionRepo.getCourseDemo(courseId, getDemoPayload())
                }
            // This call suspends until the filters arrive, but the two async fetches above keep
            // running meanwhile.
            val subjectFilter = getSubjectAsync(
                    courseId,
                    selectedFilterId,
                    fetchSubjectFilter,
                    forceFilterRefresh
            )
            onSelvoLiaScheduleResponse(
                    courseSection.await(),
                    classProgress.await(),
                    subjectFilter.await(),
                    courseId,
                    selectedFilterId,
                    progressPayloadAvailable
            )
        }

    }

    /**
     * Returns the live list rather than a copy.
     */
    fun getCurrentSectionItems() = currentSectionItems

    suspend fun getSubjectAsync(
            courseId: String,
            subjectId: String?,
            fetchSubjectFilter: Boolean,
            forceFilterRefresh: Boolean
    ): Deferred<SubjectFiltersViewType> {
        // withContext waits for its child coroutines, so the Deferred returned here has already
        // completed.
        return withContext(ioDispatcher) {
            async {
                filterRepo.getSubjectFilters(
                        courseId,
                        subjectId,
                        fetchSubjectFilter,
                        forceFilterRefresh
                ).blockingGet()
            }
        }
    }

    /**
     * Fixed JSON body sent with the course demo request.
     */
    private fun getDemoPayload(): String {
        return "{\"sectionModule\": {\"sectionId\": 1, \"isDemoClass\": 1}}"
    }


}
