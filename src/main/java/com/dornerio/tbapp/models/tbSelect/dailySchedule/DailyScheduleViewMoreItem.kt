/*
 * A view-more row that toggles a class's expansion, labelled by a string resource id.
 */
package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

@Keep
data class DailyScheduleViewMoreItem(
    var shouldExpand: Boolean = false,
    var textResId: Int = 0,
    var classId: String = ""
)
