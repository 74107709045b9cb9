package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

/** Shown when the picked day has no classes. */
@Keep
class DailyScheduleEmptyStateItem(var shouldShow: Boolean = false)
