package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubjectGridItem(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var title: String = "",
    var subTitle: String = ""
)
