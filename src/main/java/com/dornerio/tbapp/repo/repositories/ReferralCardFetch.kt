/*
 * Fetches the referral card through the module mapper, with the discount target chosen from the
 * repo's skill-course flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

class ReferralCardFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): ReferralCardResponse {
        // isSkillCourse() is read here and again in the call below. True gives "skillCourse" and
        // false gives "select".
        val discountFor = if (repo.isSkillCourse()) {
            "skillCourse"
        } else {
            "select"
        }
        return repo.getModuleMapper().getReferralCard(
            moduleOne = "",
            moduleTwo = "",
            discountFor = discountFor,
            isSkillCourse = repo.isSkillCourse(),
        )
    }
}
