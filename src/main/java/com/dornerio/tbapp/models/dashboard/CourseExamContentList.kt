package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class CourseExamContentList {
    var data: Data = Data()
    var targets: Any? = null

    @Keep
    class Data {
        var targets: Any? = null
    }
}
