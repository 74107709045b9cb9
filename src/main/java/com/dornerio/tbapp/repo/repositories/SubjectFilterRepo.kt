package com.dornerio.tbapp.repo.repositories

import app.network.api.PurchasedSubjectApi
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaFilteredScheduleResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFiltersViewType
import io.reactivex.Single
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * The subjects a product's doubts can be filtered by.
 */
class SubjectFilterRepo : BaseRepository() {

    private val api = getRetrofit().create(PurchasedSubjectApi::class.java)

    /** The product's subjects in server order, the one whose id is [selectedFilter] marked selected. */
    suspend fun getSubjectFilter(productId: String, selectedFilter: String): ArrayList<SubjectFilter> =
        withContext(ioDispatcher) {
            val subjects = api.getDoubtSubjects(productId).data.subjects ?: arrayListOf()
            subjects.forEachIndexed { index, subject ->
                subject.position = index
                subject.isSelected = subject.id == selectedFilter
            }
            subjects
        }

    /** The doubt subjects of [productId] keyed by subject id, in server order. */
    suspend fun getSubjectFilters(productId: String): LinkedHashMap<String, SubjectFilter> =
        withContext(ioDispatcher) {
            val subjects = api.getDoubtSubjects(productId).data.subjects ?: arrayListOf()
            subjects.associateByTo(LinkedHashMap()) { it.id }
        }

    /** The subject filters a doubt (or product) [doubtId] can be filed under, keyed by subject id. */
    suspend fun getFilters(doubtId: String): LinkedHashMap<String, SubjectFilter> = getSubjectFilters(doubtId)

    /** The last subject chips built, reused until a refresh is forced. */
    private var filterItems = ArrayList<SubjectFilterItemViewType>()

    /**
     * The subject chips of the purchased course [courseId], each with its module counts, the one whose id is [subjectId] selected.
     * Without [fetchSubjectFilter] no chips; the chips of an earlier call are reused unless [forceFilterRefresh].
     */
    fun getSubjectFilters(
        courseId: String,
        subjectId: String?,
        fetchSubjectFilter: Boolean,
        forceFilterRefresh: Boolean
    ): Single<SubjectFiltersViewType> {
        if (!fetchSubjectFilter) return Single.just(SubjectFiltersViewType())
        val items: Single<ArrayList<SubjectFilterItemViewType>> =
            if (filterItems.isNotEmpty() && !forceFilterRefresh) Single.just(filterItems)
            else api.getPurchasedSubjects(courseId, true).map { response ->
                ArrayList((response.data.subjects ?: arrayListOf()).map {
                    SubjectFilterItemViewType(it.id, it.name, count = it.count, courseId = courseId)
                }).also { filterItems = it }
            }
        return items.map { list ->
            list.forEach { it.isSelected = it.subjectId == subjectId }
            SubjectFiltersViewType(list.isNotEmpty(), list.map { it.copy() })
        }
    }

    /** The chips with [subjectId] now the selected one. */
    fun getUpdatedFilters(subjectId: String): ArrayList<SubjectFilterItemViewType> {
        filterItems.forEach { it.isSelected = it.subjectId == subjectId }
        return ArrayList(filterItems.map { it.copy() })
    }

    /** The sections of the course [courseId]'s schedule that belong to the subject [subjectId]. */
    fun getSelvoLiaFilteredSchedule(courseId: String, subjectId: String): Single<SelvoLiaFilteredScheduleResponse> =
        api.getSelvoLiaSchedule(courseId, subjectId)
}
