package com.dornerio.tbapp.models.referral.tnc

import androidx.annotation.Keep

@Keep
data class ReferralTnc(
    var rows: List<Row> = emptyList()
) {
    /** One sheet row: its kind (such as "Terms and Conditions") and its text. */
    @Keep
    data class Row(var type: String = "", var value: String = "")
}
