package com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse

import androidx.annotation.Keep

@Keep
class OnGetLessonDetailsForNonCourseEntities {
    var data: Any? = null
    var element: Any? = null
}
