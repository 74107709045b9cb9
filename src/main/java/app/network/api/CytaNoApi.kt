/*
 * Retrofit endpoints for practice sets. The api/v2 members address a practice by module and class
 * id, while the api/v2.2 members address it by parentId and parentType. Both sets load practice
 * info, page through questions, read saved responses, post an ArrayList of Response objects with
 * an isSubmit flag and read a summary; the v2.2 set adds sync and reattempt. Single members return
 * RxJava Singles, and suspend members return the decoded body.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.course.cytaNoInfo.CytaNoInfoResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionsMCResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionsResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.PracticeReattemptResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.GalveVanPracticeSummary
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsResponses
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response
import com.dornerio.tbapp.models.course.cytaNoSummary.CytaNoSummaryResponse
import com.dornerio.tbapp.models.course.postCytaNoQuestions.PostCytaNoQuestionsResponse
import com.dornerio.tbapp.models.course.postModuleCompletion.PostModuleCompletionResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CytaNoApi {
    @GET("api/v2/practice/{moduleId}")
    fun getModulePractice(
        @Path("moduleId") moduleId: String,
        @Query("classId") classId: String,
        @Query("lessonId") lessonId: String?
    ): Single<CytaNoInfoResponse>

    /**
     * skip and limit are Strings and go out verbatim, e.g. "20" and "10" give skip=20&limit=10;
     * projection is left out when null.
     */
    @GET("api/v2/practice/{moduleId}/questions")
    fun getModulePracticeQuestions(
        @Path("moduleId") moduleId: String,
        @Query("classId") classId: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("_projection") projection: String?
    ): Single<CytaNoQuestionsResponse>

    @GET("api/v2/practice-response/{classId}/{moduleId}")
    fun getModulePracticeResponses(
        @Path("classId") classId: String,
        @Path("moduleId") moduleId: String,
    ): Single<CytaNoQuestionsResponses>


    /**
     * status and moduleId are both nullable, so a call with null for either posts without that
     * query; submitModuleCompletion is the suspend form of the same request.
     */
    @POST("api/v2/class/{classId}/student/{studentId}")
    fun postModuleCompletion(
        @Path("classId") classId: String,
        @Path("studentId") studentId: String,
        @Query("status") status: String?,
        @Query("moduleId") moduleId: String?
    ): Single<PostModuleCompletionResponse>


    @POST("api/v2/class/{classId}/student/{studentId}")
    suspend fun submitModuleCompletion(
        @Path("classId") classId: String,
        @Path("studentId") studentId: String,
        @Query("status") status: String?,
        @Query("moduleId") moduleId: String?
    ): PostModuleCompletionResponse


    @GET("api/v2.2/practice-response/summary/{classId}/{pid}")
    suspend fun getPracticeSummary(
        @Path("classId") classId: String,
        @Path("pid") pid: String
    ): CytaNoSummaryResponse


    /**
     * The response list is the request body and isSubmit travels separately as a query, so the
     * same call shape serves isSubmit=true and isSubmit=false.
     */
    @POST("api/v2/practice-response/{classId}/{moduleId}")
    fun submitModulePracticeResponses(
        @Path("classId") classId: String,
        @Path("moduleId") moduleId: String,
        @Query("isSubmit") isSubmit: Boolean,
        @Body body: ArrayList<Response>
    ): Single<PostCytaNoQuestionsResponse>

    @GET("api/v2.2/practices/{moduleId}")
    fun getPracticeInfo(
        @Path("moduleId") moduleId: String,
        @Query("parentType") parentType: String,
        @Query("parentId") parentId: String,
        @Query("lessonId") lessonId: String
    ): Single<CytaNoInfoResponse>

    @GET("api/v2.2/practices/{moduleId}/questions")
    fun getPracticeQuestionsMC(
        @Path("moduleId") moduleId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("skip") skip: String,
        @Query("limit") limit: String,
        @Query("_projection") projection: String?
    ): Single<CytaNoQuestionsMCResponse>

    /**
     * The classId argument fills the segment under practices/ that the other v2.2 members fill
     * with a module or practice id.
     */
    @GET("api/v2.2/practices/{classId}/responses")
    fun getPracticeResponses(
        @Path("classId") classId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("lessonId") lessonId: String
    ): Single<CytaNoQuestionsResponses>

    /**
     * Unlike the v2 submit, lessonId is required here along with parentId and parentType.
     */
    @POST("api/v2.2/practices/{practiceId}")
    fun submitPracticeResponses(
        @Path("practiceId") practiceId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String,
        @Query("isSubmit") isSubmit: Boolean,
        @Query("lessonId") lessonId: String,
        @Body body: ArrayList<Response>
    ): Single<PostCytaNoQuestionsResponse>

    /**
     * pid fills the practiceId segment, as in syncPractice.
     */
    @GET("api/v2.2/practices/{practiceId}/summary")
    suspend fun getGalveVanPracticeSummary(
        @Path("practiceId") pid: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String
    ): GalveVanPracticeSummary

    @POST("api/v2.2/practices/{practiceId}/sync")
    suspend fun syncPractice(
        @Path("practiceId") pid: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String
    ): BaseResponse<String>

    /**
     * Uses the moduleId name for the same practices/ segment and returns a
     * PracticeReattemptResponse.
     */
    @POST("api/v2.2/practices/{moduleId}/reattempt")
    suspend fun reattemptPractice(
        @Path("moduleId") moduleId: String,
        @Query("parentId") parentId: String,
        @Query("parentType") parentType: String
    ): PracticeReattemptResponse
}
