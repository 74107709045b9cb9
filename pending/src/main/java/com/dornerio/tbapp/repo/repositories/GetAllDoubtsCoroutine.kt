/*
 * Loads one page of doubts for a list screen. It picks a fetch function from pageType and
 * entityType, starts it with async on the caller's scope, and also starts a subject-filter fetch
 * when the entity is a product. For my_answer_doubt_page it also starts an answers fetch, and the
 * result is built from that instead of the doubt list. Every fetch is started before any is
 * awaited, so the wait is close to that of the slowest call rather than the sum.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class GetAllDoubtsCoroutine(
    private val repo: DoubtRepository,
    private val pageType: String?,
    private val entityType: String?,
    private val targetId: String?,
    private val userId: String?,
    private val page: Int,
    private val limit: Int,
    private val searchText: String?,
    private val status: String?,
    private val subjectId: String?
) {

    suspend operator fun invoke(scope: CoroutineScope): List<DoubtItemViewType> {

        // Branches are checked top to bottom and the first match wins, so a product on
        // all_doubts_page goes to the tag fetch, not the global one. Any pageType not named here,
        // including null and my_answer_doubt_page, falls through to the last two branches, which
        // differ only by entityType.
        val doubtsDeferred = when {
            pageType == "my_doubts_page" ->
                scope.async {
                    fetchMyDoubts(
                        repo, userId, entityType, targetId, page, limit, searchText, status
                    )
                }

            pageType == "all_doubts_page" && entityType == "product" ->
                scope.async {
                    fetchAllDoubtsByTag(
                        repo, entityType, targetId, page, limit, searchText
                    )
                }

            pageType == "all_doubts_page" ->
                scope.async {
                    fetchAllGlobalDoubts(
                        repo, entityType, targetId, page, limit, searchText, subjectId, userId
                    )
                }

            entityType == "product" ->
                scope.async {
                    fetchAllDoubtsNoTags(
                        repo, entityType, targetId, page, limit, searchText, status
                    )
                }

            else ->
                scope.async {
                    fetchAllGlobalDoubtsNoTags(
                        repo, entityType, targetId, page, limit, searchText, subjectId, userId
                    )
                }
        }

        // This is null unless entityType is product, and both awaits below use ?., so other entity
        // types pass null filters to the builders.
        val subjectFiltersDeferred =
            if (entityType == "product")
                scope.async { fetchSubjectFilters(repo, targetId) }
            else null

        val myAnswerDeferred =
            if (pageType == "my_answer_doubt_page")
                scope.async {
                    fetchMyAnswers(
                        repo, entityType, targetId, page, limit, searchText
                    )
                }
            else null

        // ---------- Await & build result ----------

        return if (pageType != "my_answer_doubt_page") {

            val response = doubtsDeferred.await()
            val subjectFilters = subjectFiltersDeferred?.await()

            buildDoubtsResult(
                repo,
                response,
                subjectFilters,
                pageType,
                userId
            )

        } else {

            val response = myAnswerDeferred?.await()
            val subjectFilters = subjectFiltersDeferred?.await()

            buildMyAnswerResult(
                repo,
                response,
                subjectFilters,
                pageType,
                userId
            )
        }
    }
}
