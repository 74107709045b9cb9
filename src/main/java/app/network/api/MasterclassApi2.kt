/*
 * Declares Retrofit suspend calls for masterclass series and live class entities: enrolling,
 * fetching a video, reading promotion details, and the live question calls that load questions,
 * submit an answer, and read a summary and a leaderboard. Five of the calls carry parentId,
 * parentType and lessonId queries, so callers thread the same context values through them. Each
 * call returns the parsed body or throws on a non-2xx status.
 */
package app.network.api

import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.liveClassPolling.LiveClassQuestionsResponse
import com.dornerio.tbapp.models.liveClassPolling.SubmittedAnswerResponse
import com.dornerio.tbapp.models.liveClassPolling.leaderboard.ClassLeaderBoardResponse
import com.dornerio.tbapp.models.liveClassPolling.request.SubmittedAnswer
import com.dornerio.tbapp.models.liveClassPolling.summary.EntityQuestionSummaryResponse
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledModel
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import com.dornerio.tbapp.models.masterclassmodule.promotion.MasterclassPromotionDetails
import retrofit2.http.*

interface MasterclassApi2 {
    // The declared Content-Type overrides the media type the body converter reports. The path is
    // absolute, so it resolves from the host root.
    @Headers("Content-Type: application/json")
    @POST("/api/v1/mclass-series/{masterclassId}/activity")
    suspend fun enrollMasterclass(
        @Path("masterclassId") masterclassId: String,
        @Body enrolledReqModel: EnrolledReqModel
    ): EnrolledModel

    // The Kotlin names differ from the wire names here: lessonId fills the id path segment,
    // startTime goes out as ques, and resourceLessonId goes out as lessonId.
    @GET("api/v1/entities/{id}/ques/summary")
    suspend fun getQuestionSummary(
        @Path("id") lessonId: String,
        @Query("ques") startTime: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") resourceLessonId: String
    ): EntityQuestionSummaryResponse

    @GET("api/v2/entities/{entityId}/summary")
    suspend fun getLeaderboard(
        @Path("entityId") entityId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") resourceLessonId: String
    ): ClassLeaderBoardResponse

    // In this call, ques carries lessonEndTime.
    @GET("api/v1/entities/{entityId}/ques")
    suspend fun getQuestions(
        @Path("entityId") entityId: String,
        @Query("ques") lessonEndTime: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") resourceLessonId: String
    ): LiveClassQuestionsResponse

    // The parentId query is filled from the lessonId parameter, and the lessonId query from
    // resourceLessonId. The answer itself travels as the body.
    @POST("api/v1/entities/{entityId}/ques/{quid}")
    suspend fun submitAnswer(
        @Path("entityId") entityId: String,
        @Path("quid") quid: String,
        @Body submittedAnswer: SubmittedAnswer,
        @Query("parentId") lessonId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") resourceLessonId: String
    ): SubmittedAnswerResponse

    // Retrofit leaves null query arguments out of the URL rather than sending them empty.
    @GET("api/v2.2/videos/{id}")
    suspend fun getVideo(
        @Path("id") entityId: String?,
        @Query("parentId") lessonId: String?,
        @Query("parentType") parentType: String?,
        @Query("lessonId") resourceLessonId: String?
    ): CourseModuleResponse

    @GET("api/v1/entities/{entityId}/promo")
    suspend fun getMasterclassPromotionDetails(
        @Path("entityId") entityId: String,
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): MasterclassPromotionDetails
}
