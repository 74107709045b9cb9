/*
 * Loads a student's class schedule progress from ClassProgressService and keeps the resulting
 * ClassSummary in the local database. getClassSummaries chooses between the schedule-progress call
 * and the lesson-progress call, whose result mapLessonProgress reshapes into the schedule response
 * shape before the summary is cached. A module's video watch progress is read either after such a
 * fresh fetch or from the cached summary. updateWatchProgress edits the cached summary in place
 * and writes it back.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.course.lesson.GetLessonProgress
import com.dornerio.tbapp.models.misc.ClassProgressData
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.selvoLia.ClassProgressModuleList
import com.dornerio.tbapp.models.selvoLia.ClassSummary
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single
import app.network.api.ClassProgressService

class ClassProgressRepo : BaseRepository() {

    private val service: ClassProgressService = retrofit.create(ClassProgressService::class.java)
    private var classSummaryDao = AppDatabase.getInstance().classSummaryDao()

    suspend fun fetchClassProgress(
        classId: String?, studentId: String?
    ): SelvoLiaScheduleProgressResponse =
        service.getCourseScheduleProgressAsync(classId, studentId)

    /** The student's progress through the class [classId]'s schedule. */
    fun getClassProgress(classId: String): Single<SelvoLiaScheduleProgressResponse> =
        service.getCourseScheduleProgress(classId, MySharedPreferences.getUserId().orEmpty())

    /**
     * Unlike fetchClassProgress, the student id comes from the stored user id rather than from the
     * caller.
     */
    suspend fun fetchStudentProgress(classId: String?): SelvoLiaScheduleProgressResponse {
        val studentId = MySharedPreferences.getUserId()
        return service.getCourseScheduleProgressAsync(
            classId, studentId
        )
    }

    suspend fun fetchLessonProgress(liveClassId: String?): GetLessonProgress {
        // A null liveClassId throws NullPointerException here before any request is made.
        return service.getLessonProgress(liveClassId!!)
    }

    private fun mapLessonProgress(
        progress: GetLessonProgress?, classId: String?
    ): SelvoLiaScheduleProgressResponse? {
        // Only the first lesson summary is used; it becomes a class summary with one module list
        // keyed by the lesson id, with classId defaulting to an empty string. A null progress,
        // data or list gives null, and an empty list throws at get(0), which the catch also turns
        // into null.
        return try {
            progress?.data?.lessonSummary?.get(0)?.let { lesson ->
                SelvoLiaScheduleProgressResponse(
                    true, ClassProgressData(
                        ClassSummary(
                            lesson._id, "", arrayListOf(
                                ClassProgressModuleList(
                                    lesson._id, lesson.modules, null
                                )
                            ), classId.orEmpty(), lesson.lastActivity, lesson.sid
                        ), 0, ""
                    ), progress.curTime ?: ""
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun cacheClassSummary(
        response: SelvoLiaScheduleProgressResponse?
    ): ClassSummary? {
        // A null response returns null without touching the database; otherwise the summary is
        // stored and also returned, so callers get exactly what was cached.
        if (response == null) {
            return null
        }
        classSummaryDao.insertClassSummary(response.data.classes)
        return response.data.classes
    }

    private fun getWatchProgress(classSummary: ClassSummary?, moduleId: String?): Long {
        // Every section is scanned and a later match overwrites an earlier one: if the module
        // appears in two sections with progress 30 and 45, the result is 45. No match or a missing
        // video event gives 0.
        var watchProgress = 0L
        classSummary?.sections?.forEach { week ->
            week.modules?.forEach { module ->
                if (module.id == moduleId) {
                    module.videoEvent?.watchProgress?.let {
                        watchProgress = it.toLong()
                    }
                }
            }
        }
        return watchProgress
    }


    fun fetchClassProgressSingle(classId: String): Single<SelvoLiaScheduleProgressResponse> {
        return service.getCourseScheduleProgress(
            classId, MySharedPreferences.getUserId()
        )
    }

    suspend fun getClassSummaries(
        classId: String?,
        lessonId: String?,
        useLessonProgress: Boolean
    ): ClassSummary? = withContext(ioDispatcher) {

        // async followed at once by await runs the fetch sequentially; lessonId is used only when
        // useLessonProgress is true, and classId is used otherwise.
        val selvoLiaScheduleProgressResponse = async {
            if (!useLessonProgress) {
                fetchStudentProgress(classId)
            } else {
                mapLessonProgress(fetchLessonProgress(lessonId), classId)
            }
        }.await()

        return@withContext cacheClassSummary(selvoLiaScheduleProgressResponse)
    }

    fun getClassSummary(classId: String?): ClassSummary? {
        return classSummaryDao.getClassSummary(classId)
    }

    suspend fun getVideoWatchProgress(
        classId: String?, moduleId: String?, lessonId: String?, useLessonProgress: Boolean
    ): Long = withContext(ioDispatcher) {

        // Each call performs a network fetch and rewrites the cached summary before the progress
        // is read.
        val classSummary = getClassSummaries(classId, lessonId, useLessonProgress)
        getWatchProgress(classSummary, moduleId)
    }

    /**
     * Reads only the cached summary, using the same scan as getWatchProgress; the result is never
     * null and is 0 when nothing is cached or matched.
     */
    fun getSavedVideoWatchProgress(classId: String, moduleId: String): Long? {
        val classSummary = getClassSummary(classId)
        var watchProgress = 0L
        classSummary?.sections?.forEach { week ->
            week.modules?.forEach { module ->
                if (module.id == moduleId) {
                    module.videoEvent?.watchProgress?.let {
                        watchProgress = it.toLong()
                    }
                }
            }
        }
        return watchProgress
    }

    fun updateWatchProgress(classId: String?, moduleId: String?, watchProgress: Long) {

        var classSummary = classSummaryDao.getClassSummary(classId)
        classSummary?.sections?.forEach { week ->
            week.modules?.forEach { module ->
                if (module.id == moduleId) {
                    // Modules without a video event are left unchanged. The whole summary is then
                    // written back, and nothing is written when no summary is cached for classId.
                    module.videoEvent?.watchProgress = watchProgress
                }
            }
        }
        classSummary?.let {
            classSummaryDao.insertClassSummary(classSummary)
        }
    }

}
