package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class PopularCoursesResponse {
    var data: Any? = null
}
