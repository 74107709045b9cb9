/*
 * Declares the Retrofit endpoints used by OnboardingRepository as suspend functions that take
 * their inputs as URL query parameters. Each function returns the parsed response model directly.
 */
package app.onboarding

import com.dornerio.tbapp.models.onboarding.PopularCourses
import com.dornerio.tbapp.onboarding.versionB.globalsearch.models.SearchResult
import com.dornerio.tbapp.onboarding.versionB.main.models.OnboardingExamCategoryResponse
import com.dornerio.tbapp.onboarding.versionB.requestexam.models.RequestNewExamResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OnboardingService {
    @GET("/api/v1/tsg")
    suspend fun fetchCategoryList(
        @Query("__projection") projection: String,
        @Query("showAllResults") showAllResults: Boolean
    ): OnboardingExamCategoryResponse

    /**
     * Unless overridden, the request sends searchObj=targets, skip=0 and limit=500, so one call
     * covers at most 500 targets.
     */
    @GET("/api/v1/search/individual")
    suspend fun searchIndividual(
        @Query("term") query: String,
        @Query("searchObj") limit: String = "targets",
        @Query("skip") skip: Int = 0,
        @Query("limit") limitSize: Int = 500,
        @Query("__projection") projection: String,
    ): SearchResult

    @GET("/api/v2/target/popular")
    suspend fun fetchPopularCourses(@Query("__projection") projection: String): PopularCourses

    /**
     * The title travels as a query parameter with no request body. Because the path has no leading
     * slash, Retrofit resolves it relative to the base URL's path.
     */
    @POST("api/v2/target/request")
    suspend fun postRequestNewExam(
        @Query("title") title: String
    ): RequestNewExamResponse
}
