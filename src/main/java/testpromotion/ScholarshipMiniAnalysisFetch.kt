/*
 * Issues the same mini analysis call as miniAnalysisFetch, passing the test id and flag straight
 * through.
 */
package testpromotion

import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse

suspend fun scholarshipMiniAnalysisFetch(
    promotionRepository: PromotionRepository,
    testId: String,
    tryPersonalizedLearning: Boolean
): MiniAnalysisResponse = promotionRepository.testPromotionService().getMiniAnalysis(testId, tryPersonalizedLearning)
