/*
 * Declares suspend calls for classes, scholarship tests and surveys, EMIs, and super group banners
 * and categories. Many parameters have defaults, so callers usually pass only the values that
 * differ. The defaults are filled in at the Kotlin call site, and a defaulted parameter is still
 * sent with its default value.
 */
package app.network.api

import com.dornerio.tbapp.models.customGroups.CustomGroupsResponse
import com.dornerio.tbapp.models.payment.instalment.InstalmentResponse
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.marketing.ScholarshipTestMarketing
import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipPostSurveyResponse
import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipSurvey
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswersItem
import com.dornerio.tbapp.models.supergroup.bannerDetails.SuperGroupBannerResponse
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.TargetSuperGroupCategoryPageResponse
import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.ArrayList

interface MiscApi {

    @GET("api/v1/classes/toast")
    suspend fun getMyClasses(
        @Query("__projection") projection: String
    ): MyClassesResponse

    /**
     * The v2 variant returns the same MyClassesResponse type as getMyClasses and adds
     * isSkillCourse, which is false unless given.
     */
    @GET("api/v2/classes/toast")
    suspend fun getMyClassesV2(
        @Query("__projection") projection: String = "",
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): MyClassesResponse

    /**
     * A bare call sends collection=scholarships and type=scholarshipTest.
     */
    @GET("api/v1/feedback-form")
    suspend fun getScholarshipSurveyData(
        @Query("collection") collection: String = "scholarships",
        @Query("type") type: String = "scholarshipTest",
        @Query("__projection") projection: String = ""
    ): ScholarshipSurvey

    /**
     * A null docId is left out of the query, and the answer list goes in the serialized request
     * body.
     */
    @POST("/api/v1/feedback/scholarship")
    suspend fun submitScholarshipSurvey(
        @Query("docId") docId: String?,
        @Body surveyAnswers: ArrayList<SurveyAnswersItem>
    ): ScholarshipPostSurveyResponse

    /**
     * The examId argument is sent under the query name tsgId.
     */
    @GET("api/v1/tests/scholarship")
    suspend fun getScholarshipTest(
        @Query("tsgId") examId: String = "",
        @Query("userTestId") userTestId: String = "",
        @Query("isSkillCourse") isSkillCourse: Boolean = false
    ): ScholarshipTest

    /** The scholarship tests the student has registered for, with the fields [projection] names. */
    @GET("api/v1/tests/scholarship/registered")
    suspend fun getRegisteredTests(@Query("__projection") projection: String): ScholarshipTest

    /**
     * Sends limit=4 when the caller passes no limit, together with pid, isSkillCourse, coupon and
     * the projection.
     */
    @GET("/api/v1/student/emis")
    suspend fun getPendingEmi(
        @Query("pid") pid: String = "",
        @Query("limit") limit: Int = 4,
        @Query("isSkillCourse") isSkillCourse: Boolean = false,
        @Query("coupon") coupon: String = "",
        @Query("__projection") projection: String = ""
    ): InstalmentResponse

    /**
     * scholarshipId is URL-encoded into the path.
     */
    @GET("/api/v1/scholarship/{scholarshipId}")
    suspend fun getScholarshipTestDetail(
        @Path("scholarshipId") scholarshipId: String,
        @Query("__projection") projection: String = ""
    ): ScholarshipTestMarketing


    /**
     * A null type is left out of the query, and the nullable return type leaves callers to handle
     * a missing body.
     */
    @GET("/api/v1/common/data")
    suspend fun getSuperGroupBanners(@Query("type") type: String?): SuperGroupBannerResponse?

    @GET("api/v1/superGroup/{tsgid}/customGroups")
    suspend fun getCustomGroups(@Path("tsgid") tsgid: String?, @Query("__projection") projections: String): CustomGroupsResponse?

    @GET("/api/v1/super-category")
    suspend fun getSuperCategory(
        @Query("targetSuperGroupId") targetSuperGroupId: String
    ): TargetSuperGroupCategoryPageResponse
}
