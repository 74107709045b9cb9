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
    var nextCourse: NextCourse? = null,
    var totalQuestions: Int = 0,
    var duration: Long = 0,
    var modulesComplete: String = "",
    var totalModules: String = ""
)

/** The course a module continues in, where it belongs to another course than the one open. */
@Keep
data class NextCourse(var id: String? = null, var name: String? = null)
