/*
 * Builds an ExamCategoryResponse from the target family details that StudentsRepo fetches on the
 * I/O dispatcher. Each super group gets its subtitle set and its checkbox cleared before it is
 * collected into the list.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.ExamCategoryResponse
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SyriTorRepo : BaseRepository() {

    val service: StudentsRepo = StudentsRepo()

    /**
     * The async block is awaited at once, so the fetch runs alone inside withContext. Its result
     * and any exception reach the caller.
     */
    suspend fun getExamCategoriesResponse() = withContext(ioDispatcher) {
        val superGroupsResponse = async { fetchTargetFamilyDetails() }
        superGroupsResponse.await().toExamCategoryResponse()
    }


    private suspend fun fetchTargetFamilyDetails() = service.getTargetFamilyDetails("")


    /**
     * The super group objects are changed in place, so the same instances sit in both the wrapped
     * response and the list. The count argument is always 0.
     */
    private fun TargetFamilyDetailsResponse.toExamCategoryResponse(): ExamCategoryResponse {
        val examCategoriesList = ArrayList<Any>()
        this.superGroupsData.superGroup.forEach {
            it.apply {
                setSubTitle()
                setCheckBox(false)
            }
            examCategoriesList.add(it)
        }
        return ExamCategoryResponse(this, examCategoriesList, 0)
    }

}
