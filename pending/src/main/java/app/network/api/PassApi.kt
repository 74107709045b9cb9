package app.network.api

import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.pageScreen.PassesPageRespose
import com.dornerio.tbapp.models.tbpass.TBPassResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PassApi {

    @GET("api/v2/students/me/tbpass")
    fun getTbPass(
    ): l80.n<TBPassResponse>

    @GET("api/v2/products/tbpasses")
    fun getTbPasses(
    ): l80.n<EventGsonTBPasses>

    @GET("api/v1/pass-screen")
    fun getPassPageResponse(
        @Query("__projection") projections: String = ""
    ): l80.n<PassesPageRespose>

    @GET("api/v2/students/me/tbpass")
    fun getTbPassEvent(): l80.n<EventGsonTBPass>
}
