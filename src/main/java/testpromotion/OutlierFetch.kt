/*
 * Fetches the outlier response for one test from the promotion service, needing only the test id.
 */
package testpromotion

import com.dornerio.tbapp.models.scholarshipTest.rewards.OutlierResponse

suspend fun outlierFetch(
    promotionRepository: PromotionRepository,
    testId: String
): OutlierResponse = promotionRepository.testPromotionService().getTestOutlier(testId)
