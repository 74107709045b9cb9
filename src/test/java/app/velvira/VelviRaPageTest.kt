package app.velvira

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.google.gson.JsonParser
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

/** Opening a course shows its selling page: the course's name from the backend and its price, not bought, and its rows below the intro video. */
@RunWith(RobolectricTestRunner::class)
class VelviRaPageTest {

    @Test
    fun showsTheCourseFromTheBackend() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Banking Foundation Course","cost":499,"oldCost":999,"costUpfront":true,"quantity":-1,
              "classProperties":{"classType":{"classFrom":"2026-01-01T00:00:00Z","classTill":"2026-06-30T00:00:00Z"}},
              "classInfo":{"introVideoEntityId":"v1"},"promoEntityLessonId":"l1"}],
            "entities":[{"_id":"v1","id":"v1","name":"Course intro","type":"Video","m3u8":"https://cdn.example/intro.m3u8"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The signed-in student's id, as sign-in stores it (the course demo reads the student's progress).
            (MySharedPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
                .get(null) as android.content.SharedPreferences).edit().putString("userid", "s1").commit()
            val intent = VelviRaActivity.getIntent(RuntimeEnvironment.getApplication(),
                VelviRaActivity.VelviRaStartParams("c1", false, ""))
            val activity = Robolectric.buildActivity(VelviRaActivity::class.java, intent).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 15_000
            while (find(root, "₹499.0") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Banking Foundation Course"))
            assertNotNull(find(root, "₹499.0"))
            assertTrue(activity.findViewById<View>(com.dornerio.tbapp.R.id.go_to_course_btn).visibility != View.VISIBLE)
            // The intro video plays above the course's rows, which keep the rest of the page.
            val intro = activity.findViewById<ViewGroup>(com.dornerio.tbapp.R.id.exo_player_FCV)
            val introDeadline = System.currentTimeMillis() + 15_000
            fun playerShown() = ((intro.getChildAt(0) as? ViewGroup)?.childCount ?: 0) > 0
            while (!playerShown() && System.currentTimeMillis() < introDeadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(playerShown())
            val list = activity.findViewById<RecyclerView>(com.dornerio.tbapp.ui.R.id.course_selling_rv)
            assertTrue("list ${list.height} px of ${root.height}", list.height > 0 && list.childCount > 0)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
