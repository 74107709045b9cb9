/*
 * Retrofit endpoints for a student's class: dashboard, current activity, schedule, announcements,
 * attendance, leaderboard, stats and product data. Retrofit builds each request from the
 * annotations, filling {…} segments from @Path arguments and appending @Query arguments. Members
 * returning Single produce an RxJava Single that emits one decoded body or an error, while suspend
 * members return the decoded body directly and throw on an HTTP error. The interface holds no
 * state, so its calls need no particular order.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.selvoLia.SelvoLiaDashboardResponse
import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAttendance
import com.dornerio.tbapp.models.selvoLia.selectDashboard.SelectDashboardLeaderboardData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.classLeaderboard.ClassLeaderboard
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Most calls come in pairs on the same URL, one returning a Single and one a suspend function. A path
 * or query change has to be made to both members of a pair.
 */
interface ClassApi {

    /**
     * supportsLesson defaults to true, so getSelvoLiaDashboard(id) requests
     * api/v1/classes/id/dashboard?supportsLesson=true; pass false to send supportsLesson=false
     * instead.
     */
    @GET("api/v1/classes/{productId}/dashboard")
    fun getSelvoLiaDashboard(
        @Path("productId") productId: String,
        @Query("supportsLesson") supportsLesson: Boolean = true
    ): Single<SelvoLiaDashboardResponse>

    /**
     * The class is chosen through the classId query on a students/me path rather than through a
     * path segment.
     */
    @GET("api/v1/students/me/current-activity")
    suspend fun getCurrentActivity(
        @Query("classId") classId: String
    ): CurrentActivityData

    @GET("api/v2_1/products/{courseId}")
    fun observeSelvoLiaSchedule(
        @Path("courseId") courseId: String
    ): Single<SelvoLiaScheduleResponse>

    /**
     * Same URL as observeSelvoLiaSchedule, but this member also sends __projection, which the
     * Single variant cannot; getClassProduct requests the same products URL and decodes it as a
     * CourseResponse instead.
     */
    @GET("api/v2_1/products/{courseId}")
    suspend fun getSelvoLiaSchedule(
        @Path("courseId") courseId: String,
        @Query("__projection") projection: String
    ): SelvoLiaScheduleResponse

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path part of
     * the base URL is dropped, unlike the relative paths used by the other members here.
     */
    @GET("/api/v1/gen-announcements")
    fun observeAnnouncements(

        @Query("docId") docId: String,

        @Query("collection") collection: String

    ): Single<GetAnnouncementsResponse>

    @GET("/api/v1/gen-announcements")
    suspend fun getAnnouncements(

        @Query("docId") docId: String,

        @Query("collection") collection: String

    ): GetAnnouncementsResponse

    /**
     * Identical URL and queries to getAnnouncements, so the two members send the same request and
     * any change must be made to both.
     */
    @GET("/api/v1/gen-announcements")
    suspend fun fetchAnnouncements(
        @Query("docId") docId: String,
        @Query("collection") collection: String
    ): GetAnnouncementsResponse


    @GET("api/v1/class/{classId}/attendance/me")
    suspend fun getClassAttendance(
        @Path("classId") classId: String
    ): ClassAttendance

    @GET("api/v1/class/{classId}/leaderboard/me")
    fun observeLeaderboardData(
        @Path("classId") classId: String,
        @Query("fields") fields: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("__projection") projection: String
    ): Single<ClassLeaderboard>

    /**
     * Unlike observeLeaderboardData, limit defaults to 10 and projection has a default, so
     * getLeaderboardData(id, fields, 20) sends skip=20&limit=10.
     */
    @GET("api/v1/class/{classId}/leaderboard/me")
    suspend fun getLeaderboardData(
        @Path("classId") classId: String,
        @Query("fields") fields: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String = ""
    ): ClassLeaderboard

    @GET("api/v1/class/{classId}/stats/me")
    suspend fun getClassStats(
        @Path("classId") classId: String
    ): SelectDashboardLeaderboardData

    @GET("api/v2_1/products/{classId}")
    suspend fun getClassProduct(
        @Path("classId") classId: String,
        @Query("__projection") projection: String
    ): CourseResponse
    
    @GET("api/v1/students/me/class-schedule")
    fun observeClassSchedule(
        @Query("classId") classId: String,
        @Query("modulesFrom") modulesFrom: String,
        @Query("modulesTo") modulesTo: String,
        @Query("supportsLesson") supportsLesson: Boolean,
        @Query("__projection") projection: String
    ): Single<DailyScheduleClassResponse>

    @GET("api/v1/students/me/class-schedule")
    suspend fun fetchClassSchedule(
        @Query("classId") classId: String,
        @Query("modulesFrom") modulesFrom: String,
        @Query("modulesTo") modulesTo: String,
        @Query("supportsLesson") supportsLesson: Boolean,
        @Query("__projection") projection: String
    ): DailyScheduleClassResponse

    /**
     * fetchClassSchedule and this method share URL and parameters with observeClassSchedule, so
     * the class-schedule request exists three times and all three must change together.
     */
    @GET("api/v1/students/me/class-schedule")
    suspend fun getClassSchedule(
        @Query("classId") classId: String,
        @Query("modulesFrom") modulesFrom: String,
        @Query("modulesTo") modulesTo: String,
        @Query("supportsLesson") supportsLesson: Boolean,
        @Query("__projection") projection: String
    ): DailyScheduleClassResponse
}
