package app.network.api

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
    ): l80.n<SubjectFilterResponse>

    @GET("/api/v2/products/{productId}/subjects/sections")
    fun getSelvoLiaSchedule(
        @Path("productId") productId: String,
        @Query("subjectIds") subjectIds: String?,
    ): l80.n<SelvoLiaFilteredScheduleResponse>

    @GET("api/v2/doubt/{productId}/subjects")
    suspend fun getDoubtSubjects(
        @Path("productId") productId: String
    ): SubjectFilterResponse



}
