package com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes

import androidx.annotation.Keep
import java.util.Date

/** A demo row of a course not bought; each kind of row (video, test, notes, ...) is one. */
@Keep
open class UnpurchasedModuleItemViewType(
    open var date: String = "",
    var instructorImage: String = "",
    open var isRegistered: Boolean = false,
    var bgImage: String = "",
    open var startTime: String = "",
    var endTime: String = "",
    var isSeen: Boolean = false,
    open var curTime: String = "",
    open var selvoLiaModuleBundle: com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle = com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle(),
    var moduleTitle: String = "",
    var instructoName: String = "",
    var subjectName: String = "",
    open var isActive: Boolean = false,
    var modulesCount: Int = 0,
    var modulesCompleted: Int = 0,
    var todayLiveClasspurchasedCourseModuleBundle: com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle = com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle(),
    var rescheduledInfo: String = "",
    var prevDate: String = "",
    var cta: String? = null
)
