/*
 * Declares the Retrofit endpoints for doubts, their answers and their comments: listing, posting
 * and editing them, voting, liking, marking a best answer, reporting and uploading images. Writes
 * that only need an acknowledgement return an RxJava Single of AppPostNetworkResponse, which sends
 * nothing until subscribed and sends again on each subscription. Reads, posts and uploads are
 * suspend functions that return the parsed body or throw on a non-2xx status. List calls page
 * through skip and limit query values.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.doubts.DoubtImageResponse
import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.DoubtsResponseOnAnalysis
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.UploadImageResponse
import com.dornerio.tbapp.models.doubts.answer.DoubtAnswerResponse
import com.dornerio.tbapp.models.doubts.answer.PostAnswerRequestBody
import com.dornerio.tbapp.models.doubts.answer.PostAnswerResponse
import com.dornerio.tbapp.models.doubts.comments.CommentResponse
import com.dornerio.tbapp.models.doubts.comments.PostCommentRequestBody
import com.dornerio.tbapp.models.doubts.comments.PostCommentResponse
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.models.misc.AppPostNetworkResponse
import com.dornerio.tbapp.models.misc.DoubtsResponse
import com.dornerio.tbapp.models.misc.TestSummary
import com.dornerio.tbapp.models.myAnswer.MyAnswerResponse
import com.dornerio.tbapp.models.reportDoubt.BlockDoubtUserBody
import com.dornerio.tbapp.models.reportDoubt.ReportDoubtResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.reportDoubt.data.models.request.ReportDoubtBody
import okhttp3.MultipartBody
import retrofit2.http.*

interface DoubtApi {

    // A vote is undone by removeDoubtVote or removeAnswerVote, which POST to separate paths rather
    // than sending DELETE.
    @POST("api/v2/doubt/{doubtId}/up-vote")
    fun upVoteDoubt(@Path("doubtId") doubtId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/doubt/{doubtId}/answer/{answerId}/up-vote")
    fun upVoteAnswer(@Path("doubtId") doubtId: String, @Path("answerId") answerId: String): Single<AppPostNetworkResponse>

    @DELETE("api/v2/doubt/{doubtId}/answer/{answerId}")
    fun deleteAnswer(@Path("doubtId") doubtId: String, @Path("answerId") answerId: String): Single<AppPostNetworkResponse>

    // lorbeFen sends DELETE to the doubt resource itself, unlike removeDoubt, which POSTs to a
    // remove sub-path.
    @DELETE("api/v2/doubt/{doubtId}")
    fun lorbeFen(@Path("doubtId") doubtId: String): Single<AppPostNetworkResponse>

    // The leading slash makes this path absolute, so Retrofit resolves it against the host root
    // and drops any path in the base URL, unlike the relative paths above.
    @PUT("/api/v2/doubt/{doubtId}/answer/{answerId}/mark-best")
    fun markBestAnswer(@Path("doubtId") doubtId: String, @Path("answerId") answerId: String): Single<AppPostNetworkResponse>

    // Undoes markBestAnswer with POST rather than PUT, and its path is also absolute from the host
    // root.
    @POST("/api/v2/doubt/{doubtId}/answer/{answerId}/remove-best")
    fun removeBestAnswer(@Path("doubtId") doubtId: String, @Path("answerId") answerId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/comment/{commentId}/like")
    fun likeComment(@Path("commentId") commentId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/comment/{commentId}/remove-like")
    fun removeCommentLike(@Path("commentId") commentId: String): Single<AppPostNetworkResponse>

    @DELETE("api/v2/comment/{commentId}")
    fun deleteComment(@Path("commentId") commentId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/doubt/{doubtId}/remove-vote")
    fun removeDoubtVote(@Path("doubtId") doubtId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/doubt/{doubtId}/answer/{answerId}/remove-vote")
    fun removeAnswerVote(@Path("doubtId") doubtId: String, @Path("answerId") answerId: String): Single<AppPostNetworkResponse>

    // Takes a ready-made MultipartBody.Part, so the caller sets the form field name, the file name
    // and the media type.
    @Multipart
    @POST("api/v2/students/upload-image")
    suspend fun uploadStudentImage(@Part file: MultipartBody.Part): UploadImageResponse

    @Multipart
    @POST("api/v1/doubt/upload-image")
    suspend fun uploadDoubtImage(@Part file: MultipartBody.Part?): DoubtImageResponse

    @GET("api/v2/doubts/myanswers")
    suspend fun getMyAnswers(
        @Query("type") type: String,
        @Query("entityId") entityId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectIds") subjectIds: String,
        @Query("lid") lid: String
    ): MyAnswerResponse

    // getDoubts, getGlobalDoubts and getMyDoubts share the same core queries and all parse into
    // DoubtsResponse. The global and personal variants add tagFilter, plus screen or doubtType.
    @GET("api/v2/doubt")
    suspend fun getDoubts(
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectIds") subjectIds: String,
        @Query("lid") lid: String
    ): DoubtsResponse

    @GET("api/v2/doubts/global")
    suspend fun getGlobalDoubts(
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectIds") subjectIds: String,
        @Query("lid") lid: String,
        @Query("tagFilter") tagFilter: String,
        @Query("screen") screen: String
    ): DoubtsResponse

    // Addresses doubts through a target in the path instead of entityType, and sends no
    // subjectIds, lid or tag filter.
    @GET("api/v1/target/{targetId}/doubts")
    suspend fun getTargetDoubts(
        @Path("targetId") targetId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("entityId") entityId: String
    ): DoubtsResponse

    @GET("api/v2.1/doubt/me")
    suspend fun getMyDoubts(
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectIds") subjectIds: String,
        @Query("lid") lid: String,
        @Query("tagFilter") tagFilter: String,
        @Query("doubtType") doubtType: String
    ): DoubtsResponse

    // Same path and body type as DoubtSimilarApi.postDoubt, and the draft result arrives wrapped
    // in BaseResponse.
    @POST("api/v2.1/doubt")
    suspend fun postDoubt(@Body postDoubtBody: PostDoubtBody): BaseResponse<DraftDoubtResponse>

    // getDoubt reads the v1 path while updateDoubt PATCHes the v2.1 path, and both parse into
    // DoubtResponse.
    @GET("api/v1/doubt/{doubtId}")
    suspend fun getDoubt(
        @Path("doubtId") doubtId: String
    ): DoubtResponse

    @POST("api/v2/doubt/{doubtId}/add")
    fun addDoubt(@Path("doubtId") doubtId: String): Single<AppPostNetworkResponse>

    @POST("api/v2/doubt/{doubtId}/remove")
    fun removeDoubt(@Path("doubtId") doubtId: String): Single<AppPostNetworkResponse>

    // The absolute path resolves from the host root. Answers page with skip and limit and carry
    // lid, like the doubt lists.
    @GET("/api/v2/doubt/{doubtId}/answer")
    suspend fun getAnswers(
        @Path("doubtId") doubtId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("lid") lid: String
    ): DoubtAnswerResponse

    // A single answer parses into DoubtResponse, not the DoubtAnswerResponse that getAnswers uses.
    @GET("api/v2/doubt/{doubtId}/answer/{answerId}")
    suspend fun getAnswer(
        @Path("doubtId") doubtId: String,
        @Path("answerId") answerId: String
    ): DoubtResponse

    // The absolute path resolves from the host root. entityType defaults to answer and sortBy to
    // -postedOn, and Kotlin fills these at the call site, so both queries go out on every request.
    @GET("/api/v2/comment")
    suspend fun getComment(
        @Query("entityId") entityId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("lid") lid: String,
        @Query("entityType") entityType: String = "answer",
        @Query("sortBy") sortBy: String = "-postedOn"
    ): CommentResponse

    @POST("api/v2/comment")
    suspend fun postComment(@Body postCommentRequestBody: PostCommentRequestBody): PostCommentResponse

    // The doubtId path segment is bound to the parameter named doubtProductId.
    @POST("api/v2/doubt/{doubtId}/answer")
    suspend fun postAnswer(
        @Path("doubtId") doubtProductId: String,
        @Body postAnswerRequestBody: PostAnswerRequestBody
    ): PostAnswerResponse

    @PATCH("api/v2.1/doubt/{doubtId}")
    suspend fun updateDoubt(
        @Path("doubtId") doubtId: String,
        @Body postDoubtBody: PostDoubtBody
    ): DoubtResponse

    // Every value, requiresReview included, goes out as a query string on a POST with no body.
    @POST("api/v2/doubt/{doubtId}/feedback")
    fun postDoubtFeedback(
        @Path("doubtId") doubtId: String,
        @Query("requiresReview") requiresReview: String,
        @Query("answerId") answerId: String,
        @Query("commentId") commentId: String
    ): Single<AppPostNetworkResponse>

    // reportDoubt and blockDoubtUser hit the same entity-report endpoint. Only the body type
    // differs, and both parse into ReportDoubtResponse.
    @POST("api/v2/entity-report")
    suspend fun reportDoubt(
        @Body reportDoubtBody: ReportDoubtBody?
    ): ReportDoubtResponse

    @POST("api/v2/entity-report")
    suspend fun blockDoubtUser(
        @Body blockDoubtUserBody: BlockDoubtUserBody
    ): ReportDoubtResponse

    // Sends the subject analysis list as the request body and doubtId as a query value, not as a
    // path segment.
    @POST("api/v1/doubt/embed")
    suspend fun embedDoubt(
        @Body subjectAnalysis: ArrayList<TestSummary.SubjectAnalysis>,
        @Query("doubtId") doubtId: String,
    ): DoubtsResponseOnAnalysis
}
