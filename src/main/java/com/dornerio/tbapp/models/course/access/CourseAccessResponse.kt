package com.dornerio.tbapp.models.course.access

import androidx.annotation.Keep

@Keep
class CourseAccessResponse {
    var data: Data = Data()

    /** Set by the app on answers of the paid-course access check; it grants nothing by itself. */
    var paidAccount: Boolean = false

    fun setPaidAccount() {
        paidAccount = true
    }

    @Keep
    class Data {
        var access: Boolean = false
        var enrolledViaEmi: Boolean = false
        var isSkillCourse: Boolean = false
        var isPremium: Boolean = false
        var enrolledOn: String? = null
        var lastEnrolDate: String? = null
        var classFrom: String = ""
    }
}
