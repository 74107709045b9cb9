/*
 * Fetches the pass page. Its empty projection default is still sent as an empty __projection
 * value.
 */
package app.network.api

import com.dornerio.tbapp.models.pageScreen.PassesPageRespose
import retrofit2.http.GET
import retrofit2.http.Query

interface PassScreenService {
    @GET("api/v1/pass-screen")
    suspend fun getPassPage(
        @Query("__projection") projection: String=""
    ): PassesPageRespose
}
