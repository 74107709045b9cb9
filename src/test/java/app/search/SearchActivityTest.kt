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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Search from the home page: a submitted query lists the matching exams, and a tap opens the exam; no match says so. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun typedQueryShowsMatchingExams() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","title":"Railway Clerk","properties":{"title":"Railway Clerk"}},
            {"_id":"t2","title":"Bank Officer","properties":{"title":"Bank Officer"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
                .putExtra("screen_name", "global_page")
            val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

            activity.findViewById<SearchView>(R.id.search_view).setQuery("railway", true)
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Railway Clerk") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("Railway Clerk", find(root, "Railway Clerk")?.text.toString())
            assertNull(find(root, "Bank Officer"))

            (find(root, "Railway Clerk")!!.parent as View).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(ExamScreenActivity::class.java.name, next.component?.className)
        }
    }

    @Test
    fun queryWithNoMatchSaysSo() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","title":"Railway Clerk","properties":{"title":"Railway Clerk"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
                .putExtra("screen_name", "global_page")
            val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

            activity.findViewById<SearchView>(R.id.search_view).setQuery("astronaut", true)
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "No results found")?.isShown != true && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(true, find(root, "No results found")?.isShown)
        }
    }

    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
