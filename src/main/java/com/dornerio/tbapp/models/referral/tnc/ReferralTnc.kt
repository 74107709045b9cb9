package com.dornerio.tbapp.models.referral.tnc

import androidx.annotation.Keep

@Keep
data class ReferralTnc(
    var rows: String = ""
)
