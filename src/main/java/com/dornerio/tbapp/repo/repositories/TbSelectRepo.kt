package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.models.tbSelect.RequestACallWithCourseId
import android.content.res.Resources
import app.network.api.CourseApi
import app.network.api.MiscApi
import app.network.api.NotificationService
import app.network.api.TbSelectApi
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.customGroups.CustomGroupsResponse
import com.dornerio.tbapp.models.notification.NotificationCountResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.tbSelect.professionalSkills.ProfessionalSkillsClassesData
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesData
import com.dornerio.tbapp.models.supergroup.bannerDetails.SuperGroupBannerResponse
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.TargetSuperGroupCategoryPageResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoaching
import com.dornerio.tbapp.models.tbSelect.response.Classes
import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassNameItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDateResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDividerItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleViewMoreItem
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.models.viewType.TbSelectUniqueFeatureHeading
import com.dornerio.tbapp.models.tbSelect.TBSelectUniqueFeaturesModel
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import kotlinx.coroutines.withContext
import java.util.Calendar
import services.StudentsService
import java.util.Date

/**
 * The select home (paid courses, or skill courses when [skillCourse]): the student's classes and
 * daily schedule, scholarship test, pending EMIs, notification count, super-group banners
 * and custom groups. The fetches themselves stand in the *Fetch classes beside this one.
 */
