package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.download.ModuleRows
import app.network.api.ClassApi
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.Gson
import kotlinx.coroutines.withContext

/**
 * A class's schedule by dates: the timetable, the date-wise schedule and a daily plan's classes,
 * and the dates the class runs between.
 */
class ScholarshipRepo(private val resources: Resources) : BaseRepository() {

    private val service: ClassApi = retrofit.create(ClassApi::class.java)

    private val projection = "{\"classes\":{\"_id\":1,\"title\":1,\"startTime\":1,\"endTime\":1,\"type\":1}}"

    /** The modules of [courseId]'s classes between two server dates, as the course dashboard's rows, each opening in its class and section. */
    suspend fun getSchedules(moduleFrom: String, moduleTo: String, courseId: String?, supportsLesson: Boolean): ArrayList<Any> =
        withContext(ioDispatcher) {
            val classes = service.getClassSchedule(courseId.orEmpty(), moduleFrom, moduleTo, supportsLesson, projection).data.classes.orEmpty()
            ArrayList<Any>(classes.flatMap { c ->
                c.modules.mapNotNull { ModuleRows.fromJson(Gson().toJsonTree(it).asJsonObject) }.onEach {
                    it.selvoLiaModuleBundle?.apply { this.courseId = courseId; secondCourseId = courseId; courseName = c.name; sectionId = it.sectionId; sectionName = it.sectionName }
                }
            })
        }

    suspend fun getDateWiseClassSchedule(from: String, to: String, courseId: String, genericCourse: Boolean = true): DailyScheduleClassResponse =
        withContext(ioDispatcher) { service.fetchClassSchedule(courseId, from, to, genericCourse, projection) }

    /** The timetable of [selvoLiaId] for the [calendarType] page (a week or a month) from [startAt] to [endAt]. */
    suspend fun getModules(selvoLiaId: String, calendarType: String, startAt: String, endAt: String, init: Boolean): DailyScheduleClassResponse =
        getDateWiseClassSchedule(startAt, endAt, selvoLiaId)

    /** The first and last day of the class, as the server writes dates. */
    suspend fun getClassDates(classId: String): Pair<String, String> = withContext(ioDispatcher) {
        val classType = service.getClassProduct(classId, "{\"classProperties\":{\"classType\":1}}").data.product.classProperties.classType
        Pair(classType.classFrom.orEmpty(), classType.classTill.orEmpty())
    }
}
