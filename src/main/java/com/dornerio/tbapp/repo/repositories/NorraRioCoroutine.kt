/*
 * Fetches a NorraRioListResponse of saved test questions with one suspend call on the repository's
 * test API, using ids set at construction.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.NorraRioListResponse

internal class NorraRioCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val testId:String,
        private val parentId:String,
        private val parentType:String,
        private val lessonId:String
) {

    /**
     * Failures from the API call propagate to the caller.
     */
    suspend fun run(): NorraRioListResponse {
        return solutionRepository.testApi().getSavedTestQuestions(
                testId, parentId, parentType, lessonId
        )
    }

}
