package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UnpurchasedModuleItemViewType(
    var date: String = "",
    var instructorImage: String = "",
    var isRegistered: Boolean = false,
    var bgImage: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var isSeen: Boolean = false,
    var curTime: String = "",
    var selvoLiaModuleBundle: com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle = com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle(),
    var moduleTitle: String = "",
    var instructoName: String = "",
    var subjectName: String = "",
    var isActive: Boolean = false,
    var modulesCount: Int = 0,
    var modulesCompleted: Int = 0,
    var todayLiveClasspurchasedCourseModuleBundle: com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle = com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle(),
    var rescheduledInfo: String = "",
    var prevDate: String = "",
    var cta: String? = null
)
