package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.NorraRioListResponse

internal class NorraRioCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val firstId:String,
        private val secondId:String,
        private val thirdId:String,
        private val fourthId:String
) {

    suspend fun run(): NorraRioListResponse {
        // The four ids are passed positionally in constructor order, and any request failure
        // propagates uncaught from run.
        return solutionRepository.testApi().getSavedTestQuestions(
                firstId, secondId, thirdId, fourthId
        )
    }

}
