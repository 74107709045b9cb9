package com.dornerio.tbapp.repo.repositories

import app.network.api.PurchasedSubjectApi
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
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
}
