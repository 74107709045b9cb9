/*
 * Gson model wrapping the list of super groups in a response.
 */
package com.dornerio.tbapp.onboarding.versionB.main.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("superGroup")
    val superGroup: List<SuperGroup>
)
