package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class PopularCourse {
    var classes: Any? = null
}
