/*
 * A group pass: its id from "id" or "_id", its purchase info as a raw JSONObject, and its cost.
 */
package com.dornerio.tbapp.models.tbpass

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

@Keep
data class GroupPass(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var groupPurchaseInfo: JSONObject? = null,
    var cost: Int = 0
)
