package helpers

import android.content.Context
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse.Data.YearWiseTest
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.testSeriesSections.TestSeriesSectionsResponses
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.prefs.SavedTestsPrefs
import com.dornerio.tbapp.resource_module.R
import java.util.concurrent.TimeUnit

/**
 * Works out the derived fields of a TestSeriesSectionTest that the test rows and the repositories
 * read (type, timing, call to action, info text) from what the server sent, and answers access
 * questions from the test's own flags only: free, or the series' accessDetails.canAccess.
 */
object TestDataHelper {

    private const val HOUR_MILLIS = 60 * 60 * 1000L

    // ---- type and flags ----

    /** Sets testType ("TEST", "QUIZ", "FREE_TEST"), which isTest()/isQuiz()/isFreeTest() read. */
    fun assignType(test: TestSeriesSectionTest, type: String) {
        test.testType = type
    }

    fun applyTestType(test: TestSeriesSectionTest, type: String) = assignType(test, type)

    fun setItemType(test: TestSeriesSectionTest, type: String) = assignType(test, type)

    fun setTestCategory(test: TestSeriesSectionTest, type: String) = assignType(test, type)

    /** Whether the row shows its exam tags. */
    fun setTestFlag(test: TestSeriesSectionTest, showTags: Boolean) {
        test.showTags = showTags
    }

    /** Whether the row stands for a recently attempted test rather than a series' own test. */
    fun setRealTest(test: TestSeriesSectionTest, attemptedItem: Boolean) {
        test.isCalvevioItem = attemptedItem
    }

    /** Whether the user's pass is active, for the pass label of a recently attempted test. */
    fun applyPassStatus(test: TestSeriesSectionTest, passActive: Boolean) {
        test.isParentInPass = passActive
    }

    /**
     * Clears the user's own state (submission, resume, registration, footer) so that a reused
     * object takes it afresh from the next answer.
     */
    fun clearTestState(test: TestSeriesSectionTest) {
        test.submittedTest = null
        test.isResumable = false
        test.isRegistered = false
        test.showFooter = false
    }

    /**
     * Clears the derived info text before a live panel row is built; with applyOverride the row is
     * marked live and no longer a search or recently attempted row. Registration is kept.
     */
    fun prepare(test: TestSeriesSectionTest, applyOverride: Boolean) {
        test.testInfo = ""
        test.testInfoString = -1
        test.varMap = HashMap()
        if (applyOverride) {
            test.isLive = true
            test.isSearchedItem = false
            test.isCalvevioItem = false
        }
    }

    fun resolveCourse(test: TestSeriesSectionTest) {
        test.courseId = test.course?.id.orEmpty()
        test.courseName = test.course?.title.orEmpty()
    }

    /** The first target names the primary exam and the first super group its category. */
    fun resolveTargets(test: TestSeriesSectionTest) {
        test.testPrimaryExam = test.target?.firstOrNull()?.title.orEmpty()
        test.testExamCategory = test.superGroup?.firstOrNull()?.title.orEmpty()
    }

    // ---- timing ----

    private fun hoursUntil(test: TestSeriesSectionTest, time: String?): Int {
        val diff = DateUtils.parseServerTime(time).time - DateUtils.parseServerTime(test.curTime).time
        return (diff / HOUR_MILLIS).toInt()
    }

    /**
     * From the server's curTime: days to the start, hours and days to the end, and days and hours
     * to availTill. A time that doesn't parse leaves its fields as they were.
     */
    fun resolveDates(test: TestSeriesSectionTest) {
        if (!DateUtils.isValidServerDate(test.curTime)) return
        if (DateUtils.isValidServerDate(test.startTime)) {
            test.daysToStart = hoursUntil(test, test.startTime).coerceAtLeast(0) / 24
        }
        if (DateUtils.isValidServerDate(test.endTime)) {
            test.endsIn = hoursUntil(test, test.endTime)
            test.endsInDay = test.endsIn / 24
        }
        if (DateUtils.isValidServerDate(test.availTill)) {
            test.hoursToExpire = hoursUntil(test, test.availTill)
            test.daysToExpire = test.hoursToExpire / 24
        }
    }

    /** Takes the server time of the answer (when given) and works the timing out again. */
    fun updateTestTiming(test: TestSeriesSectionTest, curTime: String?) {
        if (curTime != null) test.curTime = curTime
        resolveDates(test)
    }

    fun saveTestData(test: TestSeriesSectionTest, type: String) {
        assignType(test, type)
        resolveDates(test)
    }

