/*
 * Gson model of one popular exam: its ID and display title.
 */
package com.dornerio.tbapp.onboarding.versionB.main.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TopTarget(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?
)
