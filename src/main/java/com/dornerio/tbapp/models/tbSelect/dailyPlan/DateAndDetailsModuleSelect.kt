/*
 * Wraps a daily-plan reply: day modules and class days as raw Gson trees, plus an optional parsed
 * map and a DailyPlanDayModules list.
 */
package com.dornerio.tbapp.models.tbSelect.dailyPlan

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class DateAndDetailsModuleSelect(
    var data: Data = Data()
) {
    data class Data(
        var dayModules: JsonElement? = null,
        var dayModulesMap: Map<String, List<String>>? = null,
        var moduleDaysList: List<DailyPlanDayModules>? = null,
        var classDays: JsonElement? = null
    )
}
