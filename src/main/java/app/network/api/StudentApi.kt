/*
 * Declares Retrofit calls on the current student's data: profile, pass details, premium status,
 * test and live test history, doubt stats, referrals and location. Suspend functions return the
 * body or throw on a non-2xx status. The RxJava Singles send their request only when subscribed.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.events.UserStatsResponse
import com.dornerio.tbapp.models.leaderboard.LeaderBoardResponse
import com.dornerio.tbapp.models.referral.tnc.ReferralTnc
import com.dornerio.tbapp.models.tbSelect.premium.TbSelectUserPremiumStatusResponse
import com.dornerio.tbapp.models.ui.CalveVioResponse
import retrofit2.http.*

interface StudentApi {
    @GET("api/v2/students/me")
    suspend fun getAsyncStudent(
        @Query("__projection") projection: String = ""
    ): EventGsonStudent

    @GET("api/v2/students/referrals/leaderboard")
    fun getReferralLeaderboard(
        @Query("_projection") projection: String
    ): Single<LeaderBoardResponse>

    // The coordinates and fetch time go out as query values on a POST with no body, and the
    // response is left untyped.
    @POST("api/v2/students/me/partial")
    fun postLocation(
        @Query("gpsLat") latitude: Double,
        @Query("gpsLong") longitude: Double,
        @Query("gpsTimestamp") locationFetchTime: String
    ): Single<Any>

    // targetId is nullable, and when it is null Retrofit omits the query rather than sending it
    // empty.
    @GET("api/v2/students/me/test-submissions")
    suspend fun getTestSubmissions(
        @Query("_projection") projection: String,
        @Query("skip") skip: Long,
        @Query("limit") limit: Int,
        @Query("isQuiz") isQuiz: Boolean,
        @Query("targetId") targetId: String?
    ): CalveVioResponse

    // This is the same endpoint as getPassDetails, but it returns a Single instead of suspending.
    @GET("api/v2/students/me/pass-details")
    fun getUserPassDetails(): Single<UserPassDetailsData>

    @GET("api/v2/students/me/pass-details")
    suspend fun getPassDetails(): UserPassDetailsData

    // @Url replaces the path, so url may be a full address or one resolved against the base URL.
    @GET
    suspend fun getReferralTnc(@Url url: String): ReferralTnc

    // limit defaults to 10 at the Kotlin call site, and skip is a Long.
    @GET("api/v2/live-panel/attempted")
    suspend fun getAttemptedLiveTests(
        @Query("__projection") projection: String,
        @Query("skip") skip: Long,
        @Query("limit") limit: Int = 10
    ): CalveVioResponse

    @GET("api/v1/doubt/stats/me")
    fun getDoubtStats(): Single<UserStatsResponse>

    @GET("api/v1/students/premium-info")
    suspend fun getPremiumStatus(
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): TbSelectUserPremiumStatusResponse
}
