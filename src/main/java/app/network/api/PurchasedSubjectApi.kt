/*
 * Declares calls for a product's subjects, its filtered schedule and its doubt subjects. The first
 * two return Single, while the doubt call suspends.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaFilteredScheduleResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PurchasedSubjectApi {

    @GET("api/v2/products/{productId}/subjects")
    fun getPurchasedSubjects(
        @Path("productId") productId: String,
        @Query("countRequired") countRequired: Boolean
    ): Single<SubjectFilterResponse>

    /**
     * A null subjectIds leaves the filter out of the query string. The leading slash resolves the
     * path from the host root.
     */
    @GET("/api/v2/products/{productId}/subjects/sections")
    fun getSelvoLiaSchedule(
        @Path("productId") productId: String,
        @Query("subjectIds") subjectIds: String?,
    ): Single<SelvoLiaFilteredScheduleResponse>

    @GET("api/v2/doubt/{productId}/subjects")
    suspend fun getDoubtSubjects(
        @Path("productId") productId: String
    ): SubjectFilterResponse



}
