package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class CourseDemoResponse {
    var curTime: String = ""
    var data: Any? = null
}
