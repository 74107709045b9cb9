/*
 * Fetches the few global doubts shown on the dashboard in one request with skip 0, limit 3 and no
 * subject ids. It sends searchQuery as entityType and sortOrder as tagFilter, turning null into an
 * empty string, plus the repository's exam and student ids.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import com.dornerio.tbapp.models.misc.DoubtsResponse

class DashboardDoubtsCoroutine(
    private val repo: DoubtRepository,
    private val searchQuery: String?,
    private val sortOrder: String?
) {

    suspend operator fun invoke(): DoubtsResponse {
        Log.e(
            "Doubts Repo", "Global doubts API call for dashboard"
        )
        return repo.api.getGlobalDoubts(
            entityType = searchQuery.orEmpty(),
            entityId = repo.getExamId(),
            skip = 0,
            limit = 3,
            subjectIds = "",
            lid = repo.getStudentId(),
            tagFilter = sortOrder.orEmpty(),
            screen = "dashboard"
        )
    }
}
