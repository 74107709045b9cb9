/*
 * Declares Retrofit calls for a student's progress in a class. They cover one lesson's summary,
 * the class schedule progress (as a suspend call or as an RxJava Single), and a lesson status
 * update that returns a Completable. Product, student and lesson ids are all path segments.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.lesson.GetLessonProgress
import com.dornerio.tbapp.models.misc.SelvoLiaScheduleProgressResponse
import io.reactivex.Completable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Path

interface ClassProgressService {

    /**
     * The leading slash resolves against the host root, so any path in the base URL is dropped,
     * unlike the relative paths in the other calls.
     */
    @GET("/api/v1/lesson/{lessonId}/summary/me")
    suspend fun getLessonProgress(
        @Path("lessonId") lessonId: String,

    ): GetLessonProgress

    /**
     * Both ids are nullable in the signature, but Retrofit throws on a null path value before any
     * request is sent.
     */
    @GET("api/v2/class/{productId}/student/{studentId}")
    suspend fun getCourseScheduleProgressAsync(
        @Path("productId") productId: String?,
        @Path("studentId") studentId: String?,

    ): SelvoLiaScheduleProgressResponse

    /**
     * Same endpoint as getCourseScheduleProgressAsync. This one is not suspending and returns the
     * Single.
     */
    @GET("api/v2/class/{productId}/student/{studentId}")
    fun getCourseScheduleProgress(
        @Path("productId") productId: String,
        @Path("studentId") studentId: String,

        ): Single<SelvoLiaScheduleProgressResponse>

    /** Marks a lesson of the class with [status] for the student. */
    @POST("api/v2/class/{productId}/student/{studentId}/lesson/{lessonId}")
    fun updateLessonStatus(
        @Path("productId") productId: String,
        @Path("studentId") studentId: String,
        @Path("lessonId") lessonId: String,
        @Query("status") status: String,
    ): Completable
}
