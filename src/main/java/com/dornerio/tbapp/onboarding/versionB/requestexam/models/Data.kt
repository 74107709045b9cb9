/*
 * Gson model for the nested data object; its one field reads the JSON key "Request Id", which
 * contains a space.
 */
package com.dornerio.tbapp.onboarding.versionB.requestexam.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(

        @SerializedName("Request Id")
        val requestId: String?
)
