package com.dornerio.tbapp.models.courses.allcourses

import androidx.annotation.Keep
import com.dornerio.tbapp.models.courses.mycourses.progress.CourseProgress
import com.dornerio.tbapp.models.coursesCategory.Course

/** One of the student's classes on home: its live video (if any), progress and card properties. */
@Keep
class Class {
    var _id: String = ""
    var title: String = ""
    var titles: String = ""
    var liveVideo: LiveVideo? = null
    var courseProgress: CourseProgress? = null
    var classProperties: Course.ClassProperties? = null

    val id: String get() = _id
}
