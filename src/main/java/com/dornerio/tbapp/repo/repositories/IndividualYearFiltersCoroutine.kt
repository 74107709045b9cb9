package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse

internal class IndividualYearFiltersCoroutine(private val hasStage: Boolean, private val repo: PreviousYearPaperRepo, private val targetId: String, private val stage: String, private val year: Int?, private val skip: Int, private val limit: Int) {
    suspend operator fun invoke(): IndividualYearFiltersTargetResponse {
        // With hasStage, stage and repo.yearWiseTestsProjection are sent. Otherwise stage is not used,
        // and repo.defaultSubjectId and repo.defaultYearWiseTestsProjection are sent in their places.
        return if (hasStage)
            repo.pypService.getIndividualYearFilters(targetId, stage, year, skip, limit, repo.yearWiseTestsProjection)
        else
            repo.pypService.getIndividualYearFilters(targetId, repo.defaultSubjectId, year, skip, limit, repo.defaultYearWiseTestsProjection)
    }
}
