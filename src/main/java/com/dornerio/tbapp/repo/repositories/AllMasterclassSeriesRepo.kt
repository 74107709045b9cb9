/*
 * Loads masterclass data from MasterclassApi and shapes it for list screens. It serves exam super
 * groups for category tabs, a paged lesson stream through Paging 3, and a mixed section list of
 * headings, upcoming lessons, ongoing series and past lessons. Failures in the category and
 * section fetches become null results, and a null or empty response drops its section. The ongoing
 * series live in fields, so buildSections fills the first page and appendItems adds later pages.
 * appendItems must therefore run after a section build on the same instance.
 */
package com.dornerio.tbapp.repo.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData
import app.network.api.MasterclassApi
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroupModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.OngoingSeriesModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import paging.LessonPagingSource

/**
 * skillCourse is sent with the section fetches and stamped onto the lessons they return. Methods
 * that take their own isSkillCourse argument use that argument instead.
 */
class AllMasterclassSeriesRepo(val skillCourse: Boolean = false) : BaseRepository() {

    private val service = retrofit.create(MasterclassApi::class.java)

    /**
     * Series not yet shown. buildSections replaces it, and each page call that leaves series over
     * shrinks it to the unshown remainder.
     */
    private var series: List<MasterclassSeries> = ArrayList()

    /**
     * Number of series per page. An explicit increment overwrites it, and later calls without one
     * reuse it.
     */
    private var visibleCount = 3

    companion object{
        private const val PAGE_SIZE = 3
    }

    fun attachSource(source: LessonPagingSource) {}

