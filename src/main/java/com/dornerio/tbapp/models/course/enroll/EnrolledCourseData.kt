/*
 * Pairs enrolled class data with the passesTestPassStart holder. curTime, both nested objects and
 * testPassStartsFrom all start non-null, so readers need no null checks when keys are absent.
 */
package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData

@Keep
class EnrolledCourseData {
    var curTime: String = ""
    var enrolledData: EnrolledClassData = EnrolledClassData()
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
