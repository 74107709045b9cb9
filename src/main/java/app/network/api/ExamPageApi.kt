/*
 * Declares Retrofit suspend calls that read exam page content for a target: recent child pages,
 * page info, and one child page. Each call sends a __projection query.
 */
package app.network.api

import com.dornerio.tbapp.models.examPages.childInfo.ImportantLinksResponse
import com.dornerio.tbapp.models.examPages.info.ExamUpdateAndInfoResponse
import com.dornerio.tbapp.models.examPages.recentUpdates.LatestExamUpdatesResponse
import retrofit2.http.*

interface ExamPageApi {

    @GET("api/v1/target/{target}/recent-childpages")
    suspend fun getRecentUpdates(
        @Path("target") slug: String,
        @Query("__projection") projection: String
    ): LatestExamUpdatesResponse

    @GET("api/v2/target/{target}/page-info")
    suspend fun getExamPageInfo(
        @Path("target") slug: String,
        @Query("__projection") projection: String
    ): ExamUpdateAndInfoResponse

    // Here the target segment takes parent and the slug segment takes slug, whereas in the other
    // two calls slug fills target.
    @GET("api/v2/target/{target}/child/{slug}")
    suspend fun getImportantLinks(
        @Path("target") parent: String,
        @Path("slug") slug: String,
        @Query("__projection") projection: String
    ): ImportantLinksResponse
}
