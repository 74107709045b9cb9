/*
 * Holds untyped courseLanguages and an optional course title.
 */
package com.dornerio.tbapp.models.course.passCourse

import androidx.annotation.Keep

@Keep
class PassCourseOverview {
    var courseLanguages: Any? = null
    var courseTitle: String? = null
}
