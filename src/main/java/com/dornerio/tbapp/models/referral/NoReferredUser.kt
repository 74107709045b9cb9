package com.dornerio.tbapp.models.referral

import androidx.annotation.Keep

@Keep
data class NoReferredUser(
    var cashbackAmount: Int = 0,
    var referralCode: String = "",
    var cashbackImage: String = "",
    var referrerCashbackImage: String = "",
    var refereeCashbackImage: String = ""
)
