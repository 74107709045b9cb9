package com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OnGetLessonDetailsForNonCourseEntities {
    var data: Data = Data()
    var element: Any? = null

    @Keep
    class Data {
        var lesson: Lesson? = null
    }

    /** A lesson and its modules; a teacher's intro video is the module whose intro names that teacher. */
    @Keep
    class Lesson {
        var name: String? = null
        var modules: List<Module>? = null
    }

    @Keep
    class Module {
        @SerializedName("_id") var id: String? = null
        var name: String? = null
        /** "Video", "Notes", "Quiz", "Practice", "Test", ... */
        var type: String? = null
        var teacherIntroDetails: TeacherIntroDetails? = null
    }

    @Keep
    class TeacherIntroDetails {
        var entityId: String? = null
    }
}
