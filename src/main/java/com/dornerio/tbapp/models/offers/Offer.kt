/*
 * An offer's start and end times as strings. Gson reads _id from the "_id" key.
 */
package com.dornerio.tbapp.models.offers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Offer(
    var offerStartTime: String = "",
    var offerEndTime: String = "",
    @SerializedName("_id") var _id: String? = null
)
