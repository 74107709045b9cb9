/*
 * Fetches the referral card through the repo's moduleMapper, passing two empty strings and the
 * fixed value "testSeries".
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

internal class ReferralCardCoroutine(private val repo: PreviousYearPaperRepo) {
    suspend operator fun invoke(): ReferralCardResponse {
        return repo.moduleMapper.getReferralCard("", "", "testSeries")
    }

}
