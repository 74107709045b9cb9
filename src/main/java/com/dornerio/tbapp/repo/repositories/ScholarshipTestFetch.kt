/*
 * Fetches one scholarship test using the examId and testId given at construction, with testId sent
 * as userTestId, plus the skill-course flag. It returns null when getMiscApi() is null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest

class ScholarshipTestFetch(
    private val repo: TbSelectRepo,
    private val examId: String,
    private val testId: String,
) {

    suspend operator fun invoke(): ScholarshipTest? {
        return repo.getMiscApi()?.getScholarshipTest(
            examId = examId,
            userTestId = testId,
            isSkillCourse = repo.isSkillCourse(),
        )
    }
}
