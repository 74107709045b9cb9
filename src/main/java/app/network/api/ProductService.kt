/*
 * Declares Retrofit calls for products and classes: module entities under a product or a class,
 * pass bundles, lesson progress, video details, product pages, demos, subject filters and pass
 * products. All calls except getProductRx and getProductSubjectsRx are suspend functions that
 * return the parsed body or throw on an error response. Those two return RxJava Singles. Many
 * calls take a __projection string, which is sent as a query value.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.course.lesson.GetLessonProgress
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.masterclassmodule.lessonPromotion.ProductResponseModel
import com.dornerio.tbapp.models.passes.PassProductResponse
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductService {

    /**
     * Same query values and response type as getClassEntity. Only the path segment differs:
     * products here, class there.
     */
    @GET("api/v1/products/{classId}/entity/{entityId}")
    suspend fun getProductEntity(
        @Path("classId") classId: String,
        @Path("entityId") entityId: String,
        @Query("__projection") projection: String,
        @Query("lessonId") lessonId: String,
    ): CourseModuleResponse

    /**
     * pIds is sent as a single query value, exactly as the caller builds it.
     */
    @GET("api/v2/products/tbpasses")
    suspend fun getTbPasses(
        @Query("pIds") pIds: String
    ): EventGsonTBPasses

    @GET("api/v1/class/{classId}/entity/{entityId}")
    suspend fun getClassEntity(
        @Path("classId") classId: String,
        @Path("entityId") entityId: String,
        @Query("__projection") projection: String,
        @Query("lessonId") lessonId: String,
    ): CourseModuleResponse

    /**
     * Same path as ClassProgressService.getLessonProgress. The leading slash resolves it against
     * the host root rather than the base URL's path.
     */
    @GET("/api/v1/lesson/{lessonId}/summary/me")
    suspend fun getLessonProgress(
        @Path("lessonId") lessonId: String,

        ): GetLessonProgress

    /**
     * Parsed into the same CourseModuleResponse as the entity calls. All four query values and the
     * video id are required.
     */
    @GET("api/v2.2/videos/{videoId}")
    suspend fun getVideoDetails(
        @Path("videoId") videoId: String,
        @Query("lessonId") lessonId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("__projection") projection: String
    ): CourseModuleResponse

    /**
     * Same path as getProductRx, but parsed into ProductResponseModel instead of CourseResponse.
     */
    @GET("api/v2.1/products/{pitchCid}")
    suspend fun getProductDetails(
        @Path("pitchCid") pitchCid: String,
        @Query("__projection") projection: String
    ): ProductResponseModel

    /**
     * This method is not suspending. It returns a Single.
     */
    @GET("api/v2.1/products/{productId}")
    fun getProductRx(
        @Path("productId") productId: String,
        @Query("__projection") projection: String
    ): Single<CourseResponse>

    /**
     * courseId goes into the v2.2 classes path, with a required projection.
     */
    @GET("api/v2.2/classes/{courseId}/demo")
    suspend fun getCourseDemo(
        @Path("courseId") courseId: String,
        @Query("__projection") projection: String
    ): CourseDemoResponse

    /**
     * countRequired is sent as true or false. Unlike getProductSubjectsRx, this call sends no
     * __projection.
     */
    @GET("api/v2/products/{productId}/subjects")
    suspend fun getProductSubjects(
        @Path("productId") productId: String,
        @Query("countRequired") countRequired: Boolean
    ): SubjectFilterResponse

    /**
     * Not suspending, and it also sends __projection. It returns a Single.
     */
    @GET("api/v2/products/{productId}/subjects")
    fun getProductSubjectsRx(
        @Path("productId") productId: String,
        @Query("countRequired") countRequired: Boolean,
        @Query("__projection") projection: String
    ): Single<SubjectFilterResponse>

    /**
     * The v2.2 product path with no projection, parsed as PassProductResponse.
     */
    @GET("api/v2.2/products/{productId}")
    suspend fun getPassProduct(
        @Path("productId") productId: String
    ): PassProductResponse

}
