/*
 * Declares Retrofit suspend calls about a test's scholarship outcome: mini analysis, merit list,
 * rewards by exam, an outlier check, recommendations and promoted courses. Each call returns the
 * parsed body or throws on a failed response.
 */
package app.network.api

import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderBoardData
import com.dornerio.tbapp.models.scholarshipTest.rewards.OutlierResponse
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewards
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.models.tests.recommend.RecommendResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ScholarshipApi {

    @GET("api/v2/tests/{testId}/mini-analysis")
    suspend fun getMiniAnalysis(
        @Path("testId") testId: String,
        @Query("fullAnalysis") fullAnalysis: Boolean
    ): MiniAnalysisResponse

    /**
     * The defaults request skip=0 and limit=5; skip is a Long, so large offsets fit.
     */
    @GET("api/v2/tests/{testId}/meritlist")
    suspend fun getScholarshipLeaderBoard(
        @Path("testId") testId: String,
        @Query("isScholarship") isScholarship: Boolean,
        @Query("skip") skip: Long = 0,
        @Query("limit") limit: Int = 5
    ): LeaderBoardData

    /**
     * The Kotlin parameter examId is sent under the query key eid.
     */
    @GET("api/v1/scholarship/rewards")
    suspend fun getScholarshipRewards(@Query("eid") examId: String): ScholarshipRewards

    @GET("api/v1/tests/{tid}/isOutlier")
    suspend fun getTestOutlier(@Path("tid") tid: String): OutlierResponse

    /**
     * This is the only path here that starts with a slash, so it resolves from the host root
     * rather than under the base URL's path.
     */
    @GET("/api/v1/tests/{testId}/recommend")
    suspend fun getTestRecommendations(
        @Path("testId") testId: String,
        @Query("__projection") projection: String,
    ): RecommendResponse

    @GET("/api/v1/scholarship/{scholarshipId}/promo")
    suspend fun getScholarshipPromo(@Path("scholarshipId") scholarshipId: String): PopularCoursesResponse
}
