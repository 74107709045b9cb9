package com.dornerio.tbapp.models.courses.mycourses.progress

import androidx.annotation.Keep

/** How far the student is through a class: [count] of its [totalCount] items done. */
@Keep
class CourseProgress {
    var count: Int? = 0
    var totalCount: Int? = 0
}
