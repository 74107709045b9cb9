/*
 * One day in the schedule's date strip, and whether it is selected.
 */
package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DailyScheduleDate(
    var date: Date = Date(),
    var isSelected: Boolean = false
)
