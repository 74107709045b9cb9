package com.dornerio.tbapp.models.course.category

import androidx.annotation.Keep

@Keep
class UnEnrolledClassData {
    var classes: Any? = null
    var course: Any? = null
    var expired: Boolean = false
    var progress: Int = 0
    var title: String = ""
}
