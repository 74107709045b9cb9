/*
 * Builds TestSeriesSectionTest rows from JSON with Gson and checks the access rules TestDataHelper
 * applies to them, the call-to-action string it picks and the values saveTestData derives.
 */
package helpers

import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.resource_module.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A test row's access and call to action follow only what the server sent. */
class TestDataHelperTest {

    private fun test(json: String) = Gson().fromJson(json, TestSeriesSectionTest::class.java)

    @Test
    fun aPaidTestIsLockedUntilTheSeriesGrantsAccess() {
        val paid = test("""{"id":"t1","isFree":false}""")
        assertFalse(TestDataHelper.isAccessible(TestSeries(), paid))
        assertFalse(TestDataHelper.isAccessGranted(paid))
        // A paid test becomes accessible only through the series' studentStats canAccess flag,
        // while a free test is accessible even with an empty TestSeries.
        val bought = TestSeries(studentStats = TestSeries.StudentStats(TestSeries.StudentStats.AccessDetails(canAccess = true)))
        assertTrue(TestDataHelper.isAccessible(bought, paid))
        assertTrue(TestDataHelper.isAccessible(TestSeries(), test("""{"id":"t2","isFree":true}""")))
    }

    @Test
    fun aScholarshipTestAsksToRegisterBeforeItStarts() {
        // startTime falls two days after curTime, so saveTestData is expected to set daysToStart
        // to 2. The call to action stays register until isRegistered is set.
        val upcoming = test("""{"id":"s1","curTime":"2024-05-01T10:00:00Z","availFrom":"2024-04-01T00:00:00Z",
            "availTill":"2024-06-01T00:00:00Z","startTime":"2024-05-03T10:00:00Z","endTime":"2024-05-03T12:00:00Z"}""")
        assertEquals(R.string.register, TestDataHelper.resolveCta(upcoming))
        upcoming.isRegistered = true
        assertEquals(R.string.registered, TestDataHelper.resolveCta(upcoming))
        TestDataHelper.saveTestData(upcoming, "TEST")
        assertEquals(2, upcoming.daysToStart)
        assertTrue(upcoming.isTest())
    }
}
