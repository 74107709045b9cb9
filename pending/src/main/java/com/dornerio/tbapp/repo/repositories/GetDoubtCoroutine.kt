/*
 * Loads one doubt's detail view by starting three requests on the caller's scope before awaiting
 * any of them. They fetch the doubt itself, its answers using the page, limit and sort values read
 * from the repository, and subject filters only when subjectId is non-empty. The three results and
 * isMine go to buildDoubtResult, whose list becomes the return value.
 */
package com.dornerio.tbapp.repo.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class GetDoubtCoroutine(
    private val repo: DoubtRepository,
    private val subjectId: String?,
    private val isMine: Boolean,
    private val doubtId: String
) {
    suspend operator fun invoke(scope: CoroutineScope): ArrayList<Any> {

        val doubtDeferred = scope.async {
            repo.api.getDoubt(doubtId)
        }

        val subjectFiltersDeferred =
            if (!subjectId.isNullOrEmpty())
                scope.async {
                    repo.subjectFilterRepo
                        .getFilters(doubtId = subjectId)
                }
            else null

        val answersDeferred = scope.async {
            repo.api.getAnswers(
                doubtId = doubtId,
                page = repo.answerPage,
                pageLimit = repo.answerLimit,
                sort = repo.answerSort
            )
        }

        val doubtResponse = doubtDeferred.await()
        val subjectFilters = subjectFiltersDeferred?.await()
        val answersResponse = answersDeferred.await()

        return buildDoubtResult(
            repo,
            doubtResponse,
            subjectFilters,
            answersResponse,
            isMine
        )
    }
}