class TbSelectRepo(
    private val resources: Resources,
    private val skillCourse: Boolean = false
) : BaseRepository() {

    private val miscApi: MiscApi = retrofit.create(MiscApi::class.java)
    private val studentsService: StudentsService = retrofit.create(StudentsService::class.java)
    private val notificationService: NotificationService = retrofit.create(NotificationService::class.java)

    private val tbSelectApi: TbSelectApi = retrofit.create(TbSelectApi::class.java)

    /** The lesson, schedule, course and testimonial calls of the fetches beside this one. */
    internal val otherApi get() = tbSelectApi
    internal val dailyScheduleApi get() = tbSelectApi
    internal val purchasedScheduleApi get() = tbSelectApi
    internal val api get() = tbSelectApi
    internal val courseStore get() = tbSelectApi
    fun getLessonsApiClient(): TbSelectApi = tbSelectApi
    fun getCourseStore(): TbSelectApi = tbSelectApi

    /** Testimonials of earlier batches: who they are and what they say. */
    internal val testimonialQuery = "{\"classes\":{\"_id\":1,\"titles\":1,\"testimonials\":1}}"

    fun isSkillCourse(): Boolean = skillCourse

    @get:JvmName("skillCourseFlag")
    val isSkillCourse: Boolean get() = skillCourse

    private val courseApi: CourseApi = retrofit.create(CourseApi::class.java)

    fun getCourseRepo(): CourseApi = courseApi

    /** A purchased class as the live-coaching card shows it, its state read against the server's [curTime]. */
    fun Classes.toLiveCoaching(curTime: String): LiveCoaching {
        val total = totalModules
        val state = when {
            total != null && total > 0 && modulesCompleted >= total -> "course_completed"
            DateUtils.parseServerDate(startDate).after(DateUtils.parseServerDate(curTime)) -> "course_not_started"
            else -> "course_ongoing"
        }
        return LiveCoaching(
            titles = titles,
            courseProgress = LiveCoaching.CourseProgress(total, modulesCompleted),
            isSkillCourse = isSkillCourse,
            state = state,
            startDate = DateUtils.formatDate(DateUtils.parseDate(startDate)),
            moduleList = modules,
            id = id,
            courseLogo = courseLogo
        )
    }

    fun getCourseType(): String = if (skillCourse) "skillCourse" else "select"

    /** The student's first target super group, empty before onboarding picked one. */
    fun superGroupIdOf(): String = MySharedPreferences.getSuperGroupTargetInfo()?.firstOrNull()?.id.orEmpty()

    fun userDataRepo(): UserDataRepo = UserDataRepo()

    fun getModuleMapper(): ModuleMapper = ModuleMapper.getInstance()

    fun getMiscApi(): MiscApi? = miscApi

    fun getSyriTorService(): StudentsService = studentsService

    /** A schedule bound as the server reads dates. */
    fun formatDate(date: Date): String = DateUtils.toRFC3339(date)

    /** Asks sales to call [mobile] back about [courseId]; [type] says which page asked. */
    suspend fun postRequestCall(mobile: String, courseId: String, type: String): CommonResponseWithMessageOnly =
        withContext(ioDispatcher) { studentsService.requestCallWithCourse(RequestACallWithCourseId(mobile, type), courseId) }

    suspend fun getMyClasses(): MyClassesResponse = withContext(ioDispatcher) { miscApi.getMyClasses("") }

    suspend fun getDailyScheduleClasses(date: DailyScheduleDate): DailyScheduleClassResponse =
        withContext(ioDispatcher) { DailyScheduleFetch(this@TbSelectRepo, date)() }

    suspend fun getScholarshipTest(): ScholarshipTest? =
        withContext(ioDispatcher) { TestBookSelectScholarshipTestFetch(this@TbSelectRepo)()?.apply { data.tests?.forEach { it.scholarshipCurTime = curTime } } }

    suspend fun getRegisteredTests(query: String): ScholarshipTest =
        withContext(ioDispatcher) { miscApi.getRegisteredTests(query) }

    /** The upcoming select classes as course cards, appended to [putIn]. */
    fun addUpcomingClasses(data: UpcomingClassesData, putIn: ArrayList<Any>): ArrayList<Any> {
        data.suggestedCourse?.let { putIn.addAll(it) }
        return putIn
    }

    /** The professional-skill courses as course cards, appended to [putIn]. */
    fun addSkillClasses(data: ProfessionalSkillsClassesData, putIn: ArrayList<Any>): ArrayList<Any> {
        putIn.addAll(data.classes)
        return putIn
    }

    /** Null while the student has hidden the EMI reminder (12 hours). */
    suspend fun getStudentEmi(): InstalmentResponse? =
        withContext(ioDispatcher) { StudentEmiFetch(this@TbSelectRepo)() }

    suspend fun getNotificationCount(): NotificationCountResponse? = withContext(ioDispatcher) {
        notificationService.getNotificationCount(MySharedPreferences.getUserId(), skillCourse)
    }

    suspend fun getCustomGroups(examIds: String): CustomGroupsResponse? =
        withContext(ioDispatcher) { miscApi.getCustomGroups(examIds, "") }

    suspend fun getSuperGroupBanners(type: String): SuperGroupBannerResponse? =
        withContext(ioDispatcher) { miscApi.getSuperGroupBanners(type) }

    suspend fun getSuperCategoryPageDetails(examId: String): TargetSuperGroupCategoryPageResponse? =
        withContext(ioDispatcher) { miscApi.getSuperCategory(examId) }

    /** The app version the schedules section needs; the select home shows it from this version on. */
    val requestCode: Int get() = DateUtils.getVersionCode(TBApplication.getInstance())

    /** Schedules belong to paid select courses, not skill courses. */
    fun shouldShowPromo(): Boolean = !skillCourse

    /** Modules a class shows before its view-more row is tapped. */
    fun getVisibleModuleCount(): Int = 3

    /** The schedule strip's days: today and the six after it. */
    fun getDailyDates(): List<DailyScheduleDate> = (0 until 7).map { offset ->
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
        DailyScheduleDate(day.time, offset == 0)
    }

    /**
     * The select home's sections in order: for a premium student the live-coaching card of each
     * purchased class and the schedule strip (its rows follow once loaded), the instalments due,
     * the scholarship tests, for others the upcoming courses and what select offers, the course
     * categories under their heading (before what select offers), then the referral card when the
     * student has one.
     */
    suspend fun getTBSelectData(): List<Any> = withContext(ioDispatcher) {
        val rows = arrayListOf<Any>()
        if (userDataRepo().getPremiumStatus(skillCourse).data?.isPremium == true) {
            val myClasses = getMyClasses()
            if (myClasses.classes.isNotEmpty()) rows.add(LiveCoachingCardData(myClasses.classes.map { it.toLiveCoaching(myClasses.curTime) }))
            rows.add(DailyScheduleDateResponse(getDailyDates(), shouldShowProgress = true))
        }
        getStudentEmi()?.data?.let { rows.addAll(it) }
        getScholarshipTest()?.takeIf { !it.data.tests.isNullOrEmpty() }?.let { rows.add(TbSelectScholarshipTestHeading()); rows.add(it) }
        if (rows.none { it is LiveCoachingCardData }) {
            val upcoming = courseStore.getUpcomingClasses("0", "4", superGroupIdOf(), skillCourse).data
            if (upcoming != null && !upcoming.suggestedCourse.isNullOrEmpty()) {
                addUpcomingClasses(upcoming, rows)
                rows.add(TbSelectUniqueFeatureHeading())
                rows.addAll(TBSelectUniqueFeaturesModel.getUniqueFeaturesSectionInSingleObject())
            }
        }
        CourseCategoryFetch(this@TbSelectRepo)().data.takeIf { it.isNotEmpty() }?.let { categories ->
            rows.addAll(rows.indexOfFirst { it is TbSelectUniqueFeatureHeading }.takeIf { it >= 0 } ?: rows.size, listOf(TBSelectCourseCategoryTitle(R.string.all_courses)) + categories)
        }
        runCatching { ReferralCardFetch(this@TbSelectRepo)() }.getOrNull()?.takeIf { it.data.card.title.isNotEmpty() }?.let { rows.add(it) }
        rows
    }

    /** The live-coaching card of the purchased class [courseId]. */
    suspend fun getLiveCoachingCardData(courseId: String): LiveCoachingCardData {
        val response = getMyClasses()
        val card = response.classes.filter { it.id == courseId }.map { it.toLiveCoaching(response.curTime) }
        return LiveCoachingCardData(card)
    }

    /**
     * A class's schedule rows for the day: a divider, its name, its modules (only the first
     * [getVisibleModuleCount] shown) and a view-more row when it has more.
     */
    fun getClassModules(dailyScheduleClass: DailyScheduleClass, curTime: String, date: DailyScheduleDate): ArrayList<Any> {
        val classId = dailyScheduleClass.id.toString()
        val rows = arrayListOf<Any>(DailyScheduleDividerItem(), DailyScheduleClassNameItem(dailyScheduleClass.name))
        dailyScheduleClass.modules.forEachIndexed { index, module ->
            module.parentCourseId = classId
            module.shouldVisible = index < getVisibleModuleCount()
            rows.add(module)
        }
        if (dailyScheduleClass.modules.size > getVisibleModuleCount()) {
            rows.add(DailyScheduleViewMoreItem(true, R.string.view_more, classId))
        }
        return rows
    }

    /**
     * The first page of the course category [categoryId]'s courses, with a view-all row when it
     * holds more; [withDetails] (skill courses) adds the earlier batches.
     */
    suspend fun getCourseCategoriesContent(categoryId: String, courseCreater: Long, withDetails: Boolean): List<Any> =
        withContext(ioDispatcher) {
            val content = fetchCourseCategoriesContent(categoryId, courseCreater)
            val items = mutableListOf<Any>()
            items.addAll(content.data.classes)
            if (content.data.count > content.data.classes.size) items.add(ViewAllSuggestedCourses("AllCourses"))
            if (withDetails) items.addAll(fetchCourseCategoryBatchTestimonial(false, categoryId)?.data?.batches.orEmpty())
            items
        }

    /** The category's courses from [startIndex], [itemsPerPage] of them. */
    suspend fun getAllCourses(categoryId: String, startIndex: Long, itemsPerPage: Int): List<Any> =
        withContext(ioDispatcher) { fetchAllCoursesCategoriesData(categoryId, startIndex, itemsPerPage).data.classes }

    /** The course's earlier batches from [startIndex], [itemsPerPage] of them. */
    suspend fun getPreviousBatches(courseId: String, startIndex: Long, itemsPerPage: Int): List<Any> =
        withContext(ioDispatcher) { fetchPreviousBatchesTestimonial(courseId, startIndex, itemsPerPage)?.data?.batches.orEmpty() }
}
