/*
 * Holds a referral code, the cashback amount as text and three nullable image strings.
 */
package com.dornerio.tbapp.models.referral

import androidx.annotation.Keep

@Keep
data class NoReferredUser(
    var cashbackAmount: String = "",
    var referralCode: String = "",
    var cashbackImage: String? = "",
    var referrerCashbackImage: String? = "",
    var refereeCashbackImage: String? = ""
)
