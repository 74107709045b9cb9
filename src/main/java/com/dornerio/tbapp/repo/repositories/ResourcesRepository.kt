package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.network.api.CourseApi
import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.course.search.CourseSearchRequest
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import io.reactivex.Single
import kotlinx.coroutines.withContext

/**
 * Searches one course's modules. The results come as tabs: the all-results tab first (keyed by its
 * localized title), then one tab per module type (keyed by the type).
 */
class ResourcesRepository(private val resources: Resources) : BaseRepository() {

    private val courseApi: CourseApi = retrofit.create(CourseApi::class.java)
    private val activityRepository = ActivityRepository(resources)
    private var lastSearch: CourseSearchData? = null

    suspend fun searchCourses(request: CourseSearchRequest): List<Pair<String, ModuleListViewType>> =
        withContext(getIoDispatcher()) {
            val data = courseApi.getCourseSearchResult(
                request.courseId.orEmpty(), request.query.orEmpty(), PROJECTION, request.lang.orEmpty()
            ).getData()
            lastSearch = data
            val hits = data?.hits?.rows.orEmpty()
            // a quiz hit opens with the course as secondCourseId, as the dashboard's rows carry it
            hits.forEach { it.selvoLiaModuleBundle?.apply { courseId = request.courseId.orEmpty(); secondCourseId = courseId } }
            // The all-results entry names the tabs the screen builds: itself, then each type found.
            val all = resources.getString(R.string.all_results_search_tab_title)
            val byType = hits.groupBy { it.type }
            listOf(all to ModuleListViewType(hits, listOf(all) + byType.keys)) +
                byType.map { (type, modules) -> type to ModuleListViewType(modules) }
        }

    /** Whether the last search matched more modules than it returned. */
    fun hasMoreResults(): Boolean = lastSearch?.let { it.count > it.hits?.rows.orEmpty().size } ?: false

    fun updateModuleDownloadState(items: List<Any>): Single<ArrayList<Any>> =
        activityRepository.updateModuleDownloadState(ArrayList(items))

    fun clear() {
        lastSearch = null
    }

    private companion object {
        const val PROJECTION = "{\"hits\":1,\"count\":1,\"term\":1,\"searchId\":1,\"searchVersion\":1}"
    }
}
