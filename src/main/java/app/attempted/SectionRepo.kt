/*
 * Builds the item lists for a test-series section screen by fetching tests through
 * TestSeriesRepository and decorating each test for display. A first page mixes title items, an
 * optional Section header and tests. Unattempted sections combine free tests with subsection
 * tests, while attempted sections combine a suggested test, previously attempted tests and
 * subsection tests. Each path gathers the tests, joins their ids into one comma-separated query,
 * fetches submitted-test status for them, and then runs applyResponseToTest on every test in place
 * before returning the list. Later pages skip the headers and only decorate the fetched tests, and
 * the fetch helpers run on ioDispatcher, starting independent requests concurrently with async.
 */
package app.attempted

import android.content.res.Resources
import app.testseries.sections.SectionTitle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.TestSeriesSectionTestsResponse
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse.WelnoLor
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse.SubmittedTestsResponse
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.bundles.SectionBundle
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SectionPageResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.payment.PaymentRepository
import com.dornerio.tbapp.prefs.SavedTestsPrefs
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import io.reactivex.Single
import helpers.TestDataHelper
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Holds no page state of its own beyond two repositories; the Resources argument defaults to the
 * application's resources and is used only to build the payment repository.
 */
class SectionRepo(
    resources: Resources = TBApplication.getInstance().resources
) : BaseRepository() {

    /**
     * Public, and every test fetch in this class goes through it.
     */
    val repository = TestSeriesRepository()
    /**
     * Used only by requestTestDetails.
     */
    private val paymentManager = PaymentRepository(resources)

    /**
     * Fetches one page of section tests and returns them under a free-tests title, or null when
     * the page has no tests. Because of the non-null assertions, section and subsection must both
     * be non-null, or a NullPointerException is thrown before any request is made.
     */
    internal suspend fun getSectionFreeTestItems(
        selectedSectionId: String,
        section: Section?,
        subsection: Subsection?,
        pageNumber: Int,
        totalTestCount: Int
    ): ArrayList<Any>? {
        val response = repository.getSectionTests(
            selectedSectionId,
            section!!,
            subsection!!,
            pageNumber,
            totalTestCount
        )

        val curTime = response.curTime
        var tests = response.testSeriesSectionTests.tests

        // Returning null instead of a lone title lets the merge step skip this block entirely, so
        // a free-tests header never appears without tests under it.
        if (tests.isNullOrEmpty()) return null
        val pageItems = arrayListOf<Any>()
        pageItems.add(SectionTitle(R.string.free_tests))
        pageItems.addAll(tests)

        return pageItems
    }

    /**
     * Builds the first page and also marks saved tests from SavedTestsPrefs. The result carries
     * the full item list in pageItems and, in tests, only the plain tests found from the returned
     * index onward.
     */
    suspend fun getSectionPage0Response(
        sectionBundle: SectionBundle,
        section: Section?,
        selectedSubSection: Subsection?,
        pageNumber: Int,
        sectionSize: Int,
        totalTestCount: Int
    ): SectionPageResponse {
        return withContext(ioDispatcher) {
            val items = getSectionPage0Items(
                sectionBundle,
                section,
                selectedSubSection,
                pageNumber,
                sectionSize,
                totalTestCount
            )
            // Only items from the returned index to the end are scanned. Items before it never get
            // their saved flag, and -1 leaves `tests` empty. Tests are flagged and collected,
            // while WelnoLor are flagged but not added to `tests`.
            val itemsToShow = TestDataHelper.findSectionIndex(items)
            val testList = arrayListOf<Any>()
            if (itemsToShow != -1) {
                val sectionItem = items[itemsToShow]
                val size = items.size
                var itemIndex = itemsToShow
                while (itemIndex < size) {
                    val item = items[itemIndex]
                    when (item) {
                        is com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest -> {
                            // Only true is ever written here; a test not found in SavedTestsPrefs
                            // keeps whatever isSaved value it already had.
                            if (SavedTestsPrefs.isTestSaved(item.id)) {
                                item.isSaved = true
                            }
                            testList.add(item)
                        }
                        is WelnoLor -> {
                            if (SavedTestsPrefs.isTestSaved(item.testSeriesSectionTest?.id)) {
                                item.testSeriesSectionTest?.isSaved = true
                            }
                        }
                    }
                    itemIndex++
                }
            }
            // subsection and selectedSubSection receive the same value; pageItems keeps titles and
            // headers, while tests holds only the collected TestSeriesSectionTest items.
            SectionPageResponse().apply {
                this.pageNumber = pageNumber
                this.pageItems = items
                this.selectedSubSection = selectedSubSection
                this.subsection = selectedSubSection
                this.tests = testList
            }
        }
    }

    /**
     * Builds the same first-page items as getSectionPage0Response but skips the saved-flag pass,
     * so only pageNumber and pageItems are set on the response.
     */
    suspend fun getSectionPage0ResponseAgain(
        sectionBundle: SectionBundle,
        section: Section?,
        selectedSubSection: Subsection?,
        pageNumber: Int,
        sectionSize: Int,
        testCount: Int
    ): SectionPageResponse {
        return withContext(ioDispatcher) {
            val items = getSectionPage0Items(
                sectionBundle,
                section,
                selectedSubSection,
                pageNumber,
                sectionSize,
                testCount
            )
            SectionPageResponse().apply {
                this.pageNumber = pageNumber
                this.pageItems = items
            }
        }
    }

    /**
     * Loads a later page. The tests are fetched first because their ids form the submitted-status
     * query, and the status is then written into those same test objects in place.
     */
    suspend fun getSectionPageResponse(
        sectionBundle: SectionBundle,
        section: Section?,
        selectedSubSection: Subsection?,
        pageNumber: Int,
        sectionSize: Int,
        limit: Int,
        page: Int
    ): SectionPageResponse {
        return withContext(ioDispatcher) {
            val testSeriesId = sectionBundle.testSeriesId
            // sectionSize and limit are passed as the page number and page size of the request; a
            // missing section or subsection is sent as an empty id.
            val testsResponse = fetchTestSeriesSectionTests(
                sectionBundle.attemptedState,
                testSeriesId,
                section?.id ?: "",
                selectedSubSection?.id ?: "",
                sectionSize,
                limit
            )
            val submittedTestsResponse =
                fetchSubmittedTestsResponse(testSeriesId, collectTestIds(testsResponse))
            applySubmittedStatus(testsResponse, submittedTestsResponse)
            // No title or header items are added on this path, and a null test list yields an
            // empty page rather than null.
            val pageItems = arrayListOf<Any>()
            testsResponse.testSeriesSectionTests.tests?.let { pageItems.addAll(it) }
            SectionPageResponse().apply {
                this.pageNumber = pageNumber
                this.pageItems = pageItems
                this.tests = pageItems
            }
        }
    }

    /**
     * Fetches subsection tests and, when the section has subsections, puts the Section object
     * itself ahead of them as a header item. It returns null when there are no tests, so the
     * header is dropped too.
     */
    internal suspend fun getSubsectionItems(
        attemptedState: Boolean,
        selectedTestSeriesId: String,
        section: Section,
        subsection: Subsection,
        pageNumber: Int,
        pageSize: Int
    ): ArrayList<Any>? {

        val sectionSlug = subsection.id

        val response = fetchTestSeriesSectionTests(
            attemptedState,
            selectedTestSeriesId,
            section.id,
            subsection.id,
            pageNumber,
            pageSize
        )

        val tests: List<TestSeriesSectionTest>? = response.testSeriesSectionTests.tests
        if (tests.isNullOrEmpty()) return null

        val pageItems = arrayListOf<Any>()

        if (section.subsections.size > 0) {
            pageItems.add(section)
        }
        pageItems.addAll(tests)
        return pageItems
    }

    /**
     * Passes straight through to getSubsectionTests; its result feeds collectTestIds and
     * applySubmittedStatus, so it is a TestSeriesSectionTestsResponse.
     */
    suspend fun fetchTestSeriesSectionTests(
        attemptedState: Boolean,
        testSeriesId: String,
        sectionId: String,
        subsectionId: String,
        pageNumber: Int,
        pageSize: Int
    ) =
        repository.getSubsectionTests(
            attemptedState,
            testSeriesId,
            sectionId,
            subsectionId,
            pageNumber,
            pageSize
        )

    /**
     * Chooses the first-page layout from the bundle's attemptedState: false gives free plus
     * subsection tests, and true gives suggested, previously attempted and subsection tests.
     */
    private suspend fun getSectionPage0Items(
        sectionBundle: SectionBundle,
        currentSection: Section?,
        currentSubsection: Subsection?,
        pageNumber: Int,
        sectionSize: Int,
        testCount: Int
    ): ArrayList<Any> {
        val isPageAttempted = sectionBundle.attemptedState
        val selectedTestSeriesId = sectionBundle.testSeriesId

        return if (!isPageAttempted) {
            // The fixed 0 and 20 go in as limit and offset and are forwarded as pageNumber and
            // totalTestCount of the free-test request, and "all" fills sectionSlug.
            getSectionUnAttemptedItems(
                isPageAttempted,
                selectedTestSeriesId,
                currentSection,
                currentSubsection,
                0,
                20,
                sectionSize,
                testCount,
                "all"
            )
        } else {
            getSectionAttemptedItems(
                isPageAttempted,
                selectedTestSeriesId,
                currentSection,
                currentSubsection,
                sectionSize,
                testCount
            )
        }
    }

    /**
     * Starts three requests concurrently inside one scope; if any of them fails, the others are
     * cancelled and the exception propagates out of withContext. Each async block asserts that
     * section is non-null, and the subsection block also asserts subsection.
     */
    private suspend fun getSectionAttemptedItems(
        attemptedState: Boolean,
        selectedTestSeriesId: String,
        section: Section?,
        subsection: Subsection?,
        totalTestCount: Int,
        sectionSize: Int
    ): ArrayList<Any> {

        return withContext(ioDispatcher) {
            val suggestedDeferred = async {
                getSuggestedTestItems(
                    selectedTestSeriesId,
                    section!!
                )
            }
            val previousTestsDeferred = async {
                getPreviouslySubmittedTestItems(
                    selectedTestSeriesId,
                    section!!
                )
            }
            val subsectionDeferred = async {
                getSubsectionItems(
                    attemptedState,
                    selectedTestSeriesId,
                    section!!,
                    subsection!!,
                    totalTestCount,
                    sectionSize
                )
            }

            // The await order does not affect the result, because buildSubmittedItemList later
            // combines the lists in a fixed order.
            val suggestedTestItems = suggestedDeferred.await()
            val subsectionWiseTestItems = subsectionDeferred.await()
            val preTestItems = previousTestsDeferred.await()
            prepareSuggestedAndPreviousItems(
                suggestedTestItems,
                subsectionWiseTestItems,
                preTestItems,
                selectedTestSeriesId
            )
        }

    }

    private suspend fun fetchWelnoLor(selectedTestSeriesId: String, sectionId: String) =
        repository.getWelnoLor(selectedTestSeriesId, sectionId)

    /**
     * Returns an empty list, never null, when there is no suggested test, so the combined page
     * then has no suggested title.
     */
    internal suspend fun getSuggestedTestItems(
        selectedTestSeriesId: String,
        section: Section
    ): ArrayList<Any> {
        val itemList = ArrayList<Any>()
        val welnoLorResponse =
            fetchWelnoLor(selectedTestSeriesId, section.id)
        val welnoLor = welnoLorResponse.welnoLor
        val curTime = welnoLorResponse.curTime
        val suggestedTest = welnoLor.testSeriesSectionTest
        // A suggested test is shown only when it exists and has a non-empty id. The WelnoLor
        // wrapper is added, not the inner test, so id collection and marking must unwrap it.
        if (suggestedTest != null) {
            if (suggestedTest.id.isNotEmpty()) {
                itemList.add(SectionTitle(R.string.suggested_next_test))
                itemList.add(welnoLor)
            }
        }
        return itemList
    }

    private suspend fun fetchPreviouslySubmittedTests(
        selectedTestSeriesId: String,
        sectionId: String
    ) =
        repository.getPreviouslySubmittedTests(selectedTestSeriesId, sectionId)

    /**
     * Builds the previously attempted block and prepares each test so that the later status merge
     * can fall back to the test's own result.
     */
    internal suspend fun getPreviouslySubmittedTestItems(
        selectedTestSeriesId: String,
        section: Section
    ): ArrayList<Any> {
        val it = ArrayList<Any>()
        val previouslySubmittedTests =
            fetchPreviouslySubmittedTests(selectedTestSeriesId, section.id)
        val submittedTestList =
            previouslySubmittedTests.previouslySubmittedTests.submittedTests
        if (!submittedTestList.isNullOrEmpty()) {
            it.add(SectionTitle(R.string.previously_attempted))
            for (submittedTest in submittedTestList) {
                val test = submittedTest.testSeriesSectionTest
                // The summary from this response becomes the test's submittedTest, and its id is
                // set to the test id, the same key used for lookups in submittedTestsHashMap.
                test.submittedTest = submittedTest.summary
                val submittedTestDetail = test.submittedTest
                if (submittedTestDetail != null) {
                    submittedTestDetail.id = test.id
                }
                if (SavedTestsPrefs.isTestSaved(test.id)) {
                    test.isSaved = true
                }
                it.add(test)
            }
        }
        return it
    }

    /**
     * Runs the free-test and subsection requests concurrently, then fetches submitted status for
     * the tests of both and merges them with the free items first.
     */
    private suspend fun getSectionUnAttemptedItems(
        attemptedState: Boolean,
        selectedTestSeriesId: String,
        section: Section?,
        subsection: Subsection?,
        limit: Int,
        offset: Int,
        totalTestCount: Int,
        sectionSize: Int,
        sectionSlug: String
    ): ArrayList<Any> {

        return withContext(ioDispatcher) {
            val freeDeferred = async {
                getSectionFreeTestItems(
                    selectedTestSeriesId,
                    section,
                    subsection,
                    limit,
                    offset
                )
            }

            val subsectionWiseDeferred = async {
                getSubsectionItems(
                    attemptedState,
                    selectedTestSeriesId,
                    section!!,
                    subsection!!,
                    totalTestCount,
                    sectionSize
                )
            }
            val freeItems = freeDeferred.await()
            val subsectionItems = subsectionWiseDeferred.await()
            fetchSubmittedFreeAndSubsectionItems(freeItems, subsectionItems, selectedTestSeriesId)
        }
    }

    /**
     * A null id string is sent as empty. joinIds also returns an empty string when there are no
     * ids, so the status request is still made for a page with no tests.
     */
    internal suspend fun fetchSubmittedTestsResponse(
        selectedTestSeriesId: String,
        joinedTestIds: String?
    ) =
        repository.getSubmittedTests2(selectedTestSeriesId, joinedTestIds.orEmpty())

    /**
     * Ids are collected before the context switch; the single async is awaited straight away, so
     * the status request runs on its own.
     */
    private suspend fun fetchSubmittedFreeAndSubsectionItems(
        freeItems: ArrayList<Any>?,
        subsectionItems: ArrayList<Any>?,
        selectedTestSeriesId: String
    ): ArrayList<Any> {

        val testIds = collectTestIdsFromTwoLists(freeItems, subsectionItems)

        return withContext(ioDispatcher) {
            val submittedTestsDeferred = async {
                fetchSubmittedTestsResponse(
                    selectedTestSeriesId,
                    testIds
                )
            }

            val submittedTestsResponse = submittedTestsDeferred.await()

            mergeItemsWithResponse(freeItems, subsectionItems, submittedTestsResponse)
        }
    }

    /**
     * Only TestSeriesSectionTest items contribute ids, so SectionTitle and Section header items
     * are skipped, empty ids are dropped and duplicates across the two lists are kept. For
     * example, free [title, t1] and subsection [section, t1, t2] give "t1,t1,t2".
     */
    private fun collectTestIdsFromTwoLists(
        freeItems: ArrayList<Any>?,
        subsectionItems: ArrayList<Any>?
    ): String {
        val testIds = arrayListOf<String>()
        freeItems?.let {
            it.forEach { item ->
                if (item is TestSeriesSectionTest) {
                    val test = item
                    if (test.id.isNotEmpty()) testIds.add(test.id)
                }
            }
        }
        subsectionItems?.let {
            it.forEach { item ->
                if (item is TestSeriesSectionTest) {
                    val test = item
                    if (test.id.isNotEmpty()) testIds.add(test.id)
                }
            }
        }
        return joinIds(testIds)
    }

    /**
     * Applies the same rule to a raw response: non-empty ids in list order, joined by joinIds.
     */
    internal fun collectTestIds(testsResponse: TestSeriesSectionTestsResponse): String {
        val testIds = arrayListOf<String>()
        testsResponse.testSeriesSectionTests.tests?.let {
            it.forEach { test ->
                if (test.id.isNotEmpty()) testIds.add(test.id)
            }
        }
        return joinIds(testIds)
    }

    /**
     * Uses the test page's curTime, whereas the first-page merge paths take curTime from the
     * submitted-tests response.
     */
    internal fun applySubmittedStatus(
        testsResponse: TestSeriesSectionTestsResponse,
        submittedTestsResponse: SubmittedTestsResponse
    ) {
        val curTime = testsResponse.curTime
        applyResponseToTests(testsResponse.testSeriesSectionTests.tests, submittedTestsResponse, curTime)
    }

    /**
     * WelnoLor items are unwrapped to their inner test, and other item types such as titles and
     * Section headers pass through untouched.
     */
    private fun applyResponseToItems(items: ArrayList<Any>, response: SubmittedTestsResponse, curTime: String) {

        items.forEach { item ->
            when (item) {
                is TestSeriesSectionTest -> {
                    applyResponseToTest(item, response, curTime)
                }
                is WelnoLor -> {
                    item.testSeriesSectionTest?.let { test ->
                        applyResponseToTest(test, response, curTime)
                    }
                }
            }
        }
    }

    private fun applyResponseToTests(
        tests: ArrayList<TestSeriesSectionTest>,
        submittedTestsResponse: SubmittedTestsResponse,
        curTime: String
    ) {
        for (test in tests) {
            applyResponseToTest(test, submittedTestsResponse, curTime)
        }
    }

    /**
     * The order of these steps matters. applyExpiry must run before applyFooter, which reads
     * daysToExpire, and the submitted-status steps must run before updateTestInfo, which branches
     * on submittedTest. With a null response the three status steps are skipped, so the test keeps
     * its existing submittedTest, registered and resumable values.
     */
    fun applyResponseToTest(
        test: TestSeriesSectionTest,
        submittedTestsResponse: SubmittedTestsResponse?,
        curTime: String
    ) {
        TestDataHelper.setItemType(test, "TEST")
        TestDataHelper.setRealTest(test, false)
        applyExpiry(test)
        applyFooter(test)
        applyCurTime(test, curTime)
        if (submittedTestsResponse != null) {
            applySubmittedTest(test, submittedTestsResponse)
            applyResumable(test, submittedTestsResponse)
            applyRegistered(test, submittedTestsResponse)
        }
        updateTestInfo(test)
    }

    /**
     * Free items come first, then subsection items. Since the list holds references to the same
     * test objects, applying the status after addAll for the free list still changes what the
     * result contains.
     */
    private suspend fun mergeItemsWithResponse(
        freeItemList: ArrayList<Any>?,
        subsectionItemList: ArrayList<Any>?,
        submittedTestsResponse: SubmittedTestsResponse
    ): ArrayList<Any> {
        val curTime = submittedTestsResponse.curTime

        val items = arrayListOf<Any>()

        if (freeItemList != null) {
            items.addAll(freeItemList)
            applyResponseToItems(freeItemList, submittedTestsResponse, curTime)
        }
        if (subsectionItemList != null) {
            applyResponseToItems(subsectionItemList, submittedTestsResponse, curTime)
            items.addAll(subsectionItemList)
        }
        return items
    }

    /**
     * Follows the same pattern as fetchSubmittedFreeAndSubsectionItems but over three lists, with
     * the suggested test's id taken from inside its WelnoLor.
     */
    private suspend fun prepareSuggestedAndPreviousItems(
        suggestedTestItems: ArrayList<Any>?,
        subsectionWiseTestItems: ArrayList<Any>?,
        preTestItems: ArrayList<Any>?,
        selectedTestSeriesId: String
    ): ArrayList<Any> {
        val testIds = collectTestIdsFromThreeLists(suggestedTestItems, subsectionWiseTestItems, preTestItems)

        return withContext(ioDispatcher) {
            val submittedTestsDeferred = async {
                fetchSubmittedTestsResponse(
                    selectedTestSeriesId,
                    testIds
                )
            }
            val submittedTestsResponse = submittedTestsDeferred.await()
            buildSubmittedItemList(
                suggestedTestItems,
                subsectionWiseTestItems,
                submittedTestsResponse,
                preTestItems
            )
        }
    }

    /**
     * For example, suggested [title, WelnoLor(t5)], subsection [section, t1] and previous [title,
     * t5] give "t5,t1,t5".
     */
    private fun collectTestIdsFromThreeLists(
        suggestedTestItems: ArrayList<Any>?,
        subsectionWiseTestItems: ArrayList<Any>?,
        preTestItems: ArrayList<Any>?
    ): String {
        val testIds = arrayListOf<String>()
        // Suggested items hold a WelnoLor wrapper, so the id comes from the inner test.
        suggestedTestItems?.let {
            it.forEach { item ->
                if (item is WelnoLor) {
                    if (item.testSeriesSectionTest != null) {
                        val test = item.testSeriesSectionTest
                        if (test!!.id.isNotEmpty()) testIds.add(item.testSeriesSectionTest!!.id)
                    }
                }
            }
        }
        subsectionWiseTestItems?.let {
            it.forEach { item ->
                if (item is TestSeriesSectionTest) {
                    val test = item
                    if (test.id.isNotEmpty()) testIds.add(test.id)
                }
            }
        }
        preTestItems?.let {
            it.forEach { item ->
                if (item is TestSeriesSectionTest) {
                    val test = item
                    if (test.id.isNotEmpty()) testIds.add(test.id)
                }
            }
        }
        return joinIds(testIds)
    }

    /**
     * Produces the items in the order suggested, previously attempted, then subsection.
     */
    private fun buildSubmittedItemList(
        suggestedTestItems: ArrayList<Any>?,
        subsectionWiseTestItems: ArrayList<Any>?,
        submittedTestsResponse: SubmittedTestsResponse,
        preTestItems: ArrayList<Any>?
    ): ArrayList<Any> {
        val curTime = submittedTestsResponse.curTime

        val items = arrayListOf<Any>()

        suggestedTestItems?.let {
            applyResponseToItems(it, submittedTestsResponse, curTime)
            items.addAll(it)
        }
        preTestItems?.let {
            // previously attempted tests carry their own result; keep it when the response lacks one
            submittedTestsResponse.submittedTestsHashMap?.let { hashMap ->
                it.forEach { item ->
                    if (item is TestSeriesSectionTest) {
                        val test = item
                        val submittedTest = test.submittedTest
                        // applySubmittedTest assigns hashMap[id] directly, so an id missing from
                        // the map would clear submittedTest to null; writing the test's own
                        // summary into the response map first prevents that. The map is shared, so
                        // a subsection test with the same id, processed afterwards, also receives
                        // this summary, while the suggested items handled earlier do not.
                        if (!hashMap.containsKey(test.id) && submittedTest != null) hashMap[test.id] =
                            submittedTest
                    }
                }
            }

            applyResponseToItems(it, submittedTestsResponse, curTime)
            items.addAll(it)
        }
        subsectionWiseTestItems?.let {
            applyResponseToItems(it, submittedTestsResponse, curTime)
            items.addAll(it)
        }
        return items

    }

    // joins the ids with commas, or returns an empty string when there are none
    fun joinIds(testIds: ArrayList<String>?): String {
        // For example, ["a1","b2","c3"] gives "a1,b2,c3", and ["a1"] gives "a1" with no trailing
        // comma.
        if (testIds != null && testIds.size > 0) {
            val tIdString = StringBuilder()
            for (i in 0 until testIds.size) {
                tIdString.append(testIds[i])
                if (i != testIds.size - 1) {
                    tIdString.append(",")
                }
            }
            return tIdString.toString()
        }
        return ""
    }

    /**
     * Sends testId and testType as a parameter map to PaymentRepository.registerModule and returns
     * its Single as is.
     */
    fun requestTestDetails(testId: String, testType: String): Single<Any> {
        val params = HashMap<String, String>()
        params["mid"] = testId
        params["mType"] = testType
        return paymentManager.registerModule(params)
    }

    /**
     * Only ever sets the flag to true; a test absent from registeredTestHashMap keeps its previous
     * value.
     */
    private fun applyRegistered(test: TestSeriesSectionTest, submittedTestsResponse: SubmittedTestsResponse) {
        val hashMap = submittedTestsResponse.registeredTestHashMap
        if (hashMap != null && hashMap.containsKey(test.id)) {
            test.isRegistered = true
        }
    }

    /**
     * Follows the same rule as applyRegistered, using resumableTestHashMap.
     */
    private fun applyResumable(test: TestSeriesSectionTest, submittedTestsResponse: SubmittedTestsResponse) {
        val hashMap = submittedTestsResponse.resumableTestHashMap
        if (hashMap != null && hashMap.containsKey(test.id)) {
            test.isResumable = true
        }
    }

    /**
     * Unlike the two flag helpers, this overwrites: when the map exists but lacks the id,
     * submittedTest becomes null.
     */
    fun applySubmittedTest(test: TestSeriesSectionTest, submittedTestsResponse: SubmittedTestsResponse) {
        val testId = test.id
        val hashMap = submittedTestsResponse.submittedTestsHashMap
        if (hashMap != null) {
            test.submittedTest = hashMap[testId]
        }
    }

    /**
     * The footer is shown when daysToExpire is at most 15, for example 360 hours left gives 15
     * days and shows it; the flag is never reset to false here.
     */
    private fun applyFooter(test: TestSeriesSectionTest) {
        if (test.daysToExpire <= 15) {
            test.showFooter = true
        }
    }

    /**
     * Both fields come from the same hour difference, with days computed as that difference
     * divided by 24. When availTill cannot be parsed or the current date is null, both fields keep
     * their old values.
     */
    fun applyExpiry(test: TestSeriesSectionTest) {
        val availTill = Common.parseDate(test.availTill)
        val currentDate = DateFormatter.getCurrentDate()

        if (availTill != null && currentDate != null) {
            test.daysToExpire = DateFormatter.getHoursDifference(currentDate, availTill) / 24
            test.hoursToExpire = DateFormatter.getHoursDifference(currentDate, availTill)
        }
    }

    fun applyCurTime(test: TestSeriesSectionTest, curTime: String) {
        test.curTime = curTime
    }

    /**
     * Decides the info line: a test with a submitted result gets the attempted layout, and any
     * other test gets the unattempted one.
     */
    fun updateTestInfo(test: TestSeriesSectionTest) {
        if (test.submittedTest != null) {
            updateCalveVioInfo(test)
        } else {
            updateUnattemptedTestInfo(test)
        }
    }

    /**
     * Formats the mark to at most three decimals with rounding up, so 2.0001 becomes "2.001" and
     * 12.0 becomes "12".
     */
    fun updateCalveVioInfo(test: TestSeriesSectionTest) {
        val varMap = HashMap<String, Int>()
        val submittedTest = test.submittedTest
        val markScored = submittedTest?.markScored ?: 0
        //"0" formating for only decimal without zero
        val df = DecimalFormat("#.###")
        df.roundingMode = RoundingMode.CEILING
        val formateNumb = df.format(markScored)
        // For live tests testInfoString is first set to testInfo_live_attempted. When
        // submittedTest is present, buildAttemptedInfo then replaces it with testInfo_attempted
        // and fills var1 and var2.
        if (test.isLive) {
            val totalMarks = test.totalMark
            val opPartMarks = formateNumb
            val marks = R.string.marks
            varMap["var1"] = marks
            test.testInfoString = R.string.testInfo_live_attempted
            val testInfo = "$opPartMarks / $totalMarks" + "var1"
            if (test.submittedTest != null) {
                test.testInfo = buildAttemptedInfo(test, varMap)
            }
        } else {
            test.testInfo = buildAttemptedInfo(test, varMap)
        }
        // Stores the same map instance that buildAttemptedInfo filled, so the placeholder keys in
        // testInfo stay paired with the resource ids in varMap.
        test.varMap = varMap
    }

    /**
     * Returns null and leaves varMap untouched when there is no submitted result. For example,
     * mark 12.5, totalMark 20, rank 7 and totalStudents 1500 give "12.5/20 var1 . 7/1.5K var2",
     * with var1 mapped to R.string.marks and var2 to R.string.rank.
     */
    private fun buildAttemptedInfo(
        test: TestSeriesSectionTest,
        varMap: HashMap<String, Int>
    ): String? {
        val submittedTest = test.submittedTest
        val markScored = submittedTest?.markScored ?: 0
        val marks = markScored
        val df = DecimalFormat("#.###")
        df.roundingMode = RoundingMode.CEILING
        val formateNumb = df.format(marks)
        if (submittedTest != null) {
            val marksString = R.string.marks
            val rankString = R.string.rank
            val totalStudents = submittedTest.totalStudents ?: 0
            // Counts of 1000 or more are shown in thousands with one decimal, so 12345 becomes
            // "12.3K". String.format uses the default locale here, so the decimal separator can
            // differ between devices.
            val totalStudentsText = if (totalStudents >= 1000) {
                java.lang.String.format(
                    "%.1f",
                    (submittedTest.totalStudents ?: 0).toFloat() / 1000.0f
                ) + "K"
            } else {
                "" + totalStudents
            }
            varMap["var1"] = marksString
            varMap["var2"] = rankString
            test.testInfoString = R.string.testInfo_attempted
            return "$formateNumb/${test.totalMark} " +
                    "var1" + " . " +
                    "${submittedTest.rank}/${totalStudentsText}" + " " +
                    "var2"
        }
        return null
    }

    /**
     * Available live tests and non-live tests both get "count var1 duration var2 marks var3", with
     * question, minutes and marks resource ids in varMap; the two cases differ only in
     * testInfoString.
     */
    fun updateUnattemptedTestInfo(test: TestSeriesSectionTest) {
        val varMap = HashMap<String, Int>()
        var testInfo: String? = null

        if (test.isLive) {
            if (test.isAvailable()) {
                val questionCount = test.questionCount
                val duration = test.duration
                val totalMarks = test.totalMark
                val questionQs = R.string.question_qs
                val minsDot = R.string.mins_dot
                val marks = R.string.marks
                varMap["var1"] = questionQs
                varMap["var2"] = minsDot
                varMap["var3"] = marks
                test.testInfoString = R.string.testInfo_live_available_unattempted
                testInfo = "$questionCount var1" + " " +
                        "$duration var2" + " " +
                        "$totalMarks var3"
            } else {
                // Unavailable live tests show the availability window instead. Here varMap stays
                // empty, and testInfo stays null when the start date cannot be formatted.
                val start = Common.formatDate(Common.parseDate(test.availFrom), "MMM dd, yyyy hh:mm a")
                val end = Common.formatDate(Common.parseDate(test.availTill), "MMM dd, yyyy hh:mm a")
                test.testInfoString = R.string.testInfo_live_unavailable_unattempted
                if (start != null) {
                    testInfo = start + " " +
                            "to" + " " +
                            "$end"
                }
            }
        } else {
            val questionCount = test.questionCount
            val duration = test.duration
            val totalMarks = test.totalMark
            val questionQs = R.string.question_qs
            val minsDot = R.string.mins_dot
            val marks = R.string.marks
            varMap["var1"] = questionQs
            varMap["var2"] = minsDot
            varMap["var3"] = marks
            test.testInfoString = R.string.testInfo_unattempted
            testInfo = "$questionCount var1" + " " +
                    "$duration var2" + " " +
                    "$totalMarks var3"
        }

        // Both fields are overwritten on every call, so any earlier attempted info on the test is
        // replaced.
        test.varMap = varMap
        test.testInfo = testInfo
    }
}
