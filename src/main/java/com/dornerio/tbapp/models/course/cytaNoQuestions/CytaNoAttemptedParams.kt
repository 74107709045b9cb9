/*
 * Mutable holder of module, course and section ids and names, all defaulting to empty.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

class CytaNoAttemptedParams {
    var moduleId: String = ""
    var courseId: String = ""
    var courseName: String = ""
    var sectionName: String = ""
    var sectionId: String = ""
}
