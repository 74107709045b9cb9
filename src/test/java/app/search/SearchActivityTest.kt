/*
 * Opens SearchActivity from the global page against a local BackendServer and searches through its
 * SearchView. openSearch starts the server, signs s1 in and builds the screen before each test,
 * and stop tears the screen down and then closes the server. search submits a query and waits
 * until a condition on the view tree holds. find locates a TextView by its exact text, and the
 * click test reads the recorded click back from the shared store.
 */
package app.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendServer
import stub.backend.Store

/**
 * Search from the home page: a submitted query lists the matching exams, and a tap opens the exam and
 * reports the click to the search tracker; no match says so.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * Kept as a field so the tests can read the clicks that the server records.
     */
    private val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
        "targets":[{"_id":"t1","title":"Railway Clerk","properties":{"title":"Railway Clerk"}},
        {"_id":"t2","title":"Bank Officer","properties":{"title":"Bank Officer"}}]}""").asJsonObject)
    private lateinit var backend: BackendServer
    private lateinit var screen: ActivityController<SearchActivity>
    /**
     * Getter rather than a stored value, so it always returns the controller's current activity.
     */
    private val activity get() = screen.get()

    @Before
    fun openSearch() {
        backend = BackendServer.start(store)
        System.setProperty("api.base.url", backend.url())
        TestNetwork.online()
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("screen_name", "global_page")
        screen = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
    }

    @After
    fun stop() {
        // The activity is destroyed before the server closes, so its last requests still reach a
        // running server.
        screen.pause().stop().destroy()
        backend.close()
    }

    @Test
    fun typedQueryShowsMatchingExamsAndTracksTheTap() {
        search("railway") { find(it, "Railway Clerk") != null }
        val root = activity.window.decorView
        assertNull(find(root, "Bank Officer"))

        (find(root, "Railway Clerk")!!.parent as View).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ExamScreenActivity::class.java.name, next.component?.className)
        // The click is reported asynchronously, so the test polls the store before reading it.
        waitFor { store.all("searchClicks").isNotEmpty() }
        val click = store.all("searchClicks").single()
        assertEquals("t1", Store.str(click, "id"))
        // The recorded page is "IndividualTargetSearchPage" even though the screen was opened with
        // "global_page".
        assertEquals("IndividualTargetSearchPage", Store.str(click, "searchPage"))
        // the search reply's id: the stand-in's time of the search
        Instant.parse(Store.str(click, "searchId"))
    }

    @Test
    fun queryWithNoMatchSaysSo() {
        // isShown also requires every ancestor to be visible, so a message view that exists but is
        // hidden does not count.
        search("astronaut") { find(it, "No results found")?.isShown == true }
        assertEquals(true, find(activity.window.decorView, "No results found")?.isShown)
    }

    private fun search(query: String, shown: (View) -> Boolean) {
        // The true argument submits the query as well as setting it.
        activity.findViewById<SearchView>(R.id.search_view).setQuery(query, true)
        waitFor { shown(activity.window.decorView) }
    }

    /**
     * Returns quietly when the 10-second limit passes, so a timeout shows up as a failed assertion
     * afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Depth-first search for an exact text match that returns the first view found. Unlike the
     * find in ScholarshipSurveyTest, it does not check visibility.
     */
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
