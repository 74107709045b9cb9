/*
 * Fetches the trending exams response directly from the repository's service, taking no arguments
 * and returning it unchanged.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.PypTrendingExamsResponse

class PypTrendingExamsFetch(private val repo: PreviousYearPaperRepo) {

    suspend fun fetch(): PypTrendingExamsResponse {
        return repo.pypService.getPypTrendingExams()
    }
}
