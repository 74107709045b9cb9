/*
 * Returns the subject filters for one id straight from the repository's filter store, as an
 * insertion-ordered map keyed by string.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter

class SubjectFiltersCoroutine(
    private val repo: DoubtRepository,
    private val doubtId: String
) {
    suspend operator fun invoke(): LinkedHashMap<String, SubjectFilter> =
        repo.subjectFilterRepo
            .getFilters(doubtId = doubtId)
}
