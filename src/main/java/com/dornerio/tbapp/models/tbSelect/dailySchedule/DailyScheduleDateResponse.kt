package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DailyScheduleDateResponse(
    var date: String = "",
    var dailyScheduleDateList: List<Any> = emptyList(),
    var shouldAutoScroll: Boolean = false,
    var shouldSmoothScroll: Boolean = false,
    var shouldVisible: Boolean = false,
    var shouldShowProgress: Boolean = false
)
