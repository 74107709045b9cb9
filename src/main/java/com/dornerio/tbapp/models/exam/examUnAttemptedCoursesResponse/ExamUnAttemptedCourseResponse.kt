/*
 * Wraps a success flag and Data; the course list may be null, and so may any entry in it.
 */
package com.dornerio.tbapp.models.exam.examUnAttemptedCoursesResponse

import androidx.annotation.Keep

@Keep
class ExamUnAttemptedCourseResponse {
    var data: Data = Data()
    var success: Boolean = false

    @Keep
    class Data {
        var courses: List<com.dornerio.tbapp.models.coursesCategory.Course?>? = null
        var labels: String? = null
    }
}
