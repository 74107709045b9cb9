/*
 * Retrofit endpoints for course detail screens: the product record, its scholarship reward and
 * feature images. getCourseDetails and getCourse hit the same products/{courseId} URL; getCourse
 * defaults facultyVideos and isSkillCourse to false, so getCourse(id) sends both as false.
 */
package app.network.api

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.models.scholarshipTest.courseReward.SelectReward
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CourseDetailsApi {

    @GET("api/v2_1/products/{courseId}")
    suspend fun getCourseDetails(
        @Path("courseId") courseId: String,
        @Query("facultyVideos") facultyVideos: Boolean,
        @Query("__projection") projection: String
    ): CourseResponse

    @GET("api/v1/products/{courseId}/scholarship")
    suspend fun getScholarshipReward(
        @Path("courseId") courseId: String
    ): SelectReward

    @GET("api/v2_1/products/{courseId}")
    suspend fun getCourse(
        @Path("courseId") courseId: String,
        @Query("facultyVideos") facultyVideos: Boolean = false,
        @Query("__projection") projection: String = "",
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): CourseResponse

    /**
     * type defaults to selectFeatureImages, so getFeatures() needs no argument.
     */
    @GET("api/v1/common/data")
    suspend fun getFeatures(
        @Query("type") type: String = "selectFeatureImages",
    ): BaseResponse<FeatureImages>
}
