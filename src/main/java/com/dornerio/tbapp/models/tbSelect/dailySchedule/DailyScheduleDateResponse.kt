package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DailyScheduleDateResponse(
    var dailyScheduleDateList: List<DailyScheduleDate> = emptyList(),
    /** False while the strip's day has not loaded yet. */
    var shouldVisible: Boolean = false,
    var shouldAutoScroll: Boolean = false,
    var shouldSmoothScroll: Boolean = false,
    /** The student picked this day (not the automatic today). */
    var isSpecific: Boolean = false,
    var shouldShowProgress: Boolean = false,
    var date: String = ""
)
