/*
 * Wraps a nullable course list in a Data object that is created by default.
 */
package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class PopularCoursesResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var classes: List<com.dornerio.tbapp.models.coursesCategory.Course>? = null
    }
}
