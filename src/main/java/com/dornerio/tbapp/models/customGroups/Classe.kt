/*
 * Wraps one course, giving its _id and courseLogo; both default to empty strings.
 */
package com.dornerio.tbapp.models.customGroups

import androidx.annotation.Keep

@Keep
class Classe {
    var course: Course = Course()

    @Keep
    class Course {
        var _id: String = ""
        var courseLogo: String = ""
    }
}
