/*
 * Declares the select home's Retrofit endpoints: each annotation gives the HTTP verb and a path
 * relative to the base URL of the Retrofit instance that builds this interface, and each parameter
 * becomes a query value, a path segment or the request body. Most methods are suspend functions
 * that return the parsed body and must be called from a coroutine; a reply outside 2xx is thrown
 * as an HttpException. getProgress and getCourseAccess return RxJava Singles instead. The
 * interface keeps no state, so the calls may run in any order.
 */
package app.network.api

import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.allCourses.PopularCoursesResponse
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoriesContent
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatch
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.UpcomingClassesResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The select home's lesson, schedule, course and testimonial calls (TbSelectRepo's fetches). */
interface TbSelectApi {

    /**
     * Paged by skip and limit: the defaults fetch the first ten lessons, and skip = 10 fetches the
     * next ten.
     */
    @GET("api/v1/mclass-series/lessons")
    suspend fun fetchLessons(
        @Query("courseIds") courseId: String,
        @Query("lessonType") lessonType: String,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("isVod") isVod: Boolean = false
    ): LessonsModel?

    @GET("api/v1/mclass-series/categories")
    suspend fun getMCCategory(
        @Query("getAll") getAll: Boolean,
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): List<MCSuperGroup>

    /**
     * The schedule object goes out as the request body, and a schedule of the same type comes
     * back; exam and classId travel as query values.
     */
    @POST("api/v1/classes/daily-schedule")
    suspend fun getNewDailySchedule(
        @Body dailyScheduleClass: DailyScheduleClass,
        @Query("exam") exam: String,
        @Query("classId") classId: Int
    ): DailyScheduleClass?

    @GET("api/v2/class/{productId}/student/me")
    fun getProgress(@Path("productId") productId: Int): Single<SelvoLiaScheduleProgressResponse>

    @GET("api/v1/popular-courses")
    suspend fun getPopularCourses(
        @Query("subCategory") subCategory: String,
        @Query("limit") limit: Int,
        @Query("courseType") courseType: String,
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): PopularCoursesResponse

    /**
     * Paging values are strings here, and offset is sent under the name skip: offset "20" with
     * limit "10" asks for the third page of ten.
     */
    @GET("api/v1/classes/upcoming")
    suspend fun getUpcomingClasses(
        @Query("skip") offset: String,
        @Query("limit") limit: String,
        @Query("superGroupId") superGroupId: String,
        @Query("isSkillCourse") isSkill: Boolean
    ): UpcomingClassesResponse

    /**
     * skip is a Long while limit is an Int; the defaults return the first ten batches.
     */
    @GET("api/v1/classes/{courseId}/successful-batches")
    suspend fun getSuccessfulBatches(
        @Path("courseId") courseId: String,
        @Query("__projection") projection: String,
        @Query("skip") skip: Long = 0,
        @Query("limit") limit: Int = 10
    ): OurSuccessfulBatch?

    /** A course category's courses; without [page] the first page. */
    @GET("api/v1/classes/categories/{categoryId}")
    suspend fun getCourseCategories(
        @Path("categoryId") categoryId: String,
        @Query("courseCreater") courseCreater: Long,
        @Query("page") page: Int? = null
    ): CourseCategoriesContent

    /**
     * Nothing is sent until the Single is subscribed, and each subscription sends the request
     * again.
     */
    @GET("api/v2/courses/{courseId}/access")
    fun getCourseAccess(
        @Path("courseId") courseId: Int,
        @Query("isSkillCourse") isSkillCourse: Boolean
    ): Single<CourseAccessResponse>
}
