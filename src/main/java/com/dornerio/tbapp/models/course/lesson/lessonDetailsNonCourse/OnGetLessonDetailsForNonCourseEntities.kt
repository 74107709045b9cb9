package com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse

import androidx.annotation.Keep

@Keep
class OnGetLessonDetailsForNonCourseEntities {
    var data: Data = Data()
    var element: Any? = null

    @Keep
    class Data {
        var lesson: Any? = null
    }
}
