package com.dornerio.tbapp.models.exam.enrolled

import androidx.annotation.Keep

@Keep
class ExamEnrolledCoursesResponse {
    var data: Any? = null
    var success: Boolean = false
}
