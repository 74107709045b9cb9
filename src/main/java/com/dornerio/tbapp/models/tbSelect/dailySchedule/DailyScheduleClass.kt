package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DailyScheduleClass(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var name: String = "",
    var startTime: String = ""
)
