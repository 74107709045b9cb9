/*
 * Retrofit endpoints for courses and classes: enrolment and re-enrolment, access checks, demos,
 * progress, categories, search, expired batches and live-stream data. Several URLs appear under
 * more than one member, for example the products/{courseId} URL that ClassApi and CourseDetailsApi
 * also call, and the courses/{courseId}/activity POST that three members share with different
 * bodies or result types. Members returning Single yield an RxJava Single; suspend members return
 * the decoded body and throw on an HTTP error.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.PostCourseEnrollmentRequestBody
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.course.enroll.CourseEnrollBody
import com.dornerio.tbapp.models.course.enroll.CourseEnrollResponse
import com.dornerio.tbapp.models.course.enroll.ReenrollResponse
import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.courses.ClassUrlsResponse
import com.dornerio.tbapp.models.dashboard.CourseExamContentList
import com.dornerio.tbapp.models.dashboard.examsCovered.CoveredExamsResponse
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress
import com.dornerio.tbapp.models.liveVideoStreamPolling.LiveStreamPollingResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.UnenrollCourseResponse
import com.dornerio.tbapp.models.selvoLia.unenrolledCourses.AllClassesData
import com.dornerio.tbapp.models.student.Enroll
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoriesContent
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategory
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatch
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 *  The CourseApi interface defines the methods for interacting with course-related endpoints on the backend server.
 */

interface CourseApi {

    @POST("api/v1/classes/{courseId}/reenroll")
    fun reenrollCourse(@Path("courseId") courseId: String) : Single<ReenrollResponse>

    /**
     * The targetSuperGroupID argument is sent as the targetSuperGroupIds query; skip and limit
     * have no defaults, so callers choose the page, e.g. skip=0&limit=10.
     */
    @GET("api/v1/classes/expired")
    suspend fun getExpiredBatches(@Query("targetSuperGroupIds") targetSuperGroupID:String,
                                  @Query("__projection") projection: String,
                                  @Query("skip") skip: Int,
                                  @Query("limit") limit: Int
    ): OurSuccessfulBatch

    @POST("api/v1/classes/{courseId}/unenroll")
    suspend fun unenrollCourse(@Path("courseId") courseId: String): UnenrollCourseResponse


    /**
     * The classId argument fills the entityID path segment.
     */
    @GET("api/v1/entities/{entityID}/m3u8")
    suspend fun getLiveStreamM3u8(@Path("entityID") classId: String): LiveStreamPollingResponse

    /** How far a live class has run by the server's clock: {data: {timeStamp}}. */
    @GET("api/v1/entities/{entityID}/live-timestamp")
    suspend fun getLiveVideoTimeStamp(@Path("entityID") entityId: String): com.google.gson.JsonObject

    /**
     * Both getClassProgress and fetchClassProgress put courseId into the productId segment; they
     * differ only in returning a Single or suspending.
     */
    @GET("api/v2/class/{productId}/student/{studentId}")
    fun getClassProgress(@Path("productId") courseId: String, @Path("studentId") studentId: String): Single<ClassProgress>
    @GET("api/v2/class/{productId}/student/{studentId}")
    suspend fun fetchClassProgress(@Path("productId") courseId: String, @Path("studentId") studentId: String): ClassProgress

    /**
     * Demo of a product, on the api/v2.2/products path; observeClassDemo and getClassDemo ask the
     * classes path for the same CourseDemoResponse type.
     */
    @GET("api/v2.2/products/{courseId}/demo")
    suspend fun getProductDemo(
        @Path("courseId") courseId: String
    ): CourseDemoResponse

    /**
     * Only this Single variant sends isSkillCourse; fetchCourseAccess requests the same URL
     * without it.
     */
    @GET("api/v2/courses/{courseId}/access")
    fun getCourseAccess(
        @Path("courseId") courseId: String,
        @Query("isSkillCourse") isSkillCourse: Boolean
    ):Single<CourseAccessResponse>

    @GET("api/v2/courses/{courseId}/access")
    suspend fun fetchCourseAccess(
        @Path("courseId") courseId: String
    ):CourseAccessResponse

    @GET("api/v1/classes/tsg")
    suspend fun getCourseCategory(
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): CourseCategory

    @GET("api/v2.2/classes/{courseId}/demo")
    fun observeClassDemo(
        @Path("courseId") courseId: String
    ): Single<CourseDemoResponse>

    @GET("api/v2.2/classes/{courseId}/demo")
    suspend fun getClassDemo(
        @Path("courseId") courseId: String
    ): CourseDemoResponse

    /**
     * skip is a Long and limit defaults to 10, so examsCoveredDetials(id, 30) requests
     * api/v1/tsg/id/targets?skip=30&limit=10.
     */
    @GET("api/v1/tsg/{targetId}/targets")
    suspend fun examsCoveredDetials(
        @Path("targetId") targetId: String,
        @Query("skip") skip: Long,
        @Query("limit") limit: Int = 10
    ): CourseExamContentList

    @GET("api/v2_1/products/{courseId}")
    fun observeCourse(
        @Path("courseId") courseId: String
    ): Single<CourseResponse>

    @GET("api/v2.2/students/me/all_classes")
    suspend fun getAllClasses(
        @Query("__projection") projection: String?
    ): AllClassesData

    /**
     * enrollCourse and postCourseEnrollment are identical; enrollCourseActivity posts to the same
     * URL with a CourseEnrollBody and decodes a CourseEnrollResponse instead of Enroll.
     */
    @POST("api/v2/courses/{courseId}/activity")
    fun enrollCourse(
        @Path("courseId") courseId: String,
        @Body body: PostCourseEnrollmentRequestBody
    ): Single<Enroll>

    @POST("api/v2/courses/{courseId}/activity")
    fun postCourseEnrollment(
        @Path("courseId") courseId: String,
        @Body body: PostCourseEnrollmentRequestBody
    ): Single<Enroll>

    @GET("api/v2/classUrls")
    fun getClassUrls(): Single<ClassUrlsResponse>

    /**
     * The search text is sent as the term query even though the Kotlin parameter is query.
     * supportsLesson defaults to true.
     */
    @GET("api/v1/search/course")
    suspend fun getCourseSearchResult(
        @Query("courseId") courseId: String,
        @Query("term") query: String,
        @Query("__projection") projection: String,
        @Query("language") language: String,
        @Query("supportsLesson") supportsLesson: Boolean = true
    ): BaseResponse<CourseSearchData>

    /**
     * classType defaults to Both and limit to 20, so courseCategoriesContent(id, 0) sends
     * skip=0&classType=Both&limit=20.
     */
    @GET("api/v1/tsg/{courseId}/classes")
    suspend fun courseCategoriesContent(
        @Path("courseId") courseId: String,
        @Query("skip") skip: Long,
        @Query("classType") classType: String = "Both",
        @Query("limit") limit: Int = 20
    ): CourseCategoriesContent

    @POST("api/v2/courses/{courseId}/activity")
    fun enrollCourseActivity(
        @Path("courseId") courseId: String,
        @Body body: CourseEnrollBody
    ): Single<CourseEnrollResponse>

    /**
     * showAllResults has no default, so every caller must pass it.
     */
    @GET("api/v1/target-family-details")
    suspend fun getCoveredExams(
        @Query("showAllResults") showAllResults: Boolean
    ): CoveredExamsResponse
}
