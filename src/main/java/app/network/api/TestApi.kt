/*
 * Declares Retrofit suspend calls around a single test: the student's result with questions,
 * feedbacks, analysis, recommendations, saved questions, the merit list and personality skills.
 * Most of them take parentId, parentType and lessonId to place the test inside its lesson context.
 * These are non-null strings, so none of them can be omitted. An empty string still goes out as an
 * empty query value, for example parentId=.
 */
package app.network.api

import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData
import com.dornerio.tbapp.models.tests.analysis2.personalitySkillsItem.PersonalitySkillsResponse
import com.dornerio.tbapp.models.tests.leaderboard.GetLeaderBoardData
import com.dornerio.tbapp.models.tests.recommend.RecommendResponse
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.NorraRioListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TestApi {

    @GET("api/v1/tests/{testId}/student-test-result")
    suspend fun getStudentTestResult(
        @Path("testId") testId: String,
        @Query("filter") filter: String,
        @Query("__projection") projection: String,
        @Query("testLang") testLang: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String,
    ): QuestionsResponse?

    @GET("api/v2/feedbacks")
    suspend fun getFeedbacks(
        @Query("docId") docId: String,
        @Query("collection") collection: String,
        @Query("type") type: String,
        @Query("innerType") innerType: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String,
    ): Feedbacks

    /**
     * This path starts with a slash, unlike getStudentTestResult, so it resolves from the host
     * root; the two land under the same prefix only when the base URL has no path of its own.
     */
    @GET("/api/v2/tests/{testId}/analysis")
    suspend fun getTestAnalysis(
        @Path("testId") testId: String,
        @Query("__projection") projection: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String
    ): GetTestAnalysisData?

    @GET("/api/v2/tests/{testId}/recommend")
    suspend fun getTestRecommendations(
        @Path("testId") testId: String,
        @Query("__projection") projection: String,
    ): RecommendResponse

    @GET("/api/v1/saved-question/test/{testId}")
    suspend fun getSavedTestQuestions(
        @Path("testId") testId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String,
    ): NorraRioListResponse

    /**
     * The defaults send skip=0 and limit=30, a larger page than the five requested by
     * ScholarshipApi's merit list call.
     */
    @GET("/api/v2/tests/{testId}/meritlist")
    suspend fun getLeaderBoardData(
        @Path("testId") testId: String,
        @Query("skip") skip: Long = 0,
        @Query("limit") limit: Int = 30
    ): GetLeaderBoardData

    /**
     * Only the test id is needed; no lesson context or projection is sent.
     */
    @GET("/api/v1/tests/{testId}/section/personality/analysis")
    suspend fun getPersonalitySkills(
        @Path("testId") testId: String
    ): PersonalitySkillsResponse

}
