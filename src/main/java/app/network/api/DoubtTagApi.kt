/*
 * Declares suspend endpoints for doubt tags: suggestions, filter lists paged by skip and limit,
 * free-text searches on "term", and chapters for one subject. A non-2xx reply throws from the
 * suspend call.
 */
package app.network.api

import com.dornerio.tbapp.models.dnd.DoubtChapterResponse
import com.dornerio.tbapp.models.dnd.GlobalFilterResponse
import com.dornerio.tbapp.models.dnd.tag.DoubtTagResponse
import com.dornerio.tbapp.models.dnd.tag.DoubtTagSearchResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DoubtTagApi {
    @GET("/api/v1/doubt-tags/suggestions")
    suspend fun getDoubtTagSuggestions(): DoubtTagResponse

    @GET("/api/v1/doubt-tags/filter")
    suspend fun getDoubtFilters(
        @Query("type") tagType: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
    ): GlobalFilterResponse

    @GET("/api/v1/doubt-tags/filter/search")
    suspend fun searchDoubtFilters(
        @Query("term") query: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
    ): GlobalFilterResponse

    @GET("/api/v1/doubt-tags/search")
    suspend fun searchDoubtTags(
        @Query("term") query: String,
    ): DoubtTagSearchResponse

    /**
     * The tagId argument fills the {subjectId} segment. It is URL-encoded, so it cannot add extra
     * path segments.
     */
    @GET("/api/v1/doubt-tags/{subjectId}/chapters")
    suspend fun getDoubtChapters(
        @Path("subjectId") tagId: String,
    ): DoubtChapterResponse
}
