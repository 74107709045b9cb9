/*
 * Returns an exam's subject filters from the repo's subject filter source, keyed by string in the
 * map's insertion order.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter

suspend fun SubjectFiltersFetch(repo: DoubtsRepo, examId: String): LinkedHashMap<String, SubjectFilter> {
    Log.e("Doubts Repo", "Subject Filters call")
    return repo.getSubjectFilterRepo().getSubjectFilters(examId)
}
