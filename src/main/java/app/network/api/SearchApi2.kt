/*
 * Declares search endpoints: per-type and global searches, trending exams, and analytics posts
 * sent to caller-supplied URLs. The global search is declared twice with identical parameters,
 * once returning an RxJava Single and once as a suspend function.
 */
package app.network.api

import io.reactivex.Single
import analytics.AnalyticsEntry
import analytics.SearchClickEvent
import analytics.SearchResultEvent
import com.dornerio.tbapp.models.search.GlobalSearchResponse
import com.dornerio.tbapp.models.search.IndividualSearchResponse
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApi2 {

    /**
     * A null skip or limit drops that parameter from the URL. The empty-string defaults for
     * searchId, pageType and targetId are still sent, with empty values.
     */
    @GET("api/v1/search/individual")
    fun getIndividualSearch(
        @Query("searchObj") searchOn: String,
        @Query("term") term: String,
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?,
        @Query("searchId") searchId: String = "",
        @Query("__projection") projection: String,
        @Query("pageType") pageTypeAnalytics: String = "",
        @Query("targetId") sourceTargetId: String = ""
    ): Single<IndividualSearchResponse>

    @GET("api/v1/search/global")
    fun getGlobalSearch(
        @Query("searchOn") searchOn: String,
        @Query("term") term: String,
        @Query("targetId") sourceTargetId: String,
        @Query("__projection") projection: String
    ): Single<GlobalSearchResponse>

    @POST
    fun postSearchResults(
        @Url url: String,
        @Body requestBody: SearchClickEvent
    ): Single<AnalyticsEntry>

    @POST
    fun trackEntityClick(
        @Url url: String,
        @Body requestBody: tracking.EntityEventModel
    ): Single<tracking.TrackerResponse>

    @POST
    fun postSearchFilters(
        @Url url: String,
        @Body requestBody: SearchResultEvent
    ): Single<AnalyticsEntry>


    /**
     * limit is nullable: the default of 10 is sent, and passing null drops it from the query.
     */
    @GET("api/v2_1/target/popular")
    suspend fun getTrendingExams(
        @Query("limit") limit: Int? = 10,
        @Query("thirtyDays") thirtyDay: Boolean = true,
        @Query("__projection") projection: String
    ): TrendingExamsResponse

    @GET("api/v1/search/global")
    suspend fun getGlobalSearchResult(
        @Query("searchOn") searchOn: String,
        @Query("term") term: String,
        @Query("targetId") sourceTargetId: String,
        @Query("__projection") projection: String
    ): GlobalSearchResponse
}
