/*
 * Fetches the referral card by handing the test id and personalized-learning flag straight to the
 * repository.
 */
package testpromotion

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

suspend fun referralResponseFetch(
    promotionRepository: PromotionRepository,
    testId: String,
    tryPersonalizedLearning: Boolean
): ReferralCardResponse = promotionRepository.fetchReferral(testId, tryPersonalizedLearning)
