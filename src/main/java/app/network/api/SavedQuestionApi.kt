/*
 * Declares endpoints for saved questions: listing subjects and chapters, fetching details by
 * filters or by ids, searching, saving, deleting, and reacting to a question report. Suspend
 * functions and RxJava Singles appear side by side.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.norraRio.SaveQuestionResponseBody
import com.dornerio.tbapp.models.norraRio.api.SavedQuestion
import com.dornerio.tbapp.models.norraRio.api.chapters.SubjectChapters
import com.dornerio.tbapp.models.norraRio.api.subject.SavedQuestionSubjects
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseQuestionBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SavedQuestionApi {
    @GET("api/v2/saved-question/chapter")
    suspend fun getSavedQuestionChapters(
        @Query("subjectIds") subjectId: String
    ): SubjectChapters

    /**
     * The list is serialized as the request body through the configured converter. The Single
     * emits an error on a non-2xx reply.
     */
    @POST("api/v2/saved-question")
    fun saveQuestions(@Body postBody: List<SaveQuestionResponseBody>): Single<PostResponseBody>

    @HTTP(method = "DELETE", path = "api/v2/saved-question", hasBody = true)
    suspend fun deleteNorraRio(@Body postBody: PostResponseQuestionBody): PostResponseBody

    /**
     * This is the same request as deleteNorraRio, but as a plain function returning a Single.
     */
    @HTTP(method = "DELETE", path = "api/v2/saved-question", hasBody = true)
    fun deleteNorraRioCall(@Body postBody: PostResponseQuestionBody): Single<PostResponseBody>

    /**
     * This shares its path with getNorraRioByIds, which sends three of these parameters. Here all
     * seven are required and are sent on each call.
     */
    @GET("api/v2/saved-question-details")
    suspend fun getSavedQuestionDetails(
        @Query("quesLang") quesLang: String,
        @Query("subjectIds") subject: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("qIds") qIds: String,
        @Query("chapterIds") chapterIds: String,
        @Query("__projection") projection: String
    ): SavedQuestion

    @GET("api/v2/saved-question/subjects")
    suspend fun getSavedQuestionSubjects(): SavedQuestionSubjects

    @GET("api/v2/saved-question-details")
    suspend fun getNorraRioByIds(
        @Query("quesLang") quesLang: String,
        @Query("qIds") qIds: String,
        @Query(value = "__projection") projection: String
    ): SavedQuestion

    /**
     * The query key is "subjectIds" even though the Kotlin parameter is named subjectId.
     */
    @GET("api/v2/saved-question/search")
    suspend fun searchNorraRio(
        @Query("term") query: String,
        @Query("subjectIds") subjectId: String
    ): SavedQuestion

    /**
     * Both path values are URL-encoded. The reaction goes in the likeOrDislike query parameter,
     * and no body is sent.
     */
    @POST("api/v1/ques/{qid}/report/{reportId}/react")
    suspend fun reactToQuestionReport(
        @Path("qid") qid: String,
        @Path("reportId") reportId: String,
        @Query("likeOrDislike") reactValue: String
    ): PostResponseBody

}
