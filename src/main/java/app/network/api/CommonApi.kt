/*
 * Groups app-wide endpoints and mixes RxJava Singles with suspend functions, so Retrofit must
 * support both call styles.
 */
package app.network.api

import retrofit2.Response
import io.reactivex.Single
import com.dornerio.tbapp.models.course.ClassesSlugDetails
import com.dornerio.tbapp.models.dashboard.ProductNumbers
import com.dornerio.tbapp.models.dashboard.hamburger.HamburgerDataResponse
import com.dornerio.tbapp.models.misc.LiveEntityCountResponse
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface CommonApi {

    /**
     * Wrapping the body in Response lets the caller read the status code, and a non-2xx reply
     * arrives as a value instead of an error.
     */
    @GET("api/v1/hamburger-menu")
    fun getHamburgerMenu(): Single<Response<HamburgerDataResponse>>

    @GET("api/v2_1/live-panel/count")
    fun getLiveEntityCount(): Single<LiveEntityCountResponse>

    @GET("api/v1/common/data?type=entityCount")
    suspend fun getEntityCounts(): ProductNumbers

    /**
     * The leading slash resolves this path from the host root instead of appending it to the base
     * URL's path. The Unit result discards the response body.
     */
    @PATCH("/api/v2/students/me")
    suspend fun updateStudentFcmId(@Query("fcmId") fcmToken: String)

    @GET("api/v2/slug/fetch")
    suspend fun fetchSlugDetails(@Query("types") slugId: String): ClassesSlugDetails

}
