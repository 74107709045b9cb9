/*
 * Suspends until the scholarship API returns the rewards for the id fixed when the instance was
 * built.
 */
package testpromotion

import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewards

class ScholarshipRewardsCoroutine(
    private val repo: PromotionRepository,
    private val id: String
) {
    operator suspend fun invoke(): ScholarshipRewards {
        return repo.scholarshipApi.getScholarshipRewards(id)
    }
}
