/*
 * Robolectric tests for the course selling page, run against a stub backend. Each test calls
 * openPage with JSON fragments that are spliced into a store holding student s1 and product c1.
 * openPage starts a BackendServer on that store, signs the student in and builds VelviRaActivity,
 * then passes the activity and its decor view to a check block while the server is still running.
 * Checks poll with waitFor, which drains the main looper until a condition holds, and look up text
 * with find. The page field keeps the latest activity controller so a test can drive the
 * activity's lifecycle.
 */
package app.velvira

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.velviRa.InstructorList
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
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
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendServer
import stub.backend.Store
import video.player.ExoPlayerDialogFragment

/**
 * Opening a course shows its selling page: the course's name from the backend and its price, not bought, and its
 * rows below the intro video, which is back when the student returns to the app, and back leaves it; its teachers
 * show as cards, and a teacher's intro video plays in a dialog.
 */
@RunWith(RobolectricTestRunner::class)
class VelviRaPageTest {

    @Test
    fun showsTheCourseFromTheBackend() {
        // The product's cost of 499 is set in openPage and is expected to render as ₹499.0.
        // Waiting for the price first lets the page's load finish before the other asserts run.
        openPage(""""titles":"Banking Foundation Course","classInfo":{"introVideoEntityId":"v1"},"promoEntityLessonId":"l1"""",
            ""","entities":[{"_id":"v1","id":"v1","name":"Course intro","type":"Video","m3u8":"https://cdn.example/intro.m3u8"}]""") { activity, root ->
            waitFor { find(root, "₹499.0") != null }
            assertNotNull(find(root, "Banking Foundation Course"))
            assertNotNull(find(root, "₹499.0"))
            // The go-to-course button must not be visible, since the student has not bought the
            // course.
            assertTrue(activity.findViewById<View>(com.dornerio.tbapp.R.id.go_to_course_btn).visibility != View.VISIBLE)
            // The intro video plays above the course's rows, which keep the rest of the page.
            val intro = activity.findViewById<ViewGroup>(com.dornerio.tbapp.R.id.exo_player_FCV)
            // The player counts as loaded once the container's first child is a ViewGroup with at
            // least one child; before that the count falls back to 0.
            waitFor { ((intro.getChildAt(0) as? ViewGroup)?.childCount ?: 0) > 0 }
            val list = activity.findViewById<RecyclerView>(com.dornerio.tbapp.ui.R.id.course_selling_rv)
            // The message reports both heights, so a list that collapsed to zero height or drew no
            // rows is easy to diagnose.
            assertTrue("list ${list.height} px of ${root.height}", list.height > 0 && list.childCount > 0)
        }
    }

    @Test
    fun backLeavesThePageWithItsIntroVideo() {
        openPage(""""titles":"Banking Foundation Course","classInfo":{"introVideoEntityId":"v1"},"promoEntityLessonId":"l1"""",
            ""","entities":[{"_id":"v1","id":"v1","name":"Course intro","type":"Video","m3u8":"https://cdn.example/intro.m3u8"}]""") { activity, _ ->
            val intro = activity.findViewById<ViewGroup>(com.dornerio.tbapp.R.id.exo_player_FCV)
            waitFor { ((intro.getChildAt(0) as? ViewGroup)?.childCount ?: 0) > 0 }
            // Back is sent through the dispatcher so that any registered callbacks run; the page
            // must still finish rather than have back consumed while the video is showing.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun introVideoIsBackWhenTheStudentReturnsToTheApp() {
        openPage(""""titles":"Banking Foundation Course","classInfo":{"introVideoEntityId":"v1"},"promoEntityLessonId":"l1"""",
            ""","entities":[{"_id":"v1","id":"v1","name":"Course intro","type":"Video","m3u8":"https://cdn.example/intro.m3u8"}]""") { activity, _ ->
            val intro = activity.findViewById<ViewGroup>(com.dornerio.tbapp.R.id.exo_player_FCV)
            val player = { (intro.getChildAt(0) as? ViewGroup)?.childCount ?: 0 }
            waitFor { player() > 0 }
            // Drives the controller saved by openPage through pause, stop, restart and resume, as
            // happens when the student leaves the app and comes back; the looper is then idled so
            // work posted on resume runs.
            page.pause().stop().restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one child is expected: zero means the player was lost, and two means it was
            // added again on resume.
            assertEquals(1, player())
        }
    }

    @Test
    fun teachersVideoPlaysInADialog() {
        // This product has no intro video; instructor t1 is linked to a lesson module through
        // teacherIntroDetails, which is what the test expects to produce an InstructorList row.
        openPage(""""titles":"Quant course","promoEntityLessonId":"l1","instructors":{"t1":{"_id":"t1","name":"Meera Rao"}}""",
            ""","lessons":[{"_id":"l1","lesson":{"modules":[{"_id":"v9","type":"Video","teacherIntroDetails":{"entityId":"t1"}}]}}]""") { activity, root ->
            val list = { all(root).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is VelviRaAdapter } }
            waitFor { list()?.let { l -> (l.adapter as VelviRaAdapter).currentList.any { it is InstructorList } } == true }
            // RecyclerView only creates views for rows on screen, so it must scroll to the
            // instructor row before find can see the teacher's name.
            list()!!.scrollToPosition((list()!!.adapter as VelviRaAdapter).currentList.indexOfFirst { it is InstructorList })
            waitFor { find(root, "Meera Rao") != null }
            // The name's parent is treated as the card that holds the video button.
            val card = find(root, "Meera Rao")!!.parent as View
            card.findViewById<View>(com.dornerio.tbapp.R.id.teacherVideTv).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.supportFragmentManager.findFragmentByTag("simpleDialogFragment") is ExoPlayerDialogFragment)
        }
    }

    /**
     * Set by openPage to the controller of the activity it built; only
     * introVideoIsBackWhenTheStudentReturnsToTheApp uses it.
     */
    private lateinit var page: ActivityController<VelviRaActivity>

    /** Opens the selling page of course c1 (its [product] fields, and [more] collections) for a signed-in student. */
    private fun openPage(product: String, more: String, check: (VelviRaActivity, View) -> Unit) {
        // product is inserted after the _id field, so it is written without a leading comma; more
        // follows the products array, so it starts with one.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1",$product,"cost":499,"oldCost":999,"costUpfront":true,"quantity":-1,
              "classProperties":{"classType":{"classFrom":"2026-01-01T00:00:00Z","classTill":"2026-06-30T00:00:00Z"}}}]$more}""").asJsonObject)
        // use closes the backend when the block returns, so every wait that needs the network has
        // to happen inside check.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            // Signs s1 in on the stub and saves the returned token, so the app's requests are made
            // as that student.
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The signed-in student's id, as sign-in stores it (the course demo reads the student's progress).
            (MySharedPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
                .get(null) as android.content.SharedPreferences).edit().putString("userid", "s1").commit()
            val intent = VelviRaActivity.getIntent(RuntimeEnvironment.getApplication(),
                VelviRaActivity.VelviRaStartParams("c1", false, ""))
            // setup runs the activity up to resumed and visible; the controller is also saved in
            // page.
            val activity = Robolectric.buildActivity(VelviRaActivity::class.java, intent).setup().also { page = it }.get()
            check(activity, activity.window.decorView)
        }
    }

    /**
     * Gives up silently after 15 seconds, about 750 rounds of 20 ms, and leaves the failure to the
     * assert that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Lists the view and all of its descendants depth-first, parents before children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Matches on exact text, and only views that are shown, so hidden copies of a label are
     * skipped; returns the first match in tree order.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
