package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Reply to claiming a product whose price is 0: details.url carries the order's txn_id. */
@Keep
class FreeProductOrderResponse(
    var success: Boolean = false,
    var message: String = "",
    @SerializedName("data") var details: Details = Details()
) {
    @Keep
    class Details(var url: String = "")
}
