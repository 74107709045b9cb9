/*
 * Returns scholarship survey data from the misc API, or null when getMiscApi() returns null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipSurvey

class ScholarshipSurveyFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): ScholarshipSurvey? {
        return repo.getMiscApi()?.getScholarshipSurveyData()
    }
}
