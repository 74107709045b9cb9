/*
 * Wraps a Retrofit-created TestSeriesApi for test series screens, running most calls on
 * ioDispatcher and reshaping some responses before returning them. getTestSeriesResponses starts
 * three fetches at once: series details, passes and course pricing. buildSectionsResponses then
 * adjusts the colour and attempted percent in place, adds pass items and pricing.
 * getSubmittedTests2 adds id lookup maps to the submitted tests response. The private query
 * methods return fixed JSON strings that name response fields, each marked 1, and these are passed
 * as an argument to the matching API calls.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.selvoLia.unerolledTestSeries.TestSeriesProperties
import app.network.api.TestSeriesApi
import app.attempt.AppContextHolder
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.TestSeriesSectionTestsResponse
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse.SubmittedTestsResponse
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.selvoLia.unerolledTestSeries.UnenrolledTestSeries
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryResponse
import com.dornerio.tbapp.models.testSeries.testState.TestStateResponse
import com.dornerio.tbapp.models.testSeriesSections.TestSeriesSectionsResponses
import com.dornerio.tbapp.models.testSeriesSections.models.Pricing
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeriesResponse
import com.dornerio.tbapp.models.testSeriesSections.models.UnenrollTestSeriesResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import util.DurationFormatter
import kotlin.math.roundToInt

open class TestSeriesRepository : BaseRepository() {

    /**
     * These filter values go to getTestSeriesTestDetails: getSectionTests always sends "free", and
     * getSubsectionTests sends "all" or "paid".
     */
    private val freeFilter = "free"
    private val paidFilter = "paid"
    private val allFilter = "all"

    /**
     * Created once per repository instance from the retrofit inherited from BaseRepository, and
     * shared by every call here through getApi().
     */
    private val testSeriesApi = retrofit.create(TestSeriesApi::class.java)

    fun getApi(): TestSeriesApi {
        return testSeriesApi
    }

    private fun buildSectionsResponses(
        testSeriesResponse: TestSeriesResponse,
        tBPasses: EventGsonTBPasses,
        coursePricingResponse: CourseResponse
    ): TestSeriesSectionsResponses {
        // The order matters: the two normalizing steps mutate testSeriesResponse in place before
        // it is stored, and applyPricing writes through
        // testSeriesSectionsResponses.testSeriesResponse, so it must run after that field is
        // assigned.
        val testSeriesSectionsResponses = TestSeriesSectionsResponses()

        normalizeColourHex(testSeriesResponse);
        computeAttemptedPercent(testSeriesResponse);

        //Arranging all responses
        testSeriesSectionsResponses.testSeriesResponse = testSeriesResponse
        testSeriesSectionsResponses.tbPassItems = DurationFormatter.getTbPassItems(tBPasses)
        applyPricing(testSeriesSectionsResponses, coursePricingResponse)
        return testSeriesSectionsResponses
    }

    /**
     * Fills details.attemptedPercent from the student's attempt count. setTotalTestCount runs
     * first so totalTestCount is set before the division. With 7 attempted of 20 the result is
     * 35.0, which rounds to 35. With 1 of 3 it is 33.33, which rounds to 33. With zero attempts,
     * attemptedPercent is left unchanged.
     */
    private fun computeAttemptedPercent(testSeriesResponse: TestSeriesResponse) {
        val details = testSeriesResponse.testSeries.details
        val studentStats = testSeriesResponse.testSeries.studentStats
        details.setTotalTestCount()
        if (testSeriesResponse.testSeries.studentStats.getTestsAttempted() > 0) {
            details.attemptedPercent = (studentStats.getTestsAttempted().toDouble() / details.totalTestCount * 100).roundToInt()
        }
    }

    /**
     * Rewrites colourHex into one of a few shapes. "#1FBAD6" (7 chars) becomes "#B31FBAD6". A "#"
     * value longer than 7 chars is kept as is. "1FBAD6" with no "#" becomes "#B31FBAD6".
     * "801FBAD6" becomes "#801FBAD6". An empty value is replaced by the fixed default below.
     */
    private fun normalizeColourHex(testSeriesResponse: TestSeriesResponse) {
        var colorHex = testSeriesResponse.testSeries.details.colourHex
        if (colorHex.isNotEmpty()) {
            if (colorHex.startsWith("#")) {
                if (colorHex.length <= 7) {
                    colorHex = "#B3" + colorHex.substring(1, colorHex.length)
                }
            } else {
                colorHex = if (colorHex.length <= 6) "#B3" + colorHex else "#$colorHex"
            }
        } else {
            colorHex = "#501FBAD6"
        }
        testSeriesResponse.testSeries.details.colourHex = colorHex
    }

    //Builds an easy to query map of all resumable test ids
    private fun buildResumableMap(testSeriesResponse: SubmittedTestsResponse) {
        // A null list leaves resumableTestHashMap as it was. Duplicate ids collapse into one key,
        // so lookups only test for presence.
        val resumableTestsId = testSeriesResponse.testSubmissions.resumableTests
        if (resumableTestsId != null) {
            val map = HashMap<String, Boolean>()
            for (id in resumableTestsId) map[id] = true
            testSeriesResponse.resumableTestHashMap = map
        }
    }

    private fun buildRegisteredMap(testSeriesResponse: SubmittedTestsResponse) {
        // Same pattern as buildResumableMap. A null registeredTests list leaves
        // registeredTestHashMap untouched.
        val registeredTestsId = testSeriesResponse.testSubmissions.registeredTests
        if (registeredTestsId != null) {
            val map = HashMap<String, Boolean>()
            for (id in registeredTestsId) map[id] = true
            testSeriesResponse.registeredTestHashMap = map
        }
    }

    private fun applyPricing(
        testSeriesSectionsResponses: TestSeriesSectionsResponses,
        coursePricingResponse: CourseResponse
    ) {
        // Only the two costs come from the course response, each through toInt(). The other three
        // constructor arguments are fixed at 0f, false and "". Any pricing already on the series
        // is replaced.
        val pricing = Pricing(
            coursePricingResponse.data.product.oldCost.toInt(),
            coursePricingResponse.data.product.cost.toInt(),
            0f,
            false,
            ""
        )
        testSeriesSectionsResponses.testSeriesResponse.testSeries.pricing = pricing
    }

    private fun buildSubmittedMap(response: SubmittedTestsResponse) {
        // Indexes submitted tests by id. If two entries share an id, the later one in the list
        // wins.
        val jallaRix: List<SubmittedTest> = response.testSubmissions.submittedTests
        val hashMap = HashMap<String, SubmittedTest>()
        for (calveVio in jallaRix) {
            hashMap[calveVio.id] = calveVio
        }
        response.submittedTestsHashMap = hashMap
    }

    /** The test series the student has left; none gives an empty list. */
    suspend fun getUnEnrolledTestSeries(): List<TestSeriesProperties> =
        withContext(ioDispatcher) { testSeriesApi.getUnenrolledTestSeries().data.testSeries.orEmpty() }

    /**
     * All three async blocks start before any await, so the requests overlap. Passes and course
     * use blockingGet, which holds an IO thread until each result arrives. A failure in any child
     * fails the whole withContext block. The details result is forced non-null with !!, so a null
     * response throws here.
     */
    suspend fun getTestSeriesResponses(testSeriesId: String): TestSeriesSectionsResponses =
        withContext(ioDispatcher) {
            val request1 = async {
                getApi().getTestSeries(testSeriesId, getDetailsQuery())
            }
            val request2 = async {
                // Reads the application context from AppContextHolder.currentActivity, so an
                // activity must be current when this runs.
                val context = AppContextHolder.currentActivity.applicationContext
                TbPassFetcher(context.resources).getPassesResponse().blockingGet()
            }
            val request3 = async {
                CourseFetcher().fetchCourse(testSeriesId).blockingGet()
            }

            val testSeriesResponse = request1.await()!!
            val tbPassResponse = request2.await()
            val coursePricingResponse = request3.await()

            return@withContext buildSectionsResponses(
                testSeriesResponse = testSeriesResponse,
                tBPasses = tbPassResponse,
                coursePricingResponse = coursePricingResponse
            )
        }

    /**
     * The async is awaited at once, so this is a single call moved onto ioDispatcher.
     */
    suspend fun getTestSeriesUnenrollResponse(testSeriesId: String): UnenrollTestSeriesResponse =
        withContext(ioDispatcher) {
            val request1 = async {
                getApi().unenrollFromTestSeries(testSeriesId)
            }
            return@withContext request1.await()
        }

    /**
     * Unlike its neighbours, this has no withContext, so it runs on the caller's dispatcher.
     */
    suspend fun getTestState(testSeriesId: String): TestStateResponse {
        return getApi().getTestState(testSeriesId)
    }

    /**
     * Returns the flattened MutableList<Any> from flattenTestSeries. getUnEnrolledTestSeries hits
     * the same endpoint but returns a typed list.
     */
    suspend fun getUnEnrolledTestSeriesData() = withContext(ioDispatcher) {
        val request = async { getApi().getUnenrolledTestSeries() }
        flattenTestSeries(request.await())
    }

    /**
     * A null data or null testSeries gives an empty list rather than null.
     */
    private fun flattenTestSeries(unenrolledTestSeries: UnenrolledTestSeries): MutableList<Any> {
        val listOfLists = mutableListOf<Any>()

        val testSeries = unenrolledTestSeries.data?.testSeries
        if (testSeries != null)
            listOfLists.addAll(testSeries
        )

        return listOfLists
    }

    /**
     * The result type is whatever enrollInTestSeries returns. The call runs on ioDispatcher.
     */
    suspend fun postEnrollResponses(testSeriesId: String) = withContext(ioDispatcher) {
        val request = async { getApi().enrollInTestSeries(testSeriesId) }
        return@withContext request.await()
    }

    /**
     * By default page is "0" and version is empty. The fixed testSeries query is passed first.
     */
    suspend fun getPririRia(id: String, page: String = "0", version: String="") =
        getApi().getEnrolledTestSeries(getTestSeriesQuery(), id, page, version)

    suspend fun getPopularTests(id: String, version: String, page: String, duration: String = "") =
        getApi().getPopularTests(getPopularTestSeriesQuery(), id, version, page, duration)

    suspend fun fetchExamCategories() =
        getApi().getCategories(getExamCategoriesQuery())

    suspend fun getExamCategories(): TestCategoryResponse =
        withContext(ioDispatcher) {
            val request = async {
                fetchExamCategories()
            }
            return@withContext request.await()
        }

    /**
     * Passes a fixed "1" as the third argument, along with the submitted tests query.
     */
    suspend fun getPreviouslySubmittedTests(testSeriesId: String, duration: String) =
        getApi().getJallaRix(testSeriesId, duration, "1", getSubmittedTestsQuery())

    /**
     * Only sectionId.id is used. The filter is always "free". Page and limit are sent as strings.
     */
    suspend fun getSectionTests(
        testSeriesId: String,
        sectionId: Section,
        subsectionId: Subsection,
        page: Int,
        limit: Int
    ): TestSeriesSectionTestsResponse {
        val sectionIdValue = sectionId.id
        subsectionId.id
        // The subsection id is read but an empty subsection is requested
        return getApi().getTestSeriesTestDetails(
            testSeriesId,
            sectionIdValue,
            "",
            freeFilter,
            page.toString(),
            limit.toString(),
            getTestsQuery()
        )
    }

    suspend fun getSubsectionTests(
        isAll: Boolean,
        testSeriesId: String,
        sectionId: String,
        subsectionId: String,
        page: Int,
        limit: Int
    ): TestSeriesSectionTestsResponse {
        // When isAll is false the filter is "paid". This method never requests "free";
        // getSectionTests does.
        val filter = if (isAll) allFilter else paidFilter
        return getApi().getTestSeriesTestDetails(
            testSeriesId,
            sectionId,
            subsectionId,
            filter,
            page.toString(),
            limit.toString(),
            getTestsQuery()
        )
    }

    suspend fun getSubmittedTests2(
        testSeriesId: String,
        duration: String
    ): SubmittedTestsResponse {
        // The second argument is an empty string. The three map builders then fill the lookup maps
        // on this same response object before it is returned, so callers can check a test id
        // without scanning the lists.
        val response = getApi().getSubmittedTests(testSeriesId, "", duration)
        buildSubmittedMap((response))
        buildRegisteredMap((response))
        buildResumableMap((response))
        return response
    }

    /**
     * The parameter named toString is passed straight through as the first argument, followed by
     * testSeriesId and the fixed query.
     */
    suspend fun getWelnoLor(toString: String, testSeriesId: String) =
        getApi().getWelnoLor(toString, testSeriesId, getWelnoLorQuery())

    /**
     * Each key marked 1 names a field to be returned for every test. Nested objects such as
     * cutOffs list their own inner fields.
     */
    private fun getTestsQuery(): String {
        return "{\"tests\":{\"title\":1,\"availFrom\":1,\"availTill\":1,\"languages\": 1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"description\":1,\"duration\":1,\"endTime\":1,\"id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"target\":{\"_id\":1,\"title\":1},\"targetGroup\":{\"_id\":1,\"title\":1},\"targetSuperGroup\":{\"_id\":1,\"title\":1},\"startTime\":1,\"totalMark\":1,\"isTestDiscussionPresent\":1,\"languages\":1}}"
    }

    private fun getTestSeriesQuery(): String {
        return "{\"testSeries\":{\"id\":1,\"name\":1,\"paidTestCount\":1,\"freeTestCount\":1,\"icon\":1,\"colourHex\":1,\"slugUrl\":1, \"languages\": 1, \"studentStats\":{\"testsAttempted\":1}}}"
    }

    private fun getSubmittedTestsQuery(): String {
        return "{\"submittedTests\":{\"summary\": 1, \"details\":{\"isTestDiscussionPresent\":1,\"title\":1,\"availFrom\":1,\"availTill\":1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"description\":1,\"duration\":1,\"endTime\":1,\"id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"startTime\":1,\"totalMark\":1}},\"summary\":{\"id\":1,\"attemptedOn\":1,\"correct\":1,\"markScored\":1,\"rank\":1,\"totalStudents\":1}}"
    }

    private fun getWelnoLorQuery(): String {
        return "{\"isNextTest\":1,\"isResumbleTest\":1,\"testDetails\":{\"title\":1,\"availFrom\":1,\"availTill\":1, \"languages\": 1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"description\":1,\"duration\":1,\"endTime\":1,\"id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"startTime\":1,\"totalMark\":1}}"
    }

    private fun getExamCategoriesQuery(): String {
        return "{\"categoryId\":1,\"categoryName\":1,\"icon\":1}";
    }

    /**
     * Built by concatenation for readability. It includes details.colourHex and
     * studentStats.testsAttempted, which normalizeColourHex and computeAttemptedPercent read. Both
     * helpers also read details.totalTestCount, through setTotalTestCount, and if these keys are
     * removed they have nothing to work on.
     */
    private fun getDetailsQuery(): String {
        return "{" +
                "\"details\":" +
                "{" +
                "\"id\":1,"+
                "\"canPurchaseThrough\":1,"+
                "\"slug\":1,"+
                "\"colourHex\":1,"+
                "\"course\":{\"id\":1}," +
                "\"description\":1," +
                "\"exam\":{\"id\":1}," +
                "\"faqDetails\":{" +
                "\"subTitle\":1," +
                "\"title\":1," +
                "\"faqs\":{" +
                "\"answer\":1," +
                "\"question\":1" +
                "}" +
                "}," +
                "\"languages\":1," +
                "\"features\":" +
                "{" +
                "\"iconUrl\":1," +
                "\"subtitle\":1," +
                "\"title\":1" +
                "}," +
                "\"freeTestCount\":1," +
                "\"icon\":1," +
                "\"name\":1," +
                "\"paidTestCount\":1," +
                "\"sections\":" +
                "{" +
                "\"id\":1," +
                "\"name\":1," +
                "\"shortName\":1," +
                "\"subsections\":" +
                "{" +
                "\"name\":1," +
                "\"freeTestCount\":1," +
                "\"id\":1," +
                "\"paidTestCount\":1" +
                "}" +
                "}," +
                "\"seo\":" +
                "{" +
                "\"metaDescription\":1," +
                "\"metaKeywords\":1," +
                "\"metaTitle\":1" +
                "}," +
                "\"showSyllabus\":1," +
                "\"isFree\":1," +
                "\"target\":" +
                "{" +
                "\"_id\":1," +
                "\"title\":1" +
                "}," +
                "\"targetGroup\":" +
                "{" +
                "\"_id\":1," +
                "\"title\":1" +
                "}," +
                "\"targetSuperGroup\":" +
                "{" +
                "\"_id\":1," +
                "\"title\":1" +
                "}" +
                "}," +
                "\"studentStats\":" +
                "{" +
                "\"testsAttempted\":1," +
                "\"accessDetails\":" +
                "{" +
                "\"canAccess\":1," +
                "\"enrolled\":1" +
                "}" +
                "}" +
                "}"
    }

    /**
     * Public, unlike the other query builders, so it can be read from outside the repository.
     */
    fun getLatestTestSeriesQuery(): String {
        return "{\"latestTestSeries\":{\"id\":1,\"name\":1,\"icon\":1,\"colourHex\":1,\"paidTestCount\":1,\"freeTestCount\":1, \"languages\": 1}}"
    }

    /**
     * Open, so a subclass can change the fields that getPopularTests requests.
     */
    open fun getPopularTestSeriesQuery(): String {
        return "{\"popularTestSeries\":{\"freeTestCount\":1,\"icon\":1,\"id\":1,\"name\":1,\"paidTestCount\":1, \"languages\": 1}}"
    }
}
