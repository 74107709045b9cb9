package com.dornerio.tbapp.models.tbpass

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupPass(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var groupPurchaseInfo: String = ""
)
