/*
 * Declares suspend endpoints for saved lessons, videos, articles and student notes: saving and
 * deleting by id, listing subjects and chapters, and paged lists and term searches. Lessons and
 * videos use parallel endpoints with matching parameters. Paths with a leading slash resolve from
 * the host root, and the others are appended to the base URL.
 */
package app.network.api

import com.dornerio.tbapp.models.common.entity.SaveEntityRequest
import com.dornerio.tbapp.models.common.entity.SaveVideoEntityRequest
import com.dornerio.tbapp.models.savedItems.api.chapters.SubjectChaptersResponse
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedEntityData
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonSubjectsResponse
import com.dornerio.tbapp.models.norraRio.postResponse.PostResponseBody
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.vault.savedNotes.SavedNotesDataForUserLibrary
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SavedEntityApi {

    @GET("api/v1/saved-entities/lessons/subjects/{subjectId}/chapters")
    suspend fun getSavedLessonChapters(
        @Path("subjectId") subjectId: String
    ): SubjectChaptersResponse

    @POST("/api/v1/saved-entities/lessons")
    suspend fun saveLesson(@Body saveQuestionResponseBody: SaveEntityRequest): PostResponseBody

    /**
     * The ids travel as one string in the lessonId query parameter, and no request body is sent.
     */
    @DELETE("/api/v1/saved-entities/lessons")
    suspend fun deleteSavedLesson(@Query("lessonId") lessonIds: String): PostResponseBody

    /**
     * With the defaults of skip 0 and limit 10, a call with no arguments returns the first page of
     * up to ten subjects.
     */
    @GET("api/v1/saved-entities/lessons/subjects")
    suspend fun getZalsaTixSubjects(
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10
    ): SavedLessonSubjectsResponse

    /**
     * The "" defaults for subjectId, projection and term are still sent as empty parameters such
     * as "term=", not left out. chapterIds has no default, so every caller must supply it.
     */
    @GET("api/v1/saved-entities/lessons")
    suspend fun getZalsaTixList(
        @Query("subjectId") subjectId: String = "",
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("chapterIds") chapterIds: String,
        @Query("__projection") projection: String = "",
        @Query("term") term: String = ""
    ): BaseResponse<SavedEntityData>

    /**
     * Lesson search takes a term, a subject filter and paging, but it sends no projection.
     */
    @GET("api/v1/saved-entities/lessons/search")
    suspend fun searchZalsaTix(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectId") subjectId: String
    ): BaseResponse<SavedEntityData>

    @GET("api/v1/saved-entities/articles/search")
    suspend fun searchSavedArticles(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): BaseResponse<SavedEntityData>

    /**
     * This is the video counterpart of getZalsaTixSubjects and has the same paging defaults of 0
     * and 10.
     */
    @GET("api/v1/saved-entities/videos/subjects")
    suspend fun getCyroLiaSubjects(
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10
    ): SavedLessonSubjectsResponse

    /**
     * Parameters match getZalsaTixList one for one, empty-string defaults included, but the
     * request goes to the videos path.
     */
    @GET("api/v1/saved-entities/videos")
    suspend fun getCyroLiaList(
        @Query("subjectId") subjectId: String = "",
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("chapterIds") chapterIds: String,
        @Query("__projection") projection: String = "",
        @Query("term") term: String = ""
    ): BaseResponse<SavedEntityData>

    @GET("api/v1/saved-entities/videos/search")
    suspend fun searchCyroLia(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("subjectId") subjectId: String
    ): BaseResponse<SavedEntityData>

    /**
     * Notes search takes a projection and parses into a different body type from the other
     * searches.
     */
    @GET("api/v1/saved-entities/student-notes/search")
    suspend fun searchSavedNotes(
        @Query("term") term: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("__projection") projection: String
    ): BaseResponse<SavedNotesDataForUserLibrary>

    @POST("/api/v1/saved-entities/videos")
    suspend fun saveVideo(@Body saveVideoEntityRequest: SaveVideoEntityRequest): PostResponseBody

    /**
     * Video ids go as one string in the videoId query parameter, the same way deleteSavedLesson
     * sends lesson ids.
     */
    @DELETE("/api/v1/saved-entities/videos")
    suspend fun deleteSavedVideo(@Query("videoId") videoIds: String): PostResponseBody


}
