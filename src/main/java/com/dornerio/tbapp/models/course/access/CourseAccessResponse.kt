package com.dornerio.tbapp.models.course.access

import androidx.annotation.Keep

@Keep
class CourseAccessResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var access: Any? = null
        var enrolledViaEmi: Any? = null
    }
}
