package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class CourseExamContentList {
    var data: Any? = null
    var targets: Any? = null
}
