/*
 * Opens the course screen for a paid course against a local BackendServer. It taps the screen's
 * resources menu item, then builds the CourseResourceActivity that the tap started and reads its
 * ViewPager2 pages. The seed data holds one subject with a video, one subject with only notes, and
 * a video that belongs to another course, so the assertions can tell hidden items from shown ones.
 * The base URL property, network state, student and token are all set before any activity is
 * built. find walks the view tree, and waitFor runs the main looper until a condition holds.
 */
package com.dornerio.tbapp.android.courseResource

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.courseResource.ui.activity.CourseResourceActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The course screen's menu opens the course's video resources: the Subjectwise tab's subjects with videos, a resource tab's modules. */
@RunWith(RobolectricTestRunner::class)
class CourseResourceActivityTest {

    /**
     * Collects every view of type T, the root included, depth first; a view that is not a group
     * ends the recursion, so a TextView root gives only itself.
     */
    private fun <T : View> find(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } }.orEmpty())

    /**
     * Polls for up to 10 s: each round sleeps 20 ms, then runs the main looper's due tasks so that
     * results from background loading reach the views; on timeout it returns quietly and the next
     * assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun courseMenuOpensItsResources() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Quant course"}],
            "resourceTabs":[{"productId":"c1","key":"rec","title":"Recorded"}],
            "subjects":[{"_id":"sA","courseId":"c1","name":"Algebra"},{"_id":"sB","courseId":"c1","name":"Biology"}],
            "entities":[{"_id":"e1","courseId":"c1","subjectId":"sA","type":"Video","title":"Algebra basics"},
              {"_id":"e3","courseId":"c1","subjectId":"sB","type":"Notes","title":"Cell notes"},
              {"_id":"e2","courseId":"c2","type":"Video","title":"Other course"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            // Marks s1 as having bought c1 before the course screen loads.
            backend.markPaid("s1", "c1")
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), SelvoLiaActivity::class.java)
                .putExtra("selvoLiaBundle", SelvoLiaBundle("c1", "Quant course"))
            // setup() takes the activity to resumed; the idle then runs what it posted before the
            // menu is tapped.
            val course = Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(course).clickMenuItem(R.id.course_resources)
            // The tap only records the started intent, which is then used to build the resources
            // screen.
            val next = shadowOf(course).nextStartedActivity
            assertEquals(CourseResourceActivity::class.java.name, next.component!!.className)

            val page = Robolectric.buildActivity(CourseResourceActivity::class.java, next).setup().get()
            val root = page.window.decorView
            // More than one page means the tabs have loaded: the Subjectwise tab plus the Recorded
            // resource tab from resourceTabs.
            waitFor { find(root, ViewPager2::class.java).any { (it.adapter?.itemCount ?: 0) > 1 } }
            // A local function, so each call reads the tree again; only texts that are actually on
            // screen count.
            fun texts() = find(root, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
            // Subjectwise: only the subject with videos gets a chip, and its videos are listed
            waitFor { "Algebra basics" in texts() }
            assertTrue("shown: ${texts()}", "Algebra" in texts() && "Algebra basics" in texts())
            // Biology's only entity, e3, is Notes, so Biology gets no chip.
            assertTrue("Biology" !in texts())
            // Page 1 is the Recorded tab; it should list c1's video e1 and not e2, which belongs
            // to c2.
            find(root, ViewPager2::class.java).first().currentItem = 1
            waitFor { "Algebra basics" in texts() }
            assertTrue("shown: ${texts()}", "Algebra basics" in texts())
            assertTrue("Other course" !in texts())
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
