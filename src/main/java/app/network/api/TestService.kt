/*
 * Declares Retrofit suspend calls for taking a test. They cover optional sections, ASM status,
 * instructions, state, questions, saved responses, syncing and submitting answers, language
 * choice, question reports and target suggestions. POST /api/v1/tests/{testId} serves four
 * methods, told apart only by their body and query values. getTestState is overloaded, with one
 * form for the test flow and one for the quiz flow. A null String query value is dropped from the
 * URL, but a null path or body value makes Retrofit throw before any request.
 */
package app.network.api

import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.TestQuestions
import com.dornerio.tbapp.models.tests.asm.asmStatus.GetASMStatusResponse
import com.dornerio.tbapp.models.tests.instructions.SyviVikResponseBody
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse
import com.dornerio.tbapp.models.tests.response.TestResponses
import com.dornerio.tbapp.models.tests.state.TestState
import com.dornerio.tbapp.models.tests.unenrolledTargets.TargetsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TestService {
    /**
     * Shares its endpoint with submitTest, syncTestQuestions and postQuestionResponse. Here the
     * body is a SyviVikResponseBody and no query values are sent.
     */
    @POST("/api/v1/tests/{testId}")
    suspend fun updateOptionalSections(
        @Path("testId") testId: String?,
        @Body body: SyviVikResponseBody?
    ): PostResponseBody

    /**
     * testId is nullable in the signature, but a null path value makes Retrofit throw instead of
     * sending.
     */
    @GET("/api/v1/tests/{testId}/isASM")
    suspend fun getAsmStatus(
        @Path("testId") testId: String?
    ): GetASMStatusResponse

    /**
     * A null projection is left out of the query, while a null testId throws before sending.
     */
    @GET("api/v1/tests/{testId}/instructions")
    suspend fun getTestInstructions(
        @Path("testId") testId: String?,
        @Query("__projection") projection: String?
    ): TestInstructionsResponse

    /**
     * Kotlin picks this overload over the quiz form below by its parameter list. beforeServe
     * defaults to false and is still sent.
     */
    @GET("/api/v2/tests/{testId}/state")
    suspend fun getTestState(
        @Path("testId") testId: String,
        @Query("asmInfo") asmInfo: Boolean,
        @Query("lessonId") lessonId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("beforeServe") beforeServe: Boolean =false
    ): TestState



    /**
     * The parameter is named sid but goes out as the ids query value. A null value leaves ids out
     * of the DELETE.
     */
    @DELETE("api/v1/students/target-suggestion")
    suspend fun deleteTargetSuggestion(
        @Query("ids") sid: String?,
    ): PostResponseBody

    /**
     * The ids go in the query string of a POST that has no body, and a null value drops them.
     */
    @POST("/api/v1/students/targets")
    suspend fun updateTargets(
        @Query("ids") ids: String?,
    ): PostResponseBody

    /**
     * Only the test id is sent, and the result is parsed as TargetsResponse.
     */
    @GET("/api/v1/students/target/suggestion/{testId}")
    suspend fun getTargetSuggestion(
        @Path("testId") testId: String?,
    ): TargetsResponse

    /**
     * Same endpoint as getResponses, which sends testLang in place of lessonId.
     */
    @GET("/api/v2/tests/{testId}/responses")
    suspend fun getTestResponses(
        @Path("testId") testId: String,
        @Query("lessonId") lessonId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String
    ): TestResponses

    /**
     * Pages one section's questions by sectionNumber with skip and limit. getQuestions uses the
     * same endpoint but picks a section by sectionId, without paging.
     */
    @GET("/api/v2.2/tests/{testId}")
    suspend fun getTestQuestions(
        @Path("testId") testId: String,
        @Query("testLang") testLang: String,
        @Query("sectionNumber") sectionNumber: Int,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("__projection") projection: String,
        @Query("lessonId") lessonId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String
    ): TestQuestions


    /**
     * Same request as postSelectedLangForTest: the test id plus testLang.
     */
    @POST("/api/v1/tests/{testId}/updateLang")
    suspend fun updateTestLanguage(
        @Path("testId") testId: String,
        @Query(value = "testLang") testLang: String
    ):PostResponseBody



    /**
     * Sends the timer and state values as strings alongside the answers. Each one left null is
     * dropped, so only testId and body must be non-null.
     */
    @POST("/api/v1/tests/{testId}")
    suspend fun submitTest(
        @Path("testId") testId: String?,
        @Body body: QuestionResponseBody?,
        @Query("submit_source") submitSource: String?,
        @Query("app_timer") appTimer: String?,
        @Query("last_remT" )lastRemT: String?,
        @Query("test_state_is_active") testStateIsActive: String?,
        @Query("attemptedCount") attemptedCount: String?,
        @Query("testLang") testLang: String?,
        @Query("lessonId") lessonId: String?,
        @Query("parentId") parentId: String?,
        @Query("parentType") parentType: String?
    ): PostQuestionSyncResponse

    /**
     * The same POST as submitTest without the submission and timer fields. It carries only the
     * answers and the lesson and parent context.
     */
    @POST("/api/v1/tests/{testId}")
    suspend fun syncTestQuestions(
        @Path("testId") testId: String?,
        @Body body: QuestionResponseBody?,
        @Query("lessonId") lessonId: String?,
        @Query("parentId") parentId: String?,
        @Query("parentType") parentType: String?,

    ): PostQuestionSyncResponse

    /**
     * Every report field is required and goes in the query string of a POST that has no body.
     */
    @POST("/api/v2/questions/report")
    suspend fun reportQuestion(
        @Query(value = "type") type: String,
        @Query(value = "lang") lang: String,
        @Query(value = "qid") qid: String,
        @Query(value = "value") value: String,
        @Query(value = "testId") testId: String,
        @Query(value = "moduleId") moduleId: String,
        @Query(value = "moduleType") moduleType: String

    ): PostResponseBody

    /**
     * Same endpoint as postQuizPreferredLanguage, which adds a quizId value.
     */
    @POST("/api/v1/student/setPreferredQuizLang")
    suspend fun setPreferredQuizLanguage(
        @Query(value = "testLang") testLang: String
    ): PostResponseBody

    /**
     * The quiz attempt's calls: a quiz is a test served inside a parent (lesson, practice), and
     * each call names that parent and, for a re-attempt, the sub-attempt.
     */
    @POST("/api/v1/tests/{testId}")
    suspend fun postQuestionResponse(
        @Path("testId") testId: String,
        @Body body: QuestionResponseBody,
        @Query("parentId") parentId: String?,
        @Query("parentType") parentType: String?,
        @Query("subAttemptId") subAttemptId: String?
    ): PostQuestionSyncResponse

    /**
     * Sends quizId alongside testLang to the endpoint that setPreferredQuizLanguage also uses.
     */
    @POST("/api/v1/student/setPreferredQuizLang")
    suspend fun postQuizPreferredLanguage(
        @Query("quizId") quizId: String,
        @Query("testLang") testLang: String
    ): PostResponseBody

    /**
     * Same request as updateTestLanguage.
     */
    @POST("/api/v1/tests/{testId}/updateLang")
    suspend fun postSelectedLangForTest(
        @Path("testId") testId: String,
        @Query("testLang") testLang: String
    ): PostResponseBody

    /**
     * The quiz overload sends parentId, parentType and subAttemptId instead of asmInfo and
     * lessonId. A null subAttemptId is dropped from the query.
     */
    @GET("/api/v2/tests/{testId}/state")
    suspend fun getTestState(
        @Path("testId") testId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("subAttemptId") subAttemptId: String?
    ): TestState

    /**
     * sectionId and projection are required, and no skip or limit is sent.
     */
    @GET("/api/v2.2/tests/{testId}")
    suspend fun getQuestions(
        @Path("testId") testId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("testLang") testLang: String,
        @Query("sectionId") sectionId: String,
        @Query("__projection") projection: String
    ): TestQuestions

    /**
     * testLang here takes the place of the lessonId that getTestResponses sends.
     */
    @GET("/api/v2/tests/{testId}/responses")
    suspend fun getResponses(
        @Path("testId") testId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("testLang") testLang: String
    ): TestResponses
}
