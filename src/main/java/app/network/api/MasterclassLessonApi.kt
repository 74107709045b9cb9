/*
 * Declares suspend calls for lesson details, for the next activity after a lesson, and for posting
 * masterclass activity.
 */
package app.network.api

import com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse.OnGetLessonDetailsForNonCourseEntities
import com.dornerio.tbapp.models.course.lesson.lessonNextActivityModules.OnGetNextModuleDetails
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledModel
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MasterclassLessonApi {

    /**
     * The lesson id is sent twice, once in the path and once as the lessonId query, so callers
     * pass it to both parameters. Because the body is wrapped in Response, callers can read the
     * status of a failed request instead of catching an exception.
     */
    @GET("api/v2.2/lessons/{lessonId}")
    suspend fun getLessonDetails(
        @Path("lessonId") lessonId: String,
        @Query("lessonId") lessonId1: String,
        @Query("parentType") parentType: String,
        @Query("parentId") parentId: String
    ): Response<OnGetLessonDetailsForNonCourseEntities>

    /**
     * A null parentType or moduleId is left out of the query string.
     */
    @GET("api/v2.2/lessons/{lessonId}/next-activity")
    suspend fun getNextActivity(
        @Path("lessonId") lessonId: String,
        @Query("parentType") parentType: String?,
        @Query("moduleId") moduleId: String?,
        @Query("parentId") parentId: String
    ): OnGetNextModuleDetails

    /**
     * Sets Content-Type to application/json explicitly for the serialized request body.
     */
    @POST("/api/v1/mclass-series/{masterclassId}/activity")
    @Headers("Content-Type: application/json")
    suspend fun postMasterclassActivity(
        @Path("masterclassId") masterclassId: String,
        @Body enrolledReqModel: EnrolledReqModel?
    ): EnrolledModel
}
