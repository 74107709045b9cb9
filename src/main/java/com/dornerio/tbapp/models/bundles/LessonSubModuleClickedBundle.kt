/*
 * Mutable record of a clicked lesson sub-module: ids and moduleType start empty, the two names
 * null, both flags false.
 */
package com.dornerio.tbapp.models.bundles

import androidx.annotation.Keep

@Keep
class LessonSubModuleClickedBundle {
    var courseId: String = ""
    var courseName: String? = null
    var moduleId: String = ""
    var moduleName: String? = null
    var moduleType: String = ""
    var lessonId: String = ""
    var isAttempted: Boolean = false
    var isSkillCourse: Boolean = false
}
