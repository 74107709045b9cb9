/*
 * Searches PYP targets for examId one page at a time, ten per page, with the exam type taken from
 * the repo.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.pypSubmodule.Target.PYPTarget

internal class ExamDataSearchCoroutine(private val repo: PreviousYearPaperRepo, private val examId: String, private val page: Int) {
    suspend operator fun invoke(): PYPTarget {
        return repo.pypService.searchPypTargets(examId, "targets", repo.examType, "pyp", page, 10)
    }
}
