package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep

@Keep
class CourseSearchBundle {
    var courseId: String = ""
}
