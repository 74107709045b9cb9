package doubtdetails

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubt.AddDoubtActivity
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity
import com.dornerio.tbapp.doubt.globalFilters.GlobalDoubtsFilterActivity
import app.subjectfilter.SubjectFilterFragment
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A doubt posted from the exam page shows in the exam's doubts feed, and its page shows it with an answer; the feed's filter opens the subject sheet. */
@RunWith(RobolectricTestRunner::class)
class DoubtDetailsTest {

    @Test
    fun postedDoubtShowsInTheFeedAndOnItsPageWithAnAnswer() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"},{"_id":"s2"}],"doubts":[]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            AddDoubtActivity.start(host, AddDoubtActivity.AddDoubtStartExtras("t1", "", false, "", true))
            val ask = Robolectric.buildActivity(AddDoubtActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            (ask.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0) as EditText).setText("Why does ice float?")
            shadowOf(Looper.getMainLooper()).idle()
            ask.findViewById<Button>(R.id.post_tv).performClick()
            waitFor { store.all("doubts").size == 1 }
            val doubtId = Store.idOf(store.all("doubts")[0])
            store.add("answers", JsonParser.parseString("""{"doubtId":"$doubtId","studentId":"s2",
                "details":{"text":"Ice is less dense than water."},"upVotes":0}""").asJsonObject)

            val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
                .putExtra("doubts_bundle", DoubtsBundle("t1", "target"))
            val feed = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup().get()
            waitFor { find(feed.window.decorView, "Why does ice float?") != null }
            find(feed.window.decorView, "Why does ice float?")!!.performClick()
            val page = Robolectric.buildActivity(DoubtActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
            waitFor { find(page.window.decorView, "Ice is less dense than water.") != null && find(page.window.decorView, "Why does ice float?") != null }
            assertNotNull(find(page.window.decorView, "Why does ice float?"))
            assertNotNull(find(page.window.decorView, "Ice is less dense than water."))

            page.findViewById<Button>(R.id.up_vote_bt).performClick()
            waitFor { store.all("doubts")[0].get("upVotes")?.asInt == 1 }
            assertEquals(1, store.all("doubts")[0].get("upVotes").asInt)
        }
    }

    @Test
    fun feedFilterOpensTheSubjectSheet() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"doubts":[]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val feedIntent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
                .putExtra("doubts_bundle", DoubtsBundle("p1", "product"))
            val feed = Robolectric.buildActivity(DoubtsActivity::class.java, feedIntent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            feed.findViewById<View>(R.id.filter_iv).performClick()
            val filter = Robolectric.buildActivity(GlobalDoubtsFilterActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = filter.supportFragmentManager.fragments.filterIsInstance<SubjectFilterFragment>().single()
            assertTrue(sheet.dialog!!.isShowing)
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
