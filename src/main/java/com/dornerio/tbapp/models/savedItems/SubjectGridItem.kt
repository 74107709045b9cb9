package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One subject of the saved grid: its name, how many items are saved under it and the text saying so. */
@Keep
data class SubjectGridItem(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    @SerializedName(value = "title", alternate = ["name"]) var title: String = "",
    var subTitle: String = "",
    var count: Int? = null
)
