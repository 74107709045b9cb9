/*
 * Holds a mutable, nullable list of courses that callers can edit in place.
 */
package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep
import com.dornerio.tbapp.models.coursesCategory.Course

@Keep
class PopularCourse {
    var classes: MutableList<Course>? = null
}
