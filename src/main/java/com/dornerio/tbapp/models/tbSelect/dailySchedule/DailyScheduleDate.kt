package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DailyScheduleDate(
    var date: String = "",
    var isSelected: Boolean = false
)
