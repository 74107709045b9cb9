package app.network.api

import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.SearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
    /**
     * Searches one kind of study-tab item (queryType: galveVanChapter, galveVanLesson or
     * galveVanPractice); searchId carries the search id that ties the three requests together.
     */
    @GET("api/v2/study-tab/search")
    suspend fun search(
        @Query("type") queryType: String,
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("searchId") searchId: String,
        @Query("__projection") projection: String
    ): BaseResponse<SearchResponse>
}
