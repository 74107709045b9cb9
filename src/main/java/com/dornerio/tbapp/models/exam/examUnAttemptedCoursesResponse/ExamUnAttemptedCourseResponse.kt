package com.dornerio.tbapp.models.exam.examUnAttemptedCoursesResponse

import androidx.annotation.Keep

@Keep
class ExamUnAttemptedCourseResponse {
    var data: Any? = null
    var success: Boolean = false
}
