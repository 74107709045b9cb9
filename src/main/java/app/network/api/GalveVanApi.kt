/*
 * Declares the Retrofit suspend calls behind the study tab: availability, groups, subjects,
 * chapters, sections, lessons and practice. Every response is wrapped in BaseResponse, and the
 * list calls page with skip and limit query values. Paths with a leading slash resolve from the
 * host root, while the others are appended to the base URL's path. The two kinds reach the same
 * server tree only when the base URL has no path.
 */
package app.network.api

import com.dornerio.tbapp.models.galveVan.request.SelectGroupRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.ChapterResponse
import com.dornerio.tbapp.models.galveVan.response.ContinueChapterResponse
import com.dornerio.tbapp.models.galveVan.response.GroupResponse
import com.dornerio.tbapp.models.galveVan.response.LessonListResponse
import com.dornerio.tbapp.models.galveVan.response.NewlyLaunchedLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.PracticeSummary
import com.dornerio.tbapp.models.galveVan.response.RecentLanneVexResponse
import com.dornerio.tbapp.models.galveVan.response.RecentlyZalsaTixResponse
import com.dornerio.tbapp.models.galveVan.response.RecommendedLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.RecommendedPracticeResponse
import com.dornerio.tbapp.models.galveVan.response.ReviseLessonsResponse
import com.dornerio.tbapp.models.galveVan.response.SectionDetailsResponse
import com.dornerio.tbapp.models.galveVan.response.SectionResponse
import com.dornerio.tbapp.models.galveVan.response.GalveVanAvailabilityResponse
import com.dornerio.tbapp.models.galveVan.response.SubjectResponse
import com.dornerio.tbapp.models.galveVan.response.SubjectsResponse
import config.LinkConfig.APPLY_STUDENTS_FILTER_IN_API
import config.LinkConfig.DEFAULT_MIN_LIMIT
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GalveVanApi {

    /**
     * Callers that omit the flag send isStudentFilter=true.
     */
    @GET("/api/v2/study-tab/available")
    suspend fun getGalveVanAvailability(
        @Query("isStudentFilter") isStudentFilter: Boolean = true
    ):BaseResponse<GalveVanAvailabilityResponse>

    @GET("api/v2/study-tab/recommended-practices")
    suspend fun getRecommendedPractices(
        @Query("groupId") groupId: String
    ):BaseResponse<RecommendedPracticeResponse>

    @GET("/api/v2/study-tab/groups")
    suspend fun getGroups(
        @Query("isStudentFilter") isStudentFilter: Boolean
    ): BaseResponse<GroupResponse>

    /**
     * POSTs to the same path that getGroups reads, sending the selection as the serialized request
     * body and returning a GroupResponse just as getGroups does.
     */
    @POST("/api/v2/study-tab/groups")
    suspend fun selectGroup(@Body groupRequest: SelectGroupRequest)
            :BaseResponse<GroupResponse>

    /**
     * If the arguments are omitted, the call sends skip=0 and limit=DEFAULT_MIN_LIMIT.
     */
    @GET("api/v2/study-tab/attempted-lessons")
    suspend fun getAttemptedLessons(
       @Query("skip") skip: Int = 0,
       @Query("limit") limit: Int = DEFAULT_MIN_LIMIT
    ) : BaseResponse<LessonListResponse>

   /**
    * subjectId is URL-encoded into its path segment.
    */
   @GET("api/v2/study-tab/subjects/{subjectId}/practice-summary")
    suspend fun getPracticeSummary(
        @Path("subjectId") subjectId: String
    ):BaseResponse<PracticeSummary>

    /**
     * This path has a leading slash, so it resolves from the host root.
     */
    @GET("/api/v2/study-tab/revise-lessons")
    suspend fun getReviseLessons(
        @Query("subjectId") subjectId: String,
    ):BaseResponse<ReviseLessonsResponse>

    /**
     * Takes the same arguments and returns the same SectionResponse type as getPracticeSections.
     * Only the last path segment differs, so swapping the two calls still compiles.
     */
    @GET("api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId}/sections")
    suspend fun getChapterSections(
        @Path("subjectId") subjectId: String,
        @Path("chapterId") chapterId: String,
            @Query("isStudentFilter")
        isStudentFilter: Boolean,
        @Query("skip")
        skip: Int,
        @Query("limit")
        limit: Int
    ): BaseResponse<SectionResponse>

    /**
     * Both ids are required here, while getRecentUserChapters lets them default.
     */
    @GET("/api/v2/study-tab/new-lessons")
    suspend fun getNewLessons(
        @Query("subjectId") subjectId: String,
        @Query("groupId") groupId: String,
    ):BaseResponse<NewlyLaunchedLessonsResponse>

    @GET("api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId}/practice-sections")
    suspend fun getPracticeSections(
        @Path("subjectId") subjectId: String,
        @Path("chapterId") chapterId: String,
        @Query("isStudentFilter")
        isStudentFilter: Boolean,
        @Query("skip")
        skip: Int,
        @Query("limit")
        limit: Int
    ): BaseResponse<SectionResponse>

    /**
     * Returns the same ContinueChapterResponse type as getSubjectChapters.
     */
    @GET("/api/v2/study-tab/recent-chapters")
    suspend fun getRecentUserChapters(
        @Query("subjectId") subjectId: String = "",
        @Query("groupId") groupId: String = ""
    ): BaseResponse<ContinueChapterResponse>

    @GET("api/v2/study-tab/recent-practice")
    suspend fun getRecentPractice(
        @Query("subjectId") subjectId: String
    ):BaseResponse<RecentLanneVexResponse>

    /**
     * If the arguments are omitted, the call sends skip=0 and limit=3. subjectId and groupId have
     * defaults too, so a bare call sends all four parameters.
     */
    @GET("/api/v2/study-tab/saved-lessons")
    suspend fun getRecentlyZalsaTix(
        @Query("subjectId") subjectId: String = "",
        @Query("groupId") groupId: String = "",
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 3
    ):BaseResponse<RecentlyZalsaTixResponse>

    @GET("api/v2/study-tab/subjects/{subjectId}")
    suspend fun getSubjectDetails(
        @Path("subjectId") subjectId : String
    ): BaseResponse<SubjectResponse>

    /**
     * Unlike getRecommendedLessons, none of the paging arguments has a default, so each caller
     * chooses skip, limit and the filter.
     */
    @GET("api/v2/study-tab/subjects/{subjectId}/chapters")
    suspend fun getSubjectChapters(
        @Path("subjectId") subjectId: String,
        @Query("isStudentFilter") isStudentFilter: Boolean,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
    ): BaseResponse<ContinueChapterResponse>

    @GET("api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId}")
    suspend fun getChapterDetails(
        @Path("subjectId") subjectId: String,
        @Path("chapterId") chapterId: String
    ): BaseResponse<ChapterResponse>

    /**
     * groupIds is a single query value, so the caller must combine several ids into that one
     * string before the call.
     */
    @GET("/api/v2/study-tab/subjects")
    suspend fun getSubjects(
        @Query("groupIds") groupIds: String,
        @Query("isStudentFilter") isStudentFilter: Boolean,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ):BaseResponse<SubjectsResponse>

    /**
     * Only subjectId is required. The filter defaults to APPLY_STUDENTS_FILTER_IN_API, and paging
     * defaults to skip 0 with limit DEFAULT_MIN_LIMIT.
     */
    @GET("/api/v2/study-tab/recommended-lessons")
    suspend fun getRecommendedLessons(
        @Query("subjectId") subjectId:String,
        @Query("groupId") groupId:String = "",
        @Query("isStudentFilter")isStudentFilter : Boolean = APPLY_STUDENTS_FILTER_IN_API,
        @Query("skip") skip : Int = 0,
        @Query("limit") limit : Int = DEFAULT_MIN_LIMIT

    ) : BaseResponse<RecommendedLessonsResponse>

    /**
     * sectionId alone identifies the section here; neither a subject nor a chapter appears in the
     * path.
     */
    @GET("api/v2/study-tab/section/{sectionId}")
    suspend fun getSectionDetails(
        @Path("sectionId") sectionId: String
    ): BaseResponse<SectionDetailsResponse>

}
