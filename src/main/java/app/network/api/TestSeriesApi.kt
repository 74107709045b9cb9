/*
 * Declares Retrofit suspend calls for test series. Reads cover categories; popular, latest,
 * enrolled and unenrolled series; suggested and attempted tests; submissions; per-section test
 * details; and test state. Writes enrol in or unenrol from a series. Most reads take a
 * caller-chosen __projection string and send it unchanged as a query value. skip and limit are
 * Strings here, so callers convert numbers themselves. Paths with a leading slash resolve from the
 * host root, while the others resolve under the base URL's path.
 */
package app.network.api

import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.TestSeriesSectionTestsResponse
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse.WelnoLorResponse
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse.SubmittedTestsResponse
import com.dornerio.tbapp.models.selvoLia.unerolledTestSeries.UnenrolledTestSeries
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRiaResponse
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryResponse
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestsResponse
import com.dornerio.tbapp.models.testSeries.testState.TestStateResponse
import com.dornerio.tbapp.models.testSeriesSections.models.LatestTestSeriesResponse
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeriesEnrollResponse
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeriesResponse
import com.dornerio.tbapp.models.testSeriesSections.models.UnenrollTestSeriesResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.previouslySubmittedResponse.PreviouslySubmittedTestsResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TestSeriesApi {

    @GET("/api/v1/test-series/categories")
    suspend fun getCategories(@Query("__projection") projection: String): TestCategoryResponse

    /**
     * categoryIds goes out as one query value, so any joining of several ids must happen before
     * the call.
     */
    @GET("/api/v1/test-series/popular")
    suspend fun getPopularTests(
        @Query("__projection") projection: String,
        @Query("categoryIds") categoryIds: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("courseType") courseType: String
    ): PopularTestsResponse?

    @GET("api/v1/test-series/latest")
    suspend fun getLatestTestSeries(@Query("__projection") projection: String): LatestTestSeriesResponse?

    @GET("/api/v1/test-series/{testSeriesId}/suggested-tests")
    suspend fun getWelnoLor(
        @Path("testSeriesId") testSeriesId: String,
        @Query("sectionId") sectionId: String,
        @Query("__projection") projection: String
    ): WelnoLorResponse

    /**
     * testIds is a single query value as well, so several ids must already be combined into one
     * string by the caller.
     */
    @GET("api/v1/test-series/{testSeriesId}/tests/submissions")
    suspend fun getSubmittedTests(
        @Path("testSeriesId") testSeriesId: String,
        @Query("__projection") projection: String,
        @Query("testIds") testIds: String
    ): SubmittedTestsResponse

    @GET("api/v2/test-series/un-enrolled")
    suspend fun getUnenrolledTestSeries(): UnenrolledTestSeries

    @GET("/api/v1/test-series/{testSeriesId}/attempted-tests")
    suspend fun getJallaRix(
        @Path("testSeriesId") testSeriesId: String,
        @Query("sectionId") sectionId: String,
        @Query("limit") limit: String,
        @Query("__projection") projection: String
    ): PreviouslySubmittedTestsResponse

    @GET("/api/v1/test-series/{id}")
    suspend fun getTestSeries(
        @Path("id") id: String,
        @Query("__projection") projection: String
    ): TestSeriesResponse?

    @GET("/api/v1/test-series/me")
    suspend fun getEnrolledTestSeries(
        @Query("__projection") projection: String,
        @Query("categoryIds") categoryIds: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String
    ): PririRiaResponse?

    @GET("/api/v2/tests/{testID}/state")
    suspend fun getTestState(@Path("testID") testId: String): TestStateResponse

    /**
     * A POST with no body or query parameters: the series id in the path is the only input.
     */
    @POST("/api/v2/test-series/{id}/enroll")
    suspend fun enrollInTestSeries(@Path("id") id: String): TestSeriesEnrollResponse

    /**
     * sectionId, subSectionId and testType are sent alongside skip and limit, all as plain
     * strings, and the projection has no default.
     */
    @GET("/api/v1/test-series/{testSeriesId}/tests/details")
    suspend fun getTestSeriesTestDetails(
        @Path("testSeriesId") testSeriesId: String,
        @Query("sectionId") sectionId: String,
        @Query("subSectionId") subSectionId: String,
        @Query("testType") testType: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("__projection") projection: String
    ): TestSeriesSectionTestsResponse

    /**
     * Retrofit binds the placeholder by the annotation name testSeriesId, so the Kotlin parameter
     * name testId has no effect on the URL.
     */
    @POST("api/v2/test-series/{testSeriesId}/unenroll")
    suspend fun unenrollFromTestSeries(@Path("testSeriesId") testId: String): UnenrollTestSeriesResponse

}
