/*
 * Gson model that reads the JSON key data into targetsData, which is empty by default.
 */
package com.dornerio.tbapp.models.suggestedTargets

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestedTargetsResponse(
    @SerializedName("data")
    var targetsData: TargetsData = TargetsData()
)
