/*
 * Retrofit declarations for the exam (target) screen's calls. Each suspend method issues one GET
 * whose path holds the target or group id and returns the parsed response. Retrofit throws when a
 * request fails with a non-success status, so callers get no null result for a failed call.
 */
package app.network.api

import com.dornerio.tbapp.models.exam.elraTra.models.ExamVideoListReponse
import com.dornerio.tbapp.models.exam.enrolled.ExamEnrolledCoursesResponse
import com.dornerio.tbapp.models.exam.examDetailResponse.ExamDetailsResponse
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeriesList
import com.dornerio.tbapp.models.exam.examUnAttemptedCoursesResponse.ExamUnAttemptedCourseResponse
import com.dornerio.tbapp.models.exam.examScreen.ExamScreenDetails
import com.dornerio.tbapp.models.exam.examScreen.LearnTabOrder
import com.dornerio.tbapp.models.exam.examScreen.RecommendedTestExamScreen
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The exam (target) screen: its details, the learn tab's order and the tests it suggests. */
interface ExamService {
    /**
     * The nullable id goes into the path as given, and Retrofit rejects a null path value with an
     * error before any request is sent.
     */
    @GET("api/v2/target/{target}/page-info")
    suspend fun fetchDetails(
        @Path("target") targetId: String?,
        @Query("__projection") projection: String
    ): ExamScreenDetails

    /**
     * Two overloads share this endpoint: this one passes a projection, and the next asks by type,
     * targetId and enrolled flag instead.
     */
    @GET("api/v1/target/{target}/enrolled-courses")
    suspend fun getEnrolledCourses(
        @Path("target") targetId: String?,
        @Query("__projection") projection: String
    ): ExamEnrolledCoursesResponse

    /** The courses of one exam of a [type] the student is enrolled in, for the selected target. */
    @GET("api/v1/target/{target}/enrolled-courses")
    suspend fun getEnrolledCourses(
        @Path("target") examId: String?,
        @Query("type") type: String,
        @Query("targetId") targetId: String,
        @Query("enrolled") enrolled: Boolean
    ): ExamEnrolledCoursesResponse

    /**
     * Lists the target's courses of one type, with the unattempted flag sent in the query.
     */
    @GET("api/v1/target/{target}/courses")
    suspend fun getUnAttemptedCourses(
        @Path("target") targetId: String?,
        @Query("type") type: String,
        @Query("__projection") projection: String,
        @Query("unattempted") unattempted: Boolean
    ): ExamUnAttemptedCourseResponse

    /**
     * Keyed by a group id rather than a target, on the study-tab route.
     */
    @GET("api/v2/study-tab/groups/{groupId}/tab-order")
    suspend fun getTabOrder(
        @Path("groupId") groupId: String?
    ): BaseResponse<LearnTabOrder>

    /**
     * This call and getRecommendedTests wrap their data in BaseResponse; the detail and video
     * calls return their responses bare.
     */
    @GET("api/v1/target/{target}/tests-for-you")
    suspend fun getTestsForYou(
        @Path("target") targetId: String?
    ): BaseResponse<TestSeriesList>

    @GET("api/v1/target/{target}/recommended-tests")
    suspend fun getRecommendedTests(
        @Path("target") targetId: String?
    ): BaseResponse<RecommendedTestExamScreen>

    /**
     * Takes a non-null id, unlike the calls above.
     */
    @GET("api/v1/target/{target}")
    suspend fun getExamDetails(@Path("target") targetId: String): ExamDetailsResponse

    @GET("api/v1/target/{target}/videos")
    suspend fun getExamVideos(@Path("target") targetId: String): ExamVideoListReponse
}
