package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.download.ModuleRows
import app.network.api.ClassApi
import app.network.api.CourseApi
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.viewType.LearningPassViewType
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.BaseRepository
import com.google.android.exoplayer2.offline.Download
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * A course's activity as its schedule screens show it: the student's next activity, the course
 * dashboard (announcements, pending instalments, modules) and the offline download state of each
 * video row. Keeps the last dashboard built, so single cards can be dismissed.
 */
class ActivityRepository(
    private val resources: Resources,
    private val isSkillCourse: Boolean = false
) : BaseRepository() {

    private val dashboardRepo = SelvoLiaDashboardRepo()
    private val configDao by lazy { AppDatabase.getInstance().videoDownloadConfigDao() }
    private val classApi = retrofit.create(ClassApi::class.java)
    private val courseApi = retrofit.create(CourseApi::class.java)
    private val scheduleRepo by lazy { SelvoLiaRepo() }
    private var dashboardItems = ArrayList<Any>()

    suspend fun getNextActivityData(courseId: String): CurrentActivityData =
        dashboardRepo.fetchNextActivityData(courseId)

    /** The same list with each module row's download state and progress read from its saved download. */
    fun updateModuleDownloadState(items: ArrayList<Any>): Single<ArrayList<Any>> = Single.fromCallable {
        items.forEach { item ->
            if (item is ModuleItemViewType) {
                val saved = configDao.getDownloadConfig(item.id)
                item.downloadState = saved?.isDownloaded ?: -1
                item.downloadProgress = saved?.moduleType?.downloadProgress ?: 0
            }
        }
        items
    }

    /**
     * The dashboard of course [courseId]: its announcements card, instalments due (unless the EMI
     * reminder was put off) and its modules, each stamped with the course. A failed announcements
     * or instalments request leaves its card out. [courseResponse] is the student's access to the
     * course, read by the dashboard screen itself.
     */
    fun getSelvoLiaDashboard(
        courseId: String,
        courseName: String,
        disableAnalysis: Boolean,
        courseResponse: CourseAccessResponse?
    ): Single<ArrayList<Any>> = Single.fromCallable { runBlocking { buildDashboard(courseId, courseName, courseResponse) } }

    /** The dashboard of a skill course, built the same way. */
    suspend fun getSkillCoursesDashboard(courseId: String, courseName: String?): ArrayList<Any> =
        withContext(ioDispatcher) { buildDashboard(courseId, courseName.orEmpty()) }

    private suspend fun buildDashboard(courseId: String, courseName: String, access: CourseAccessResponse? = null): ArrayList<Any> {
        val list = ArrayList<Any>()
        // a course the student has not bought offers its learning pass: the dashboard then shows the buy card
        val courseAccess = access ?: runCatching { courseApi.fetchCourseAccess(courseId) }.getOrNull()
        if (courseAccess != null && !courseAccess.data.access) list.add(LearningPassViewType())
        runCatching { dashboardRepo.fetchSkillCoursesAnnouncements(courseId) }.getOrNull()
            ?.data?.announcements?.takeIf { it.isNotEmpty() }
            ?.let { list.add(AnnouncementsList(ArrayList(it), id = courseId)) }
        runCatching { dashboardRepo.fetchSkillCoursesEmi(courseId) }.getOrNull()?.data?.let { list.addAll(it) }
        classApi.getSelvoLiaDashboard(courseId).blockingGet().data?.modules.orEmpty().mapNotNull(ModuleRows::fromJson).forEach {
            it.courseName = courseName
            // a quiz opens with the course as secondCourseId and its name, as the module list's rows carry them
            it.selvoLiaModuleBundle?.apply { this.courseId = courseId; secondCourseId = courseId; this.courseName = courseName }
            list.add(it)
        }
        dashboardItems = list
        return list
    }

    /** Whether a saved video's download has failed: its offline licence can no longer be renewed. */
    fun getDoesExpiredLicenseExist(): Boolean = runBlocking(ioDispatcher) {
        configDao.getAllDownloadConfigs().any { it.isDownloaded == Download.STATE_FAILED }
    }

    fun getSelvoLiaFilteredSchedule(courseId: String, subjectId: String): Single<SelvoLiaScheduleItemViewType> =
        scheduleRepo.getSelvoLiaFilteredSchedule(courseId, subjectId)

    fun getUpdatedFilters(subjectId: String): ArrayList<SubjectFilterItemViewType> = scheduleRepo.getUpdatedFilters(subjectId)

    /** The last dashboard without the announcements card of [id]. */
    fun removeAnnouncement(id: String): ArrayList<Any> {
        dashboardItems = ArrayList(dashboardItems.filterNot { it is AnnouncementsList && it.id == id })
        return dashboardItems
    }

    /** The last dashboard without the instalment [id]. */
    fun removeEmiElement(id: String): ArrayList<Any> {
        dashboardItems = ArrayList(dashboardItems.filterNot { it is InstalmentDetails && it._id == id })
        return dashboardItems
    }
}
