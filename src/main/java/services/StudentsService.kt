/*
 * Retrofit endpoints under the student API, all suspend functions that return the parsed body
 * directly, so a non-2xx reply reaches the caller as a thrown HttpException rather than a value.
 * Paths have no leading slash, so they resolve against the base URL's path. The two classes after
 * the interface are the reply shapes of the block and blocked-list calls.
 */
package services

import com.dornerio.tbapp.models.common.DeleteTargetResponse
import com.dornerio.tbapp.models.common.PostTargetResponse
import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.course.demo.RegisterModuleResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.GetUserModuleNotesResponse.GetUserModuleNotesResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModuleNotesBody
import com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModulesResponse.PostUserModuleNotesResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportBody
import com.dornerio.tbapp.models.courseVideo.reportVideo.PostReportResponse.PostReportResponse
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.students.blockedStudents.Student
import com.dornerio.tbapp.models.suggestedTargets.SuggestedTargetsResponse
import com.dornerio.tbapp.models.targetFamilyResponse.TargetFamilyDetailsResponse
import com.dornerio.tbapp.models.tbSelect.RequestACallWithCourseId
import com.dornerio.tbapp.models.tbSelect.RequestCallbackRequestModel
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.models.tbSelect.reqCall.req.RequestACallBody
import com.dornerio.tbapp.models.tbSelect.reqCall.response.CommonResponseWithMessageOnly
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.velviRa.RequestCallbackStatusResponse
import com.dornerio.tbapp.models.vault.savedNotes.SavedNotes
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The student's own data: targets, call-back requests, notes, blocked users, daily classes. */
interface StudentsService {
    /**
     * All the ids go as one string in a single ids query parameter.
     */
    @GET("api/v1/students/target/suggestions")
    suspend fun getSuggestedTargets(@Query("ids") ids: String): SuggestedTargetsResponse

    /**
     * The body object is serialized by whatever converter the Retrofit instance was built with.
     */
    @POST("api/v1/students/request-call")
    suspend fun requestCall(@Body body: RequestACallBody): CommonResponseWithMessageOnly

    /**
     * The map is sent as the body, so its keys become the top-level fields of the request.
     */
    @POST("api/v1/students/request-phone-call")
    suspend fun requestPhoneCall(@Body body: Map<String, String>): CommonResponseWithMessageOnly

    /**
     * targetId goes into the URL path; the course details go in the body.
     */
    @POST("api/v1/students/request-call/{targetId}")
    suspend fun requestCallWithCourse(
        @Body body: RequestACallWithCourseId,
        @Path("targetId") targetId: String
    ): CommonResponseWithMessageOnly

    /**
     * targetType is sent as a query parameter alongside the body.
     */
    @POST("api/v1/students/request-callback")
    suspend fun requestCallbackWithPage(
        @Body body: RequestCallbackRequestModel,
        @Query("targetType") targetType: String
    ): CommonResponseWithMessageOnly

    /**
     * The id is placed in the path of the GET.
     */
    @GET("api/v1/students/request-callback/{id}")
    suspend fun getRequestCallbackStatus(@Path("id") id: String): RequestCallbackStatusResponse

    /**
     * Shares its path and ids query with deleteTargets; only the HTTP method differs.
     */
    @POST("api/v1/students/targets")
    suspend fun postTargets(@Query("ids") ids: String): PostTargetResponse

    @DELETE("api/v1/students/targets")
    suspend fun deleteTargets(@Query("ids") ids: String): DeleteTargetResponse

    /**
     * projection is sent under the query name "__projection".
     */
    @GET("api/v1/students/me/targets")
    suspend fun getStudentTargets(
        @Query("__projection") projection: String,
        @Query("examIds") examIds: String
    ): StudentTargetsResponse

    /**
     * includePyp is written into the query as true or false.
     */
    @GET("api/v1/target-family-details")
    suspend fun getTargetFamilyDetails(
        @Query("targetId") targetId: String,
        @Query("includePyp") includePyp: Boolean
    ): TargetFamilyDetailsResponse

    @GET("api/v1/targets/super-groups")
    suspend fun getTargetSuperGroup(@Query("ids") targetIds: String): TargetSuperGroupResponse

    @GET("api/v1/tsg/{id}/targets")
    suspend fun getSuperGroupTargets(@Path("id") id: String): SuperGroupTargets_PyPResponse

    @POST("api/v1/reports")
    suspend fun postReport(@Body body: PostReportBody): PostReportResponse

    /**
     * The id fills the path and cuentId goes in the query.
     */
    @POST("api/v1/courses/{id}/curriculum-download")
    suspend fun postDownloadCurriculumDownloadEvent(
        @Path("id") id: String,
        @Query("cuentId") cuentId: String
    ): DownloadCurriculumPostEventResponse

    /**
     * Paged by the limit and skip query values; the response projection goes under "__projection".
     */
    @GET("api/v1/students/me/notes")
    suspend fun getSavedNotes(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("__projection") projection: String
    ): SavedNotes

    @GET("api/v1/students/me/notes/{id}")
    suspend fun getUserModuleNotes(@Path("id") id: String): GetUserModuleNotesResponse

    /**
     * A null entityId leaves that query parameter out of the URL entirely.
     */
    @POST("api/v1/students/me/notes")
    suspend fun postModuleNotes(
        @Body body: PostUserModuleNotesBody,
        @Query("entityId") entityId: String?
    ): PostUserModuleNotesResponse

    /**
     * Same path as unlockUser: POST here, DELETE there.
     */
    @POST("api/v1/students/me/blocked/{id}")
    suspend fun blockUser(@Path("id") id: String): SuccessResponse

    @DELETE("api/v1/students/me/blocked/{id}")
    suspend fun unlockUser(@Path("id") id: String): SuccessResponse

    @GET("api/v1/students/me/blocked")
    suspend fun getBlockedUsers(): BlockedUsersResponse

    @Multipart
    @POST("api/v1/students/me/notes/image")
    suspend fun uploadNotesImage(@Part file: MultipartBody.Part): UploadImageResponse

    @Multipart
    @POST("api/v1/students/me/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): UploadImageResponse

    /**
     * Same path as getDailyClassesWithProjection, which drops include and adds a class projection
     * and a response projection.
     */
    @GET("api/v1/students/me/daily-classes/{id}")
    suspend fun getDailyClasses(
        @Path("id") id: String,
        @Query("sourceId") sourceId: String,
        @Query("include") include: Boolean,
        @Query("includeClasses") includeClasses: Boolean
    ): DailyScheduleClassResponse

    @GET("api/v1/students/me/daily-classes/{id}")
    suspend fun getDailyClassesWithProjection(
        @Path("id") id: String,
        @Query("classProjection") projection: String,
        @Query("sourceId") sourceId: String,
        @Query("includeClasses") includeClasses: Boolean,
        @Query("__projection") responseProjection: String
    ): DailyScheduleClassResponse

    /**
     * The only v2 path in this interface.
     */
    @GET("api/v2/students/me/pass-details")
    suspend fun getUserPassDetails(): UserPassDetailsData

    @POST("api/v1/students/me/modules/register")
    suspend fun registerModule(@Body body: RegisterModuleBody): RegisterModuleResponse
}

/** The server's reply when only whether the call succeeded matters. */
class SuccessResponse(val success: Boolean = false)

/** The students the signed-in student has blocked in chats. */
class BlockedUsersResponse(val success: Boolean = false, val data: Data? = null) {
    /**
     * studentList is nullable, so a reply without a list reads as null, not empty.
     */
    class Data(val studentList: List<Student>? = null)
}
