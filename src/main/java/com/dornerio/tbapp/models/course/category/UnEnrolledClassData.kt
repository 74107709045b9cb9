/*
 * Holds an unenrolled class with its id, course, expired flag, an Int progress and a title.
 */
package com.dornerio.tbapp.models.course.category

import androidx.annotation.Keep

@Keep
class UnEnrolledClassData {
    var classes: Classes = Classes()
    var course: com.dornerio.tbapp.models.coursesCategory.Course = com.dornerio.tbapp.models.coursesCategory.Course()
    var expired: Boolean = false
    var progress: Int = 0
    var title: String = ""

    @Keep
    class Classes {
        var _id: String = ""
        /**
         * Untyped, so Gson fills it with generic maps, lists or primitives rather than a model
         * class.
         */
        var classProperties: Any? = null
    }
}
