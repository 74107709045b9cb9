package com.dornerio.tbapp.models.onboarding

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var properties: Properties = Properties(),
    var selected: Boolean = false
) {
    /** Whether the student follows this exam; set by the lists, not sent by the server. */
    var isEnrolled: Boolean = false

    data class Properties(
        var title: String = "",
        var logo: String = "",
        var superGroupInfo: List<SuperGroupInfo> = emptyList()
    )

    data class SuperGroupInfo(
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    )
}
