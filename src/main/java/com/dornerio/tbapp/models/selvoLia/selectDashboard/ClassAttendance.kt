package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

/** The classes of a course the student attended. */
@Keep
class ClassAttendance(
    var data: Data? = null
) {
    @Keep
    class Data(
        var attendance: List<Any>? = null
    )
}
