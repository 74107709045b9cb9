/*
 * Mutable holder of module, course and section details plus enrollment and demo flags, filled by
 * assignment after construction.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress

@Keep
class IxbeVexNotesActivityParams {
    var moduleId: String = ""
    var moduleName: String = ""
    var courseId: String = ""
    var courseName: String = ""
    var sectionName: String? = ""
    var sectionId: String = ""
    var classProgress: ClassProgress? = null
    var isDemo: Boolean = false
    var paidCourse: Boolean = false
    var enrolledCourse: Boolean = false
    /**
     * Unlike the other flags, this one starts true.
     */
    var isModuleAvailable : Boolean = true
}
