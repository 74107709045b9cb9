package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class EnrolledClassData {
    var classes: Classes = Classes()
    var course: Course = Course()
    var expired: Boolean = false
    var nextLiveClassStatusString: Any? = null
    var liveVideo: LiveVideo = LiveVideo()
    var nextLiveClassStatus: String = ""
    var nextLiveClassTimeLeft: Any? = null
    var percentage: Int = 0
    var progress: Int = 0
    var progressPercentage: Int = 0
    var title: String = ""

    @Keep
    class Classes {
        var _id: String = ""
        var classProperties: Any? = null
        var courseLogo: String = ""
        var titles: String = ""
    }

    @Keep
    class Course {
        var _id: String = ""
    }

    @Keep
    class LiveVideo {
        var duration: Int = 0
        var startTime: String = ""
    }
}
