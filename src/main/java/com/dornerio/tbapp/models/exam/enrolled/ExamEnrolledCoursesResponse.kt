/*
 * Holds a success flag and a nested Data whose enrolled-course list may stay null.
 */
package com.dornerio.tbapp.models.exam.enrolled

import androidx.annotation.Keep

@Keep
class ExamEnrolledCoursesResponse {
    var data: Data = Data()
    var success: Boolean = false

    @Keep
    class Data {
        var enrolledCourses: List<Any>? = null
    }
}
