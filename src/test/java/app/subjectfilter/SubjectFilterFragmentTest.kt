/*
 * Seeds a Store with three subjects, two under course p-1 and one under p-2, serves it from a
 * BackendServer and points the app at it through the api.base.url property. After marking the
 * network online and saving a server token for stu-1, it shows SubjectFilterFragment for p-1 in a
 * plain activity. It then polls until the list holds rows and checks that only p-1's subjects
 * appear, in store order.
 */
package app.subjectfilter

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.subjectFilter.SubjectFilterBundle
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The subject filter sheet lists the product's subjects from the server. */
@RunWith(RobolectricTestRunner::class)
class SubjectFilterFragmentTest {

    @Test
    fun listsTheProductsSubjects() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1"}],
            "subjects":[{"_id":"sub-m","name":"Maths","courseId":"p-1"},{"_id":"sub-r","name":"Reasoning","courseId":"p-1"},
            {"_id":"sub-x","name":"Other","courseId":"p-2"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            // The token comes from the backend's own signIn for stu-1 and is saved with 3600 as
            // its lifetime.
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val sheet = SubjectFilterFragment.newInstance(SubjectFilterBundle("p-1", "sub-r"))
            sheet.show(activity.supportFragmentManager, "subject_filter")
            shadowOf(Looper.getMainLooper()).idle()
            val list = sheet.requireView().findViewById<RecyclerView>(R.id.subject_filter_rv)
            // The reply arrives over a real socket, so the loop sleeps and idles the main looper
            // until two rows arrive or ten seconds pass.
            val deadline = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Exactly two rows: the subject under p-2 must be left out.
            assertEquals(2, list.adapter!!.itemCount)
            // Laying the list out at 1080x1920 px creates the row views whose names are read
            // below.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val names = (0 until list.childCount).map {
                list.getChildAt(it).findViewById<TextView>(R.id.subjectNameTitleTv).text.toString()
            }
            // The order matches the store's order for p-1: Maths, then Reasoning.
            assertEquals(listOf("Maths", "Reasoning"), names)
        }
    }
}
