package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

/** The heading above a class's rows in the daily schedule. */
@Keep
class DailyScheduleClassNameItem(var name: String = "")
