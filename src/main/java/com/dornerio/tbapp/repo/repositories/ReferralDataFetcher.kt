/*
 * Fetches a class's referral card, passing "selectInfo" as the context type and again
 * positionally, plus the stored referral id.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.prefs.MySharedPreferences

internal suspend fun SelvoLiaSelectDashboardRepo.fetchReferralData(
    classId: String
): ReferralCardResponse {
    return referralService.getReferralCard(
        categoryId = classId,
        contextType = "selectInfo",
        "selectInfo",
        MySharedPreferences.getReferId()
    )
}
