package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest

/**
 * Fetch scholarship test details for the student, null if the API client is unavailable
 */
class TestBookSelectScholarshipTestFetch(private val repo: TbSelectRepo) {

    /**
     * Unlike ScholarshipTestFetch, this takes no exam or test id, so callers cannot pick a
     * specific test.
     */
    suspend operator fun invoke(): ScholarshipTest? {
        // exam and test ids take their defaults, only the isSkillCourse flag is passed
        return repo.getMiscApi()?.getScholarshipTest(
            isSkillCourse = repo.isSkillCourse()
        )
    }
}
