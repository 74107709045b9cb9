package com.dornerio.tbapp.models.tbSelect.dailyPlan

import androidx.annotation.Keep

/** One day of a course's daily plan: its modules and how many of them are done. */
@Keep
class DailyPlanDayModules(
    var date: String,
    var moduleIdList: List<String>,
    var selectedDate: String
) {
    var countOfProgress: Int = 0
}
