package com.dornerio.tbapp.models.selvoLia.currentActivity

import androidx.annotation.Keep

@Keep
data class CurrentActivity(
    var moduleId: String = "",
    var moduleName: String = "",
    var sectionName: String = "",
    var isNextModule: Boolean = false,
    var sectionId: String = "",
    var moduleType: String = "",
    var nextCourse: String = "",
    var totalQuestions: Int = 0,
    var duration: Int = 0,
    var modulesComplete: String = "",
    var totalModules: String = ""
)
