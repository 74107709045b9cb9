package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SavedLessonListData(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0
)
