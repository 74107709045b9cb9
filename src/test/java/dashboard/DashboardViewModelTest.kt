/*
 * Runs DashboardViewModel against a stub backend that is started on a Store seeded from JSON and
 * closed when the test ends. Each test points the app's base URL at that server, calls one of the
 * view model's loading methods and then polls until the LiveData it fills is no longer null. The
 * view model does its network work off the main thread, so each poll sleeps briefly and then idles
 * the Robolectric main looper so that queued LiveData updates are delivered.
 */
package dashboard

import android.os.Looper
import app.attempted.DashboardRepository
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.TestNetwork
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A test-series page link is looked up by its slug among the server's test-series pages, giving the series to open. */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    /**
     * Of the three seeded slugs only s2 has the url asked for here, so the lookup has to match on
     * the url and not take the first testseriespage entry.
     */
    @Test
    fun testSeriesSlugGivesItsPageId() {
        val store = Store.of(JsonParser.parseString("""{"slugs":[
            {"_id":"s1","types":"testseriespage","url":"ssc-cgl-test-series","pageId":"ts-cgl"},
            {"_id":"s2","types":"testseriespage","url":"ibps-po-test-series","pageId":"ts-po"},
            {"_id":"s3","types":"classes","url":"ssc-cgl-test-series","pageId":"c-cgl"}]}""").asJsonObject)
        // use closes the stub server when the block ends, including when an assertion fails.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            val vm = DashboardViewModel(DashboardRepository(app.resources), app)

            vm.getTestSeriesIdFromSlug("ibps-po-test-series")
            // Polling is capped at 10 seconds, which is about 500 turns of 20 ms; on timeout the
            // value stays null and the assertEquals below fails, showing null.
            val deadline = System.currentTimeMillis() + 10_000
            while (vm.getTestSeriesId().value == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                // Sleeping gives the background request time to finish, and idling then runs
                // whatever it posted to the main thread.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("ts-po", vm.getTestSeriesId().value)
        }
    }

    /** A suggested exam added before the student's own exams have loaded is marked enrolled in the suggestions. */
    @Test
    fun aSuggestedTargetTogglesBeforeTheStudentsTargetsLoad() {
        // Only one target is seeded, so single() in the final assertion holds when loading
        // succeeds.
        val store = Store.of(JsonParser.parseString("""{"targets":[{"_id":"t-cgl","title":"SSC CGL"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            val vm = DashboardViewModel(DashboardRepository(app.resources), app)

            vm.getSuggestedTargets()
            val deadline = System.currentTimeMillis() + 10_000
            while (vm.getSuggestedList().value == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The toggle is made as soon as the suggestions are there, and nothing waits for the
            // student's own targets to load.
            vm.toggleTargetEnrollment("t-cgl", 1)
            // A single idle is enough here because the enrolment change is checked in the
            // suggestion list already in memory, with no request awaited.
            shadowOf(Looper.getMainLooper()).idle()
            // single() throws if the list does not hold exactly one entry, and the cast throws if
            // that entry is not a Target.
            assertTrue((vm.getSuggestedList().value!!.single() as Target).isEnrolled)
        }
    }
}
