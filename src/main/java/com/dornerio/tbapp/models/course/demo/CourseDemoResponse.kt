package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class CourseDemoResponse {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var entities: Any? = null
        var sectionModule: Any? = null
    }
}
