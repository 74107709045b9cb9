/*
 * Holds screen name, demo and premium flags plus module, course and section details; section id,
 * section name and course name accept null.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class TestQuestionsActivityParams {
    var screenName: String = ""
    var isDemo : Boolean = false
    var isFromPremiumCourse : Boolean = false
    var moduleId: String = ""
    var courseId: String = ""
    var sectionName: String? = ""
    var sectionId: String? = ""
    var courseName: String? = ""
    /**
     * Defaults true, unlike the other two flags.
     */
    var isModuleAvailable : Boolean = true
}
