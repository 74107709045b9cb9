/*
 * Checks that a VelviRaViewHolder rebinds its enroll button. Two courses are seeded in an
 * in-memory Store served by a stub backend, fetched through VelviRaRepo, and bound in turn to one
 * card built inside a plain activity. After each bind the enroll button is clicked, and the test
 * waits for the VelviRaEnrollDialogFragment to show that course's price. The first sheet is
 * dismissed, and must be gone, before the second bind. waitFor polls and find searches the view
 * tree; use closes the backend when the test ends.
 */
package app.course.viewholders

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.velvira.VelviRaEnrollDialogFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.VelviRaRepo
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import stub.backend.Store

/** A course card on the practice analysis opens the enroll sheet of the course it shows, also once the card is reused for another course. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class VelviRaViewHolderTest {

    @Test
    fun aReusedCardsEnrollSheetIsForItsNewCourse() {
        // The two courses differ in cost, 499 for c1 and 299 for c2, which the sheet renders as
        // ₹499.0 and ₹299.0, so each wait can tell which course the sheet belongs to.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","mobileVerified":"9999999999","referral":{"id":"r1"}}],
            "products":[
              {"_id":"c1","titles":"Banking Foundation Course","cost":499,"oldCost":999,"costUpfront":false,"quantity":-1,"availTill":"2030-01-01T00:00:00Z",
               "classProperties":{"classType":{"classFrom":"2026-01-01T00:00:00Z","classTill":"2026-06-30T00:00:00Z"}}},
              {"_id":"c2","titles":"Railway Course","cost":299,"oldCost":599,"costUpfront":false,"quantity":-1,"availTill":"2030-01-01T00:00:00Z",
               "classProperties":{"classType":{"classFrom":"2026-01-01T00:00:00Z","classTill":"2026-06-30T00:00:00Z"}}}]}""").asJsonObject)
        // use closes the backend even when an assertion throws.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // Both responses are fetched up front on the test thread through runBlocking, so the
            // card binds real repository output; !! fails the test if either fetch yields null.
            val banking = runBlocking { VelviRaRepo().getVelviRaResponse("c1", false) }!!
            val railway = runBlocking { VelviRaRepo().getVelviRaResponse("c2", false) }!!
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.setup().get()
            val parent = FrameLayout(activity).also { activity.setContentView(it) }
            // built as the practice analysis list builds its course card
            val card = VelviRaViewHolder.create(LayoutInflater.from(activity), parent, "Practice-Analysis")
            parent.addView(card.itemView)
            // A lambda rather than a value, so each call looks the fragment up afresh; it yields
            // null while no sheet is added under that tag.
            val sheet = { activity.supportFragmentManager.findFragmentByTag("VelviRaEnrollDialogFragment") as VelviRaEnrollDialogFragment? }

            card.bind(banking)
            card.binding.enrollNowBtn.performClick()
            waitFor { sheet()?.view?.let { find(it, "₹499.0") } != null }
            // Waiting for the tag to disappear ensures the second click cannot find the first
            // sheet still attached and pass on stale content.
            sheet()!!.dismiss()
            waitFor { sheet() == null }

            // the card, reused for another course, enrolls in that course
            card.bind(railway)
            card.binding.enrollNowBtn.performClick()
            waitFor { sheet()?.view?.let { find(it, "₹299.0") } != null }
            // Moving the activity through pause, stop and destroy tears down the open sheet before
            // use closes the backend.
            controller.pause().stop().destroy()
        }
    }

    /**
     * Polls every 20 ms for at most 15 s, draining the main looper so posted work runs. The final
     * assertNotNull turns a condition still false at the deadline into a failure instead of
     * returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(if (condition()) true else null)
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly and that isShown, which
     * excludes views hidden themselves or under a hidden parent; the first match in child order
     * wins.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
