package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

@Keep
data class DailyScheduleViewMoreItem(
    var shouldExpand: Boolean = false,
    var textResId: String = "",
    var classId: String = ""
)
