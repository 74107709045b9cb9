package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Section(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var subsections: List<Any> = emptyList(),
    var name: String = ""
)
