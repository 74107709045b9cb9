package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse

internal class IndividualYearFiltersCoroutine(private val useGroupId: Boolean, private val repo: PreviousYearPaperRepo, private val examId: String, private val subjectId: String, private val page: Int?, private val limit: Int, private val offset: Int) {
    suspend operator fun invoke(): IndividualYearFiltersTargetResponse {
        // With useGroupId, subjectId and repo.groupId are sent. Otherwise subjectId is not used,
        // and repo.defaultSubjectId and repo.userId are sent in their places.
        return if (useGroupId)
            repo.pypService.getIndividualYearFilters(examId, subjectId, page, limit, offset, repo.groupId)
        else
            repo.pypService.getIndividualYearFilters(examId, repo.defaultSubjectId, page, limit, offset, repo.userId)
    }
}
