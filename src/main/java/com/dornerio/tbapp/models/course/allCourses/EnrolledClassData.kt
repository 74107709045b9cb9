package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class EnrolledClassData {
    var classes: Any? = null
    var course: Any? = null
    var expired: Boolean = false
    var nextLiveClassStatusString: Any? = null
    var liveVideo: Any? = null
    var nextLiveClassStatus: String = ""
    var nextLiveClassTimeLeft: Any? = null
    var percentage: Int = 0
    var progress: Int = 0
    var progressPercentage: Int = 0
    var title: String = ""
}
