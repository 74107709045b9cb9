/*
 * Fetches a student's attempted tests from UserDataRepo and turns each page into a display list,
 * along two paths that keep separate state. getAttemptedLiveTests appends each page's test details
 * to cachedTests and returns the whole flat list so far. getJallaRix groups tests in testsByMonth
 * by the month they were attempted and returns them flattened, with optional MonthYear headers.
 * Both paths pass each test through addCalveVio, which sets display fields, pass status and type,
 * and hands the test to SectionRepo. Callers start a path at offset 0 to reset it, then pass later
 * offsets to extend it.
 */
package app.attempted

import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.ui.CalveVioResponse
import com.dornerio.tbapp.models.ui.MonthYear
import com.dornerio.tbapp.models.ui.Test
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.UserDataRepo
import app.network.api.StudentApi
import helpers.TestDataHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CalveVioRepo : BaseRepository() {

    private val api = retrofit?.create(StudentApi::class.java)
    private val remoteSource = UserDataRepo()
    private val store = SectionRepo()

    /**
     * These fields live as long as the repo. testsByMonth is cleared at offset 0 and added to
     * for later pages, so each buildTestList result also holds the groups from earlier pages.
     */
    private var cachedTests = mutableListOf<Any>()
    private var testsByMonth = mutableMapOf<MonthYear, MutableList<TestSeriesSectionTest>>()
    private val jallaRix = ArrayList<Any>()
    /**
     * Overwritten by every addCalveVio call and read later in that same call, so it only ever
     * holds the label of the last test processed.
     */
    private var monthLabel: String? = null

    /**
     * Tests with a null entry or null details are skipped. The rest are added to testsByMonth, and
     * then every group, including those from earlier pages, is flattened into a new list.
     */
    private fun buildTestList(
        response: CalveVioResponse,
        isQuiz: Boolean,
        includeMonthHeaders: Boolean
    ): List<Any> {
        val result = ArrayList<Any>()

        response.data?.tests?.forEach { test ->
            test ?: return@forEach
            val details = test.details ?: return@forEach
            addCalveVio(test, details, response.curTime, isQuiz, true)
        }

        // clone returns a shallow copy, so the caller gets the same test objects that stay grouped
        // in testsByMonth.
        return flattenGroups(testsByMonth, result, includeMonthHeaders).clone() as ArrayList<Any>
    }

    /**
     * Returns every page loaded since the last offset-0 call, in the order the pages arrived, with
     * no month grouping or headers.
     */
    suspend fun getAttemptedLiveTests(offset: Long): List<Any> = withContext(ioDispatcher) {
        if (offset == 0L) cachedTests.clear()
        // async followed at once by await runs the fetch in sequence, and the call suspends until
        // the response arrives.
        val response = async { remoteSource.getCalveVio(offset) }.await()
        mergeCachedTests(response)
    }

    suspend fun getJallaRix(
        offset: Long,
        isQuiz: Boolean,
        types: String = "",
        limit: Int = 10,
        includeMonthHeaders: Boolean = true
    ): List<Any> = withContext(ioDispatcher) {
        // Without this reset, a new first page would be merged into the groups left from the
        // previous run.
        if (offset == 0L) testsByMonth.clear()
        val response = async {
            remoteSource.getCalveVioFiltered(offset, isQuiz, types, limit)
        }.await()
        buildTestList(response, isQuiz, includeMonthHeaders)
    }

    /**
     * The new list is a copy of cachedTests plus this page's details, and it is swapped in whole,
     * so lists returned by earlier calls stay unchanged. With storeData false these tests never
     * enter testsByMonth, and with isQuiz false their isFree and screen are left alone.
     */
    private fun mergeCachedTests(response: CalveVioResponse): List<Any> {
        val localList = ArrayList<Any>()
        for (item in cachedTests) {
            localList.add(item)
        }

        response.data?.tests?.forEach { test ->
            test ?: return@forEach
            val details = test.details ?: return@forEach
            addCalveVio(test, details, response.curTime, false, false)
            localList.add(details)
        }

        cachedTests = localList
        return localList
    }

    private fun addCalveVio(
        test: Test,
        testDetails: TestSeriesSectionTest,
        curTime: String?,
        isQuiz: Boolean,
        storeData: Boolean
    ) {
        // A null curTime is stored as the text "null", because toString is called on the nullable
        // value.
        testDetails.curTime = curTime.toString()
        testDetails.showTags = true
        testDetails.isCalvevioItem = true
        linkSubmittedTest(testDetails, test)

        // The pass flag is read again for each test, so a change between pages only affects later
        // items.
        val tbPassActive = MySharedPreferences.hasActiveTbPass()
        TestDataHelper.applyPassStatus(testDetails, tbPassActive)

        // The type comes from the test's own isTypeQuiz flag, not from the isQuiz argument. For
        // example, a quiz fetched with isQuiz false is still typed QUIZ.
        if (testDetails.isTypeQuiz) {
            TestDataHelper.applyTestType(testDetails, "QUIZ")
            testDetails.type = "QUIZ"
        } else {
            TestDataHelper.applyTestType(testDetails, "TEST")
            testDetails.type = "TEST"
        }

        store.updateTestInfo(testDetails)
        jallaRix.add(testDetails)

        if (isQuiz) {
            testDetails.isFree = false
            testDetails.screen = "QUIZ"
        }

        // The label comes from the summary's attemptedOn, formatted with the pattern MMM yyyy, so
        // tests attempted in the same month share one label.
        monthLabel = Common.formatDate(
            Common.parseDate(test.summary?.attemptedOn),
            "MMM yyyy"
        )

        // Only buildTestList asks for grouping.
        if (storeData) {
            groupByMonth(testDetails, monthLabel, testsByMonth)
        }
    }

    /**
     * mutableMapOf keeps insertion order, so groups come out in the order their months were first
     * seen. For example, tests t1, t2 and t3 attempted in Mar, Feb and Mar give [Mar, t1, t3, Feb,
     * t2], or the same list without the headers.
     */
    private fun flattenGroups(
        grouped: Map<MonthYear, List<TestSeriesSectionTest>>,
        listParam: ArrayList<Any>,
        addHeader: Boolean
    ): ArrayList<Any> {
        grouped.forEach {
            if (addHeader) listParam.add(it.key)
            listParam.addAll(it.value)
        }
        return listParam
    }

    /**
     * The summary becomes the details' submitted test, and it gets the details id as text.
     */
    private fun linkSubmittedTest(test: TestSeriesSectionTest, data: Test) {
        data.details?.submittedTest = data.summary
        data.details?.submittedTest?.id = "${data.details?.id}"
    }

    private fun groupByMonth(
        test: TestSeriesSectionTest,
        monthLabel: String?,
        grouped: MutableMap<MonthYear, MutableList<TestSeriesSectionTest>>
    ) {
        // A null label leaves the test out of every group, so it is processed but missing from
        // getJallaRix results.
        monthLabel?.let { label ->
            val key = MonthYear(label)
            // Matching depends on MonthYear equality for equal labels.
            if (grouped.containsKey(key)) {
                grouped[MonthYear(label)]?.add(test)
            } else {
                grouped[MonthYear(label)] = arrayListOf(test)
            }
        }
    }
}
