package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep

@Keep
class CourseEnrollResponse {
    var data: Any? = null
    var success: Boolean = false
}
