/*
 * Fetches a single doubt by id with one API call and returns the response as is.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.DoubtResponse

class DoubtFetchCoroutine(
    private val repo: DoubtRepository,
    private val doubtId: String
) {
    suspend operator fun invoke(): DoubtResponse =
        repo.api.getDoubt(doubtId = doubtId)
}
