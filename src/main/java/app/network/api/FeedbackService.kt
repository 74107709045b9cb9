package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.commonFeedback.FeedbackEntity
import com.dornerio.tbapp.models.commonFeedback.FeedbackForm
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.feedback.FeedbackEntityRequestBody
import com.dornerio.tbapp.models.tests.LikeDislikeOnSolutionPostResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedbackService {

    /**
     * Sent as a PATCH, with vote and testLang in the query and no body.
     */
    @PATCH("api/v2/up-vote/question/{questionId}")
    suspend fun upVoteQuestion(
        @Path("questionId") questionId: String,
        @Query("vote") vote: String,
        @Query("testLang") testLang: String
    ): LikeDislikeOnSolutionPostResponse

    /**
     * This method is not suspending. It returns a Single.
     */
    @POST("api/v2/feedback/entity")
    fun postFeedbackEntity(
        @Body feedbackEntityRequestBody: FeedbackEntityRequestBody
    ): Single<FeedbackEntity>


    /** App feedback from the rating sheet: the rating, reasons and comment joined by "_". */
    @POST("api/v2/feedback/app")
    @retrofit2.http.FormUrlEncoded
    fun postAppFeedback(@retrofit2.http.Field("feedback") feedback: String): Single<okhttp3.ResponseBody>

    @GET("api/v2/feedback-form")
    fun getFeedbackForm(
        @Query("docId") docId: String,
        @Query("collection") collection: String,
        @Query("type") type: String
    ): Single<FeedbackForm>


    /**
     * The productId argument is sent as the collection query parameter.
     */
    @GET("api/v2/feedbacks")
    suspend fun getFeedbacks(
        @Query("docId") docId: String,
        @Query("collection") productId: String,
        @Query("type") type: String,
        @Query("innerType") innerType: String,
    ): Feedbacks

    /**
     * Same request as getFeedbacks, with productId again sent as collection. This one is not
     * suspending and returns a Single.
     */
    @GET("api/v2/feedbacks")
    fun getFeedbacksRx(
        @Query("docId") docId: String,
        @Query("collection") productId: String,
        @Query("type") type: String,
        @Query("innerType") innerType: String,
    ): Single<Feedbacks>
}
