/*
 * Declares Retrofit calls that fetch banner data from a URL the caller passes in, with a sid query
 * value; the page variant suspends instead of returning a Single.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.misc.AppBannerData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AppBannerApi {
    @GET
    fun getAppBanner(
        @Url url: String,
        @Query("sid") sid: String
    ): Single<AppBannerData>

    @GET
    suspend fun getAppBannerForPage(
        @Url url: String,
        @Query("sid") sid: String,
        @Query("page") page: String
    ): AppBannerData
}
