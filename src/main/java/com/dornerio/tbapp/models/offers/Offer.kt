package com.dornerio.tbapp.models.offers

import androidx.annotation.Keep

@Keep
data class Offer(
    var offerStartTime: String = "",
    var offerEndTime: String = ""
) {
    // TODO method get_id()
}
