/*
 * Opens ApplinkActivity with VIEW intents for web links and checks the next activity it starts,
 * read from its Robolectric shadow. The series link needs a signed-in student and a BackendServer
 * whose slugs map page paths to ids, so that test polls with the main looper idled; the other two
 * links are routed during setup, with no backend and no waiting.
 */
package com.dornerio.tbapp.android.applink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsBundle
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsFragment
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Web links: a test series page opens that series (its slug looked up among the backend's page slugs), a masterclass series link its series. */
@RunWith(RobolectricTestRunner::class)
class ApplinkActivityTest {

    @Test
    fun testSeriesLinkOpensTheSeries() {
        // Two test-series slugs; the link's path matches sl-2's url, so the expected id is its
        // pageId, ts-ssc, not ts-bank.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "slugs":[{"_id":"sl-1","types":"testseriespage","url":"bank-po-test-series","pageId":"ts-bank"},
                     {"_id":"sl-2","types":"testseriespage","url":"ssc-cgl-test-series","pageId":"ts-ssc"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            MySharedPreferences.init(app)
            // Stores a token the backend signs for stu-1 as the server token, so the slug lookup
            // is made as that student.
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/ssc-cgl-test-series"))
            val controller = Robolectric.buildActivity(ApplinkActivity::class.java, link).setup()
            // Polls for up to 15 s; nextStartedActivity takes the intent off the shadow's queue,
            // so the loop stops at the first non-null one and keeps it.
            val deadline = System.currentTimeMillis() + 15_000
            var next: Intent? = null
            while (next == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(controller.get()).nextStartedActivity
            }
            assertEquals(TestSeriesSectionsActivity::class.java.name, next?.component?.className)
            val bundle = next?.getParcelableExtra<TestSeriesSectionsBundle>(TestSeriesSectionsFragment.bundleKey)
            assertEquals("ts-ssc", bundle?.testSeriesId)
            // Clears the process-wide base URL so later tests do not reach this server, which use
            // closes on leaving the block.
            controller.destroy()
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun masterclassLinkOpensTheSeriesOfItsSlug() {
        TestNetwork.online()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/master-class-series/algebra-basics"))
        val controller = Robolectric.buildActivity(ApplinkActivity::class.java, link).setup()
        // Read right after setup with no wait, so the series id expected here is the link's last
        // path segment.
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SeriesDetailsTabActivity::class.java.name, next?.component?.className)
        assertEquals("algebra-basics", next?.getStringExtra("masterclassID"))
        controller.destroy()
    }

    @Test
    fun linkToTheSiteRootGoesHomeAtOnce() {
        TestNetwork.online()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/"))
        val controller = Robolectric.buildActivity(ApplinkActivity::class.java, link).setup()
        // Only checks that some activity was started during setup, not which one.
        assertNotNull(shadowOf(controller.get()).nextStartedActivity)
        controller.destroy()
    }
}
