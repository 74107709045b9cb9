package app.ixbevex.notes

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.models.misc.Student
import com.google.gson.Gson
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

/** A course's notes module shows its name in the toolbar and lists its PDF, from the server. */
@RunWith(RobolectricTestRunner::class)
class IxbeVexNotesActivityTest {

    @Test
    fun showsModuleNameAndItsPdf() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"entities":[{"_id":"n1",
            "entity":{"_id":"n1","name":"Percentages notes","type":"Notes","hasAccess":true,"availableFrom":"2024-01-01T00:00:00Z",
                "resourceUrls":[[{"language":"English","name":"Percentages.pdf","url":"https://x/p.pdf"}]]},
            "basicClassInfo":{"_id":"c1","titles":"Quant course"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), IxbeVexNotesActivity::class.java)
                .putExtra(IxbeVexNotesActivity.ENTITY_ID, "n1").putExtra(IxbeVexNotesActivity.ENTITY_TITLE, "")
                .putExtra(IxbeVexNotesActivity.COURSE_ID, "c1")
            val activity = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Percentages.pdf") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertEquals("Percentages notes", activity.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
            assertNotNull(find(root, "Percentages.pdf"))
            assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvPdfsList).adapter!!.itemCount)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
