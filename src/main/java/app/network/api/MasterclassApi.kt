/*
 * Declares Retrofit suspend calls for masterclass series. They cover enrolment; lesson lists by
 * target, course, super group or series; super groups; reminders; series details; ongoing series;
 * and promoted products. Listing calls page with skip and limit, which default to 0 and 10. Most
 * calls attach a __projection string from MasterclassProjections unless the caller supplies one.
 * Kotlin fills in default arguments at the call site, so Java callers must pass every argument
 * themselves.
 */
package app.network.api

import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledModel
import com.dornerio.tbapp.models.masterclassmodule.lessonPromotion.ProductResponseModel
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroupModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.OngoingSeriesModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.SeriesDetailsModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import masterclass.MasterclassProjections
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MasterclassApi {

    /**
     * id and params are typed as nullable, but Retrofit throws when a path or body value is null,
     * so both must be set before the call.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/mclass-series/{masterclassId}/activity")
    suspend fun enrollInMasterclass(
        @Path("masterclassId") id: String?,
        @Body params: EnrolledReqModel?
    ): EnrolledModel

    /**
     * With the defaults, the query carries skip=0, limit=10, isSkillCourse=false and the shared
     * lessons projection.
     */
    @GET("api/v1/mclass-series/lessons")
    suspend fun getAllLessonsByTargetId(
        @Query("targetId") targetId: String,
        @Query("lessonType") lessonType: String,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String = MasterclassProjections.lessonsProjection(),
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): LessonsModel

    @GET("/api/v1/mclass-series/super-groups")
    suspend fun getSuperGroups(
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): MCSuperGroupModel

    /**
     * The body is a raw RequestBody, so the caller sets both its media type and its content;
     * Retrofit rejects a null body.
     */
    @POST("/api/v1/reminders")
    suspend fun createReminder(
        @Body body: RequestBody?
    ): RemindMeModel

    @GET("/api/v1/mclass-series/{masterclassId}")
    suspend fun getASeriesDetailsBymId(
        @Path("masterclassId") id: String?,
        @Query("__projection") projection: String = MasterclassProjections.seriesDetailsProjection()
    ): SeriesDetailsModel

    @GET("api/v1/mclass-series/lessons")
    suspend fun getAllLessonsByCourseId(
        @Query("courseIds") courseIds: String,
        @Query("lessonType") lessonType: String,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String = MasterclassProjections.lessonsProjection(),
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): LessonsModel

    /**
     * isForYou has no default and comes after defaulted parameters, so a caller who keeps the skip
     * and limit defaults must pass it by name. Retrofit percent-encodes the inline JSON projection
     * as an ordinary query value.
     */
    @GET("/api/v1/mclass-series/ongoing")
    suspend fun getAllOngoing(
        @Query("superGroupId") superGroupId: String,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("isForYou") isForYou: Boolean,
        @Query("__projection") projection: String = "{\"ongoingSeries\":{\"_id\":1,\"properties\":{\"title\":1,\"createdOn\":1,\"startTime\":1,\"endTime\":1},\"isEnrolled\":1,\"marketingDetails\":{\"thumb\":1,\"pitchImage\":1,\"seriesImage\":1}}}",
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): OngoingSeriesModel

    /**
     * Unlike the other lesson lists, this one has no isSkillCourse parameter, and the series id
     * travels in the path.
     */
    @GET("api/v1/mclass-series/{masterclassId}/lessons")
    suspend fun getLessonsOfASeries(
        @Path("masterclassId") id: String,
        @Query("lessonType") lessonType: String,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String = MasterclassProjections.lessonsProjection()
    ): LessonsModel

    /**
     * isForYou again breaks the run of defaults, so getAllLessons(groupId, type, isForYou = true)
     * keeps skip=0 and limit=10.
     */
    @GET("api/v1/mclass-series/lessons")
    suspend fun getAllLessons(
        @Query("superGroupId") superGroupId: String,
        @Query("lessonType") lessonType: String,
        @Query("skip") skip: Int = 0,
        @Query("isForYou") isForYou: Boolean,
        @Query("limit") limit: Int = 10,
        @Query("__projection") projection: String = MasterclassProjections.lessonsProjection(),
        @Query("isSkillCourse") isSkillCourse: Boolean = false,
    ): LessonsModel

    /** A product a lesson promotes, from the catalogue [type], for the user [uid]; [source] names the page that promotes it. */
    @GET("api/v2.1/{type}/{productId}")
    suspend fun getPromotionProduct(
        @Path("productId") productId: String,
        @Path("type") type: String,
        @Query("uid") uid: String?,
        @Query("source") source: String,
    ): ProductResponseModel
}
