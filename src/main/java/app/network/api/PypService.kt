/*
 * Declares Retrofit suspend calls for previous-year papers. They cover attempted papers, year
 * filters per target, target and test search, a test's overview, PDF resources, trending exams and
 * the student's enrolled targets. Nullable Int parameters are left out of the URL when null.
 * String parameters are always sent, including empty defaults.
 */
package app.network.api

import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.common.pyp.JumpBackInResponse
import com.dornerio.tbapp.models.common.pyp.PdfResourceData
import com.dornerio.tbapp.models.common.pyp.PypTrendingExamsResponse
import com.dornerio.tbapp.models.common.pyp.TestResponse
import com.dornerio.tbapp.models.students.StudentTargetsResponse
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.tests.pypSubmodule.Target.PYPTarget
import com.dornerio.tbapp.models.tests.pypSubmodule.Test.PYPTest
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PypService {

    @GET("api/v1/previous-year-papers/attempted")
    suspend fun getJumpBackIn(
        @Query("__projection") projection: String = ""
    ): JumpBackInResponse

    /**
     * year, skip and limit may be null. Retrofit then omits each null one from the query string
     * entirely, while targetId, stage and projection are always sent.
     */
    @GET("api/v1/previous-year-papers/target/{targetId}")
    suspend fun getIndividualYearFilters(
        @Path("targetId") targetId: String,
        @Query("stage") stage: String,
        @Query("year") year: Int?,
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?,
        @Query("__projection") projection: String
    ): IndividualYearFiltersTargetResponse

    /**
     * Shares its root-relative search endpoint with searchPypTests. This call also sends pageType,
     * has no paging defaults, and parses the body as PYPTarget instead of PYPTest.
     */
    @GET("/api/v1/search/individual")
    suspend fun searchPypTargets(
        @Query("term") term: String,
        @Query("searchObj") searchObj: String,
        @Query("__projection") projection: String,
        @Query("pageType") pageType: String,
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?
    ): PYPTarget

    /**
     * skip and limit default to 0 and 10. A call giving only term, searchObj and projection
     * therefore sends skip=0 and limit=10.
     */
    @GET("/api/v1/search/individual")
    suspend fun searchPypTests(
        @Query("term") term: String,
        @Query("searchObj") searchObj: String,
        @Query("__projection") projection: String,
        @Query("skip") skip: Int? = 0,
        @Query("limit") limit: Int? = 10
    ): PYPTest

    /**
     * The default projection is a JSON object string that Retrofit URL-encodes into the query. The
     * result comes wrapped in BaseResponse.
     */
    @GET("api/v1/tests/{testID}/overview")
    suspend fun getTestOverview(
        @Path("testID") testId: String,
        @Query("__projection") projection: String= "{\"isResumable\":1,\"submission\":1}",
    ): BaseResponse<TestResponse>

    /**
     * resourceIds fills a single path segment and is URL-encoded by Retrofit. type is required.
     */
    @GET("/api/v1/resource/{resourceIds}")
    suspend fun getPdfResources(
        @Path("resourceIds") resourceIds: String,
        @Query("type") type: String
    ): PdfResourceData

    /**
     * An empty projection default is still sent as an empty query value.
     */
    @GET("api/v1/previous-year-papers/trending-exams")
    suspend fun getPypTrendingExams(
        @Query("__projection") projection: String = ""
    ): PypTrendingExamsResponse

    /**
     * Parsed into StudentTargetsResponse. As with the other defaults in this file, the empty
     * projection is still sent.
     */
    @GET("api/v1/students/previous-year-papers/targets")

    suspend fun getEnrolledExamComponent(
        @Query("__projection") projection: String = ""
    ): StudentTargetsResponse


}
