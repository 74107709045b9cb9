/*
 * Holds test, module and course ids plus nullable section and course names; module availability
 * defaults true.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class TestAnalysisActivityParams {
    var testId : String = ""
    var moduleId : String = ""
    var courseId : String = ""
    var sectionName : String? = ""
    var sectionId : String? = ""
    var courseName : String? = ""
    var isModuleAvailable : Boolean = true
}
