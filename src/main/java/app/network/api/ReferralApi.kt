/*
 * Retrofit endpoints for the signed-in student's referrals: the referred-users list, the referral
 * card and reminders. getReferralCard and getReferredCardComponent share one URL; the suspend form
 * also sends isSkillCourse, which is false unless passed.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.referral.ReferredUserResponse
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReferralApi {

    @GET("api/v1/students/me/referrals")
    fun getReferredUsers() : Single<ReferredUserResponse>

    @GET("api/v2/students/me/referral-card")
    fun getReferralCard(
        @Query("entityId") entityId: String,
        @Query("entityType") entityType: String,
        @Query("pageType") pageType: String,
        @Query("referrerCode") referrerCode: String
    ): Single<ReferralCardResponse>

    @GET("api/v2/students/me/referral-card")
    suspend fun getReferredCardComponent(
        @Query("entityId") entityId: String,
        @Query("entityType") entityType: String,
        @Query("pageType") pageType: String,
        @Query("referrerCode") referrerCode: String,
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): ReferralCardResponse

    /**
     * referrals travels as a query value on a POST with no body, and the reply is left as a raw
     * ResponseBody for the caller to read and close.
     */
    @POST("api/v1/students/me/referrals/remind")
    fun remindReferrals(@Query("referrals")  referrals : String): Single<ResponseBody>

    @GET("api/v1/students/me/referrals")
    suspend fun fetchReferredUsers(
        @Query("__projection") projection: String
    ): ReferredUserResponse
}
