/*
 * Retrofit declarations for a purchased class's dashboard, split into four interfaces. They cover
 * the dashboard data, the same schedule and announcement endpoints with entity-named parameters,
 * instalments, and the referral card. Each suspend call is one GET keyed by a class or entity id.
 * Paths that start with a slash resolve from the host root; the others resolve relative to the
 * base url's path.
 */
package app.network.api

import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleResponse
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAttendance
import com.dornerio.tbapp.models.selvoLia.selectDashboard.SelectDashboardLeaderboardData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.classLeaderboard.ClassLeaderboard
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A purchased class's dashboard (SelvoLiaSelectDashboardRepo): stats, schedule, leaderboard, attendance. */
interface SelectDashboardApi {

    @GET("api/v1/class/{classId}/stats/me")
    suspend fun getClassStats(@Path("classId") classId: String): SelectDashboardLeaderboardData

    @GET("api/v1/students/me/class-schedule")
    suspend fun fetchClassSchedule(
        @Query("classId") classId: String,
        @Query("from") startDate: String,
        @Query("to") endDate: String,
        @Query("oneEntryPerGroup") oneEntryPerGroupFlag: Boolean,
        @Query("__projection") projection: String
    ): DailyScheduleClassResponse

    /**
     * limit defaults to 10, so skip pages through ten rows at a time unless a caller passes
     * another size; a skip of 20 asks for the third page.
     */
    @GET("api/v1/class/{classId}/leaderboard/me")
    suspend fun getLeaderboardData(
        @Path("classId") classId: String,
        @Query("fields") fields: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int = 10,
        @Query("duration") duration: Int
    ): ClassLeaderboard

    /**
     * The class id goes out as docId alongside a collection name, the same query that
     * SelvoLiaEntityApi sends.
     */
    @GET("/api/v1/gen-announcements")
    suspend fun fetchAnnouncements(
        @Query("docId") classId: String,
        @Query("collection") collection: String
    ): GetAnnouncementsResponse

    @GET("api/v1/class/{classId}/attendance/me")
    suspend fun getClassAttendance(@Path("classId") classId: String): ClassAttendance

    /**
     * Uses the v2_1 products route with a single date query.
     */
    @GET("api/v2_1/products/{classId}")
    suspend fun getSelvoLiaSchedule(
        @Path("classId") classId: String,
        @Query("date") date: String
    ): SelvoLiaScheduleResponse
}

/** The same schedule and announcements, asked for by entity (the skill-course dashboard's wording). */
interface SelvoLiaEntityApi {

    /**
     * Same route as fetchClassSchedule above, but it sends isToday where that one sends
     * oneEntryPerGroup.
     */
    @GET("api/v1/students/me/class-schedule")
    suspend fun fetchClassSchedule(
        @Query("classId") entityId: String,
        @Query("from") startDate: String,
        @Query("to") endDate: String,
        @Query("isToday") isToday: Boolean,
        @Query("__projection") projection: String
    ): DailyScheduleClassResponse

    @GET("/api/v1/gen-announcements")
    suspend fun fetchAnnouncements(
        @Query("docId") entityId: String,
        @Query("collection") tag: String
    ): GetAnnouncementsResponse
}

/** The student's instalments due on a class. */
interface ClassEmiApi {

    @GET("/api/v1/student/emis")
    suspend fun getInstalmentResponse(@Query("pid") classId: String): InstalmentResponse

    /**
     * The pending filter is fixed in the path string and Retrofit appends pid after it, so the
     * request asks for status=pending together with the given pid.
     */
    @GET("/api/v1/student/emis?status=pending")
    suspend fun getEmiPendingResponse(@Query("pid") classId: String): InstalmentResponse
}

/** The referral card on a class's dashboard. */
interface ClassReferralApi {

    /**
     * The dashboard's category id goes out as entityId, and its context type as entityType.
     */
    @GET("api/v2/students/me/referral-card")
    suspend fun getReferralCard(
        @Query("entityId") categoryId: String,
        @Query("entityType") contextType: String,
        @Query("pageType") pageType: String,
        @Query("referrerCode") referrerCode: String
    ): ReferralCardResponse
}
