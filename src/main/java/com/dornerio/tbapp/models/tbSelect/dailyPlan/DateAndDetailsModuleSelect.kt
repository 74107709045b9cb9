package com.dornerio.tbapp.models.tbSelect.dailyPlan

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DateAndDetailsModuleSelect(
    var data: Data = Data()
) {
    data class Data(
        var dayModules: String = "",
        var dayModulesMap: String = "",
        var moduleDaysList: String = "",
        var classDays: Int = 0
    )
}