    private fun timeLeftText(test: TestSeriesSectionTest, time: String?): String {
        val millis = (DateUtils.parseServerTime(time).time -
                DateUtils.parseServerTime(test.curTime).time).coerceAtLeast(0)
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        return if (hours > 0) "$hours hrs" else "${TimeUnit.MILLISECONDS.toMinutes(millis)} mins"
    }

    /** The time to the end within the last day, e.g. "5 hrs" or "40 mins". */
    fun daysLeftText(test: TestSeriesSectionTest): String = timeLeftText(test, test.endTime)

    /** The time to the start within the last day, e.g. "5 hrs" or "40 mins". */
    fun daysToStartText(test: TestSeriesSectionTest): String = timeLeftText(test, test.startTime)

    // ---- call to action and info ----

    fun getLiveCta(test: TestSeriesSectionTest): Int = when {
        test.isResumable -> R.string.resume_test
        test.isAttempted() -> if (test.isResultOut()) R.string.analysis else R.string.check_status
        !test.isTestStarted() -> if (test.isRegistered) R.string.registered else R.string.register
        !test.isTestEnded() || test.isAvailable() -> R.string.start_test
        else -> R.string.check_status
    }

    fun getFreeTestCta(test: TestSeriesSectionTest): Int = when {
        test.isResumable -> R.string.resume_test
        test.submittedTest != null -> R.string.analysis
        else -> R.string.start_test
    }

    /** A scholarship test's label, or -1 where the card keeps the one it shows. */
    fun resolveCta(test: TestSeriesSectionTest): Int = when {
        !test.isAvailable() -> -1
        !test.isTestStarted() -> if (test.isRegistered) R.string.registered else R.string.register
        !test.isTestEnded() -> if (test.isAttempted()) R.string.check_status else R.string.start_test
        !test.isResultOut() -> if (test.isAttempted()) R.string.check_status else -1
        test.isAttempted() && !test.isExpired() -> R.string.analysis
        else -> -1
    }

    /** Replaces the "varN" tokens of testInfo by the strings varMap gives for them. */
    fun applyTestInfo(context: Context, test: TestSeriesSectionTest) {
        var info = test.testInfo ?: return
        test.varMap?.entries?.sortedByDescending { it.key.length }?.forEach { (token, resId) ->
            info = info.replace(token, context.getString(resId))
        }
        test.testInfo = info
    }

    // ---- access ----

    /** Free tests, or what the series' access details say. */
    fun isAccessGranted(test: TestSeriesSectionTest): Boolean = test.canAccess()

    fun isAccessible(testSeries: TestSeries?, test: TestSeriesSectionTest): Boolean =
        test.isFree || testSeries?.studentStats?.accessDetails?.canAccess == true

    // ---- lists of a section page ----

    /** The index of the section header row, where the paged tests begin; -1 if none. */
    fun findSectionIndex(items: List<Any?>): Int = items.indexOfFirst { it is Section }

    fun findPageStartIndex(items: List<Any?>): Int = findSectionIndex(items)

    fun getSectionAt(data: TestSeriesSectionsResponses, index: Int): Section =
        data.testSeriesResponse.testSeries.details.sections[index]

    /** Brings a listed test's timing and info text up to date before it is shown. */
    fun trackTest(context: Context, test: TestSeriesSectionTest) {
        resolveDates(test)
        applyTestInfo(context, test)
    }

    /** Stores whether the user has saved the test, as the listing reports it. */
    fun saveTest(test: TestSeriesSectionTest) {
        SavedTestsPrefs.setTestSaved(test.id, test.isSaved)
    }

    // ---- the test screen's model ----

    fun toTest(item: TestSeriesSectionTest): Test = Test(
        id = item.id,
        title = item.title,
        isFree = item.isFree,
        liveIs = item.isLive,
        isLiveTest = item.isLive,
        servesOn = item.availFrom,
        availFrom = item.availFrom,
        availTill = item.availTill,
        // A test with no schedule has no start or end time.
        startDate = item.startTime.orEmpty(),
        endDate = item.endTime.orEmpty(),
        type = item.type ?: item.testType,
        category = item.parentProductCategory,
        isAttempted = item.isAttempted(),
        isSaved = item.isSaved,
        selectedExam = item.course?.id,
        selectedExamName = item.parentProductName,
        languages = item.languages,
        totalMarks = item.totalMark.toInt(),
        totalQuestions = item.questionCount
    )

    fun toTest(item: YearWiseTest.Test): Test = Test(
        id = item.id,
        title = item.title.orEmpty(),
        isFree = item.isFree == true,
        languages = item.languages?.let { ArrayList(it) },
        totalMarks = item.totalMark?.toFloatOrNull()?.toInt() ?: 0
    )
}
