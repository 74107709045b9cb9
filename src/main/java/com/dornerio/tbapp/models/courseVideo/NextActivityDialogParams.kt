package com.dornerio.tbapp.models.courseVideo

import androidx.annotation.Keep

/** The next lesson entity the video screen moves to once the current one is done. */
@Keep
class NextActivityDialogParams {
    var entityType: String = ""
    var isFromNonCourseEntity: Boolean = false
    var courseId: String = ""
    var courseName: String? = null
    var moduleId: String = ""
    var moduleName: String = ""
    var lessonId: String = ""
    var parentId: String = ""
    var parentType: String = ""
    var isDemoLesson: Boolean = false
    var maxQ: Any? = null
    var isSkillCourse: Boolean = false
}
