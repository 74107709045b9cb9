/*
 * Returns the referral card built by the repository from the id and flag supplied at construction,
 * unchanged.
 */
package testpromotion

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

class WithoutRecommendationReferralCoroutine(
    private val repo: PromotionRepository,
    private val id: String,
    private val flag: Boolean
) {
    operator suspend fun invoke(): ReferralCardResponse {
        return repo.getReferralResponse(id, flag)
    }
}
