package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.lesson.GetLessonProgress
import com.dornerio.tbapp.models.course.lesson.LessonCompletedItem
import com.dornerio.tbapp.models.course.lesson.LessonRatingItem
import com.dornerio.tbapp.models.course.lesson.LessonResponse
import com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse.OnGetLessonDetailsForNonCourseEntities
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.download.ModuleRows
import com.google.gson.Gson

// The repositories LessonRepository is built from, under the names it gives them.
typealias CourseModuleRepo = CourseModuleRepository
typealias ICommonFeedbackRepo = FeedbackRepository
typealias IClassProgressRepo = SelvoLiaDashboardRepo
typealias IMasterclassRepo = MasterclassRepo

object Constants {
    const val TOKEN_UID = "server_token"
}

/** Reads the signed-in user's stored values by key (MySharedPreferences keeps them). */
object SharedPrefs {
    fun getInstance() = this

    fun getString(key: String): String? = if (key == Constants.TOKEN_UID) MySharedPreferences.getServerToken() else null
}

/**
 * A lesson outside a course's own pages (a masterclass series, or a course lesson opened by its parent): its name and
 * its modules as the rows their types are shown with, numbered in the lesson and open to a tap (the module's screen
 * tells its access); success only when the details came back. The completed row follows when the student's progress
 * holds every module as complete, and the rating row when the student has given the lesson no feedback yet.
 */
fun buildNonCourseLessonResponse(
    lessonId: String,
    details: OnGetLessonDetailsForNonCourseEntities?,
    lessonProgress: GetLessonProgress,
    courseId: String,
    feedback: Feedbacks,
    isPromoted: Boolean,
    isFreeLesson: Boolean,
    moduleId: String,
    subjectId: String,
    isDemoAvailable: Boolean,
) = LessonResponse().apply {
    success = details?.data?.lesson != null
    name = details?.data?.lesson?.name
    val modules = details?.data?.lesson?.modules.orEmpty()
    moduleList = ArrayList(modules.mapIndexedNotNull { i, module ->
        ModuleRows.fromJson(Gson().toJsonTree(module).asJsonObject.apply {
            addProperty("title", module.name)
            addProperty("entityPos", i)
            add("selvoLiaModuleBundle", Gson().toJsonTree(mapOf("moduleType" to module.type, "isActive" to true, "isLastEntity" to (i == modules.lastIndex))))
        })
    })
    val done = lessonProgress.data.lessonSummary.orEmpty().flatMap { it.modules.orEmpty() }.filter { it.status == "complete" }.map { it.id }
    if (modules.isNotEmpty() && modules.all { it.id in done }) moduleList = ArrayList(moduleList!! + LessonCompletedItem().also { it.lessonName = name.orEmpty() })
    if (success && feedback.data.isNullOrEmpty()) moduleList = ArrayList(moduleList!! + LessonRatingItem().also {
        it.courseId = courseId; it.lessonId = lessonId; it.lessonName = name.orEmpty()
    })
}
