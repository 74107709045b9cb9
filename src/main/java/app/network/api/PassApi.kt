/*
 * Declares RxJava Single calls for test passes and for the pass screen. Each call emits one parsed
 * response or an error.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.pageScreen.PassesPageRespose
import com.dornerio.tbapp.models.tbpass.TBPassResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PassApi {

    @GET("api/v2/students/me/tbpass")
    fun getTbPass(
    ): Single<TBPassResponse>

    @GET("api/v2/products/tbpasses")
    fun getTbPasses(
    ): Single<EventGsonTBPasses>

    @GET("api/v1/pass-screen")
    fun getPassPageResponse(
        @Query("__projection") projections: String = ""
    ): Single<PassesPageRespose>

    /**
     * Calls the same endpoint as getTbPass but parses the reply into EventGsonTBPass.
     */
    @GET("api/v2/students/me/tbpass")
    fun getTbPassEvent(): Single<EventGsonTBPass>
}
