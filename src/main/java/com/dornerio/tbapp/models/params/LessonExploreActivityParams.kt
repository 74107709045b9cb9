/*
 * Mutable holder of module and course ids, descriptive strings and three flags, all with defaults,
 * so a caller sets only the fields it needs.
 */
package com.dornerio.tbapp.models.params

class LessonExploreActivityParams {
    var moduleId : String = ""
    var courseId : String = ""
    var className : String = ""
    var entityType : String = ""
    var category : String = ""
    var screen : String = ""
    var examName : String = ""
    var parentType : String = ""
    var isDeeplink : Boolean = false
    var isSkillCourse : Boolean = false
    var isSaved : Boolean = false
}
