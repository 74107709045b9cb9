/*
 * Declares Retrofit calls that cover several tasks: setting a test's language, syncing and
 * fetching notes, reading demo entities, getting a livestream token, and updating module or lesson
 * progress. Most are suspend functions that return the parsed body or throw on a failed response.
 * getDemoEntities and updateClassStudentModule return RxJava Singles instead. Paths with a leading
 * slash resolve from the host root, while the others resolve relative to the base URL's path.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.PdfViewerScreenDurationResponseBody
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.ixbeVex.model.IxbeVexEntities
import com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate.ModuleUpdate
import com.dornerio.tbapp.models.ixbeVex.videoModule.TokenObject
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface IxbeVexApi {

    @POST("/api/v1/tests/{testId}/updateLang")
    suspend fun updateTestLanguage(
        @Path("testId") testId: String,
        @Query("testLang") testLang: String
    ): ModuleUpdate

    /**
     * The PdfViewerScreenDurationResponseBody is serialised by the Retrofit converter and sent as
     * the request body.
     */
    @POST("api/v1/notes/sync")
    suspend fun syncNotes(
        @Body body: PdfViewerScreenDurationResponseBody,
    ): PostResponseBody

    @GET("api/v2_1/demoentities/{entityId}")
    fun getDemoEntities(
        @Path("entityId") entityId: String,
        @Query("classId") classId: String
    ): Single<IxbeVexEntities>

    @GET("api/v2/entities/livestream-token")
    suspend fun getLiveStreamToken(): TokenObject

    /**
     * A null parentType or parentId is left out of the query string entirely, while lessonId is
     * always sent.
     */
    @GET("/api/v2.2/notes/{notesId}")
    suspend fun getNotes(
        @Path("notesId") notesId: String,
        @Query("lessonId") lessonId: String,
        @Query("parentType") parentType: String?,
        @Query("parentId") parentId: String?
    ): CourseModuleResponse

    /**
     * Form-encoded: status and moduleId go in the request body as form fields, while productId and
     * studentId fill the path.
     */
    @FormUrlEncoded
    @POST("api/v2/class/{productId}/student/{studentId}")
    fun updateClassStudentModule(
        @Path("productId") productId: String,
        @Path("studentId") studentId: String,
        @Field("status") status: String,
        @Field("moduleId") moduleId: String
    ): Single<ModuleUpdate>

    @FormUrlEncoded
    @POST("/api/v1/lesson/{lessonId}/summary/me")
    suspend fun updateLessonSummary(
        @Path("lessonId") lessonId: String,
        @Field("status") status: String,
        @Field("moduleId") moduleId: String,
        @Field("parentType") parentType: String,
        @Field("parentId") parentId: String
    ): ModuleUpdate

}
