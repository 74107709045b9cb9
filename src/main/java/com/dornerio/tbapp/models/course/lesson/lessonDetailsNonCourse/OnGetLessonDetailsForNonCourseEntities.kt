package com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.stateHandling.course.response.CoursesItem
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
        /** A class's length, in nanoseconds as entities give it. */
        var duration: Long? = null
        /** The courses the module belongs to; its row names the first. */
        var courses: List<CoursesItem>? = null
        var teacherIntroDetails: TeacherIntroDetails? = null
    }

    @Keep
    class TeacherIntroDetails {
        var entityId: String? = null
    }
}
