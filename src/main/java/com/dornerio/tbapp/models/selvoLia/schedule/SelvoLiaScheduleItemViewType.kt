package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep

@Keep
data class SelvoLiaScheduleItemViewType(
    var filterList: String = "",
    var sectionList: List<Any> = emptyList(),
    var isFilterPresent: Boolean = false
)