    /**
     * Returns null when the request throws, when filtering throws, when the response isn't
     * successful, or when it has no groups.
     */
    suspend fun getMCCategory(filterOngoing: Boolean = false, forceFetch: Boolean = false): List<MCSuperGroup>? {
        return try {
            val response = service.getSuperGroups(forceFetch)
            try {
                filterSuperGroups(response, filterOngoing)
            } catch (ex: Exception) {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun createPager(type: String, itemLimit: Int, targetId: String, isCourse: Boolean) =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = true, maxSize = 100)) {
            val source = LessonPagingSource(service, itemLimit, type, targetId, isCourse)
            attachSource(source)
            source
        }

    fun getPagedSeries(type: String, itemLimit: Int, categoryId: String, isCourse: Boolean = false, pagingType: Boolean = false) =
        createPager(type, itemLimit, categoryId, pagingType).liveData

    suspend fun postRemindMe(map: RequestBody): RemindMeModel {
        return service.createReminder(map)
    }

    private fun filterSuperGroups(model: MCSuperGroupModel?, filterOngoing: Boolean): List<MCSuperGroup>? {
        var list: MutableList<MCSuperGroup>? = null
        // Pseudo group that goes first, only in the ongoing-filtered list.
        val fyGroup = MCSuperGroup("", "For You", 0, false)
        if (model?.success == true) {
            val details = model.details.superGroups
            if (details != null && details.isNotEmpty()) {
                list = details.filter {
                    if (filterOngoing) {
                        it.hasOngoing
                    } else {
                        true
                    }
                }.map {
                    it.stripExamSuffix()
                }.toMutableList()
            }
        }
        // For You is added only when some group survives the filter. A filter that keeps nothing
        // returns an empty list, a missing list stays null, and neither gets For You.
        if (filterOngoing && !list.isNullOrEmpty()) {
            list.add(0, fyGroup)
        }
        return list
    }

    private fun MCSuperGroup.stripExamSuffix(): MCSuperGroup {
        // Mutates the group in place. The check is a case-insensitive suffix match, but replace
        // drops every case-insensitive occurrence, e.g. "Banking Exams" becomes "Banking".
        if (this.name.endsWith(" Exams", true)) this.name = this.name.replace(" Exams", "", true)
        return this
    }

    /**
     * Each fetch yields null on failure, and buildSections skips null parts, so one failing tab
     * removes only its own section.
     */
    suspend fun getAllSeriesList(examId: String) = withContext(ioDispatcher) {
        val upcomingDeferred = masterclassLessonAsync(examId,"upcoming,live")
        val seriesDeferred = masterclassOngoingAsync(examId)
        val pastDeferred = masterclassLessonAsync(examId, "past")

        return@withContext buildSections(upcomingDeferred.await(), seriesDeferred.await(), pastDeferred.await())
    }

    suspend fun getAllOngoingSeriesList(examId: String, isOngoing: Boolean = false) = withContext(ioDispatcher) {
        // isOngoing is passed on as the forceFetch flag of the ongoing request.
        val seriesDeferred = masterclassOngoingAsync(examId, isOngoing)
        return@withContext buildSections(null, seriesDeferred.await(), null)
    }

    /**
     * Sections appear in a fixed order: upcoming, ongoing series, then past. Upcoming lessons go
     * in as one details object after their heading, while past lessons are added one item each.
     * Only upcoming lessons get the response's curTime bound.
     */
    private fun buildSections(upcomingItems: LessonsModel?, seriesModel: OngoingSeriesModel?, pastModel: LessonsModel?): List<Any> {
        val listToShow = mutableListOf<Any>()

        //Adding upcoming lessons
        upcomingItems?.details?.lessons?.let {
            if (it.isNotEmpty()) {
                upcomingItems.details.bindCurTimeInEachLesson(upcomingItems.curTime)
                upcomingItems.details.bindSkillCourseFlagInEachLesson(skillCourse)
                listToShow.add(HeadingModel(R.string.upcoming_classes))
                listToShow.add(upcomingItems.details)
            }
        }

        //Adding ongoing series
        seriesModel?.details?.ongoingSeries?.let {
            if (it.isNotEmpty()) {
                // Replacing the cached series and passing 3 resets paging, so a rebuild starts
                // again from the first page.
                series = it.toMutableList()
                listToShow.add(HeadingModel(R.string.ongoing_series))
                addSeriesPage(listToShow, 3)
            }
        }

        //Adding past lessons
        pastModel?.details?.lessons?.let {
            if (it.isNotEmpty()) {
                pastModel.details.bindSkillCourseFlagInEachLesson(skillCourse)
                listToShow.add(HeadingModel(R.string.recent_masterclasses))
                listToShow.addAll(pastModel.details.lessons)
            }
        }
        return listToShow
    }

    /**
     * Example with 7 series and visibleCount 3: the first call adds 3 plus View More and leaves 4,
     * the next adds 3 plus View More and leaves 1, and the last adds that 1 without View More.
     * increment must not be negative, since take rejects negative counts.
     */
    fun addSeriesPage(putIn: MutableList<Any>, increment: Int? = null) {
        visibleCount = increment ?: visibleCount

        if(series.size > visibleCount) {
            putIn.addAll(series.take(visibleCount))

            val filtered = series.subList(visibleCount, series.size)
            if (filtered.isNotEmpty())
                series = filtered
            putIn.add(ViewMoreModel(R.string.view_more))
        } else {
            putIn.addAll(series)
        }
    }

    suspend fun getMasterclassLessons(examId: String, tab: String, pageNumber: Int, limit: Int, isSkillCourse: Boolean) =
        fetchLessons(examId, tab, pageNumber, limit, isSkillCourse)

    /** The exam's ongoing series section: its heading, the first page of series and View More. */
    suspend fun getMasterclassSeries(examId: String?): List<Any> = getAllOngoingSeriesList(examId.orEmpty())

    fun appendItems(putIn: MutableList<Any>, increment: Int? = null) = addSeriesPage(putIn, increment)

    /**
     * Defaults ask for page 0 with 10 items. Unlike the section fetches, this takes the skill flag
     * as an argument.
     */
    suspend fun fetchLessons(examId: String, tab: String, pageNumber: Int = 0, limit: Int = 10, isSkillCourse: Boolean = false) = service.getAllLessons(examId, tab, pageNumber, false, limit, isSkillCourse = isSkillCourse)

    /**
     * Returns a Deferred whose failure shows up as a null result rather than an exception. Page
     * and limit are both fixed at 0.
     */
    suspend fun masterclassLessonAsync(examId: String, tab: String) = withContext(ioDispatcher) {
        async {
            try {
                service.getAllLessons(examId, tab, 0, false, 0, isSkillCourse = skillCourse)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun masterclassOngoingAsync(examId: String, forceFetch: Boolean = false) = withContext(ioDispatcher) {
        async {
            try {
                service.getAllOngoing(examId, 0, 0, forceFetch, isSkillCourse = skillCourse)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun fetchLessonsForCourse(targetId: String, type: String, page: Int, itemLimit: Int) =
        service.getAllLessonsByCourseId(targetId, type, page, itemLimit)

    /**
     * Exam lookups carry the skill flag, while the course lookup above sends only id, type, page
     * and limit.
     */
    suspend fun fetchLessonsForExam(targetId: String, type: String, page: Int, itemLimit: Int, isSkillCourse: Boolean) =
        service.getAllLessonsByTargetId(targetId, type, page, itemLimit, isSkillCourse = isSkillCourse)
}
