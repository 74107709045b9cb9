package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.Product

@Keep
class EnrolledClassData {
    var classes: Classes = Classes()
    var course: Course = Course()
    var expired: Boolean = false
    var nextLiveClassStatusString: Any? = null
    var liveVideo: LiveVideo = LiveVideo()
    var nextLiveClassStatus: String = ""
    var nextLiveClassTimeLeft: Long = 0L
    var percentage: Int = 0
    var progress: Progress = Progress()
    var progressPercentage: Int = 0
    var title: String = ""

    /** The next live class's status as the course list stored it: a shown text, "live_class_expired", or empty while it counts down. */
    fun getNextLiveClassStatusString(context: android.content.Context): String = nextLiveClassStatus

    @Keep
    class Classes {
        var _id: String = ""
        var classProperties: Product.ClassProperties = Product.ClassProperties()
        var courseLogo: String = ""
        var titles: String = ""
    }

    @Keep
    class Course {
        var _id: String = ""
    }

    /** How many of the course's items the student has done. */
    @Keep
    class Progress {
        var count: Int = 0
    }

    @Keep
    class LiveVideo {
        var duration: Int = 0
        var startTime: String = ""
    }
}
