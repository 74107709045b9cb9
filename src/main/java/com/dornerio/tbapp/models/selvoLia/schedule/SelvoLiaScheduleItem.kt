package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep

@Keep
data class SelvoLiaScheduleItem(
    var title: String = "",
    var percentage: String = "",
    var attemptedItems: String = "",
    var totalItems: Int = 0,
    var selvoLiaSectionBundle: SelvoLiaSectionBundle = SelvoLiaSectionBundle(),
    var sectionId: String = "",
    var index: Int = 0
)
