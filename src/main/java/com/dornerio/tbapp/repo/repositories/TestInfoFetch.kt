/*
 * Fetches the overview of the single test whose id was given at construction from the repository's
 * service, returning the wrapped response unchanged.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.TestResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse

class TestInfoFetch(private val repo: PreviousYearPaperRepo, private val testId: String) {

    suspend fun fetch(): BaseResponse<TestResponse> {
        return repo.pypService.getTestOverview(testId)
    }
}
