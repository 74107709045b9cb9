package com.dornerio.tbapp.models.referral

import androidx.annotation.Keep

/** The student's referral program: the cashback per referral, its pictures, and whom they referred. */
@Keep
data class ReferredUserResponse(
    var data: Data = Data()
) {
    @Keep
    data class Data(
        var cashbackAmount: Double = 0.0,
        var smallImageUrl: String? = null,
        var smallReferrerUrl: String? = null,
        var smallRefereeUrl: String? = null,
        var referrals: Referrals = Referrals()
    )

    /** id is the student's referral code; users the students who joined with it. */
    @Keep
    data class Referrals(
        var id: String = "",
        var users: List<ReferredUser> = emptyList()
    )

    /** A referred student; cashback is what the referrer earned from them (0 until they buy). */
    @Keep
    data class ReferredUser(
        var name: String = "",
        var status: String = "",
        var cashback: Double = 0.0
    )
}
