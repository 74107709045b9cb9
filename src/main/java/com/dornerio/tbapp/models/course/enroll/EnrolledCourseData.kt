package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep

@Keep
class EnrolledCourseData {
    var curTime: String = ""
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
