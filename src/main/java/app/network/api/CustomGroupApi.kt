/*
 * Fetches one custom group by id as a suspend call and sends the caller's projection string as
 * "__projection".
 */
package app.network.api

import com.dornerio.tbapp.models.customGroups.singleGroup.CustomGroupResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CustomGroupApi {

    @GET("api/v1/customGroup/{csgid}")
    suspend fun getCustomGroup(
        @Path("csgid") csgId: String,
        @Query("__projection") projection: String
    ): CustomGroupResponse

}
