/*
 * A day's schedule reply: its classes, null when absent, and the server's current time as a
 * string.
 */
package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

@Keep
data class DailyScheduleClassResponse(
    var data: Data = Data(),
    var curTime: String = ""
) {
    data class Data(
        var classes: List<DailyScheduleClass>? = null
    )
}
