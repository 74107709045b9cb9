/*
 * Fetches recommendations for one test id and projection with a single suspend call on the
 * repository's test API; failures propagate.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.recommend.RecommendResponse

internal class RecommendationCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val testId:String,
        private val projection:String
) {

    suspend fun run(): RecommendResponse {
        return solutionRepository.testApi().getTestRecommendations(testId, projection)
    }

}
