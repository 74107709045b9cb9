/*
 * Returns the referral card the repository builds from the id and flag passed at construction.
 */
package testpromotion

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

class ScholarshipReferralCoroutine(
    private val repo: PromotionRepository,
    private val id: String,
    private val flag: Boolean
) {
    operator suspend fun invoke(): ReferralCardResponse {
        return repo.getReferralResponse(id, flag)
    }
}
