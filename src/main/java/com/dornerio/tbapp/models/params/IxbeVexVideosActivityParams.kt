/*
 * Mutable holder of module, course and section details, class and module type strings and several
 * flags, with each field preset to a default.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
class IxbeVexVideosActivityParams {
    var moduleId : String = ""
    var moduleName : String = ""
    var courseId : String = ""
    var sectionId : String = ""
    var sectionName : String? = ""
    var courseName : String = ""
    var classType : String = ""
    var classProgress: ClassProgress? = null
    var isEnrolledCourse: Boolean = false
    var isDemo: Boolean = false
    var isSkillCourse : Boolean = false
    var isDeepLink: Boolean = false
    var isPaidCourse: Boolean = false
    var isModuleAvailable : Boolean = true
    var moduleType : String = ""
}
