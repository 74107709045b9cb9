/*
 * Gets recommendations for a test, pairing the caller's test id with the repository's promotion
 * key.
 */
package testpromotion

import com.dornerio.tbapp.models.tests.recommend.RecommendResponse

suspend fun recommendedResponseFetch(
    promotionRepository: PromotionRepository,
    testId: String
): RecommendResponse = promotionRepository.testPromotionService().getTestRecommendations(testId, promotionRepository.testPromotionKey())
