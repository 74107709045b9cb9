/*
 * Requests the mini analysis for a test from the promotion service, forwarding the
 * personalized-learning flag unchanged.
 */
package testpromotion

import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse

suspend fun miniAnalysisFetch(
    promotionRepository: PromotionRepository,
    testId: String,
    tryPersonalizedLearning: Boolean
): MiniAnalysisResponse = promotionRepository.testPromotionService().getMiniAnalysis(testId, tryPersonalizedLearning)
