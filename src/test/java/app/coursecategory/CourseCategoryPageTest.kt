package app.coursecategory

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.tbSelect.views.activities.CourseCategoriesContentActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A course category's page lists the category's courses from the backend. */
@RunWith(RobolectricTestRunner::class)
class CourseCategoryPageTest {

    @Test
    fun listsTheCategoryCourses() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Banking Foundation Course","categoryId":"cat1","cost":499},
                        {"_id":"c2","titles":"Railway Course","categoryId":"cat2","cost":299}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), CourseCategoriesContentActivity::class.java)
                .putExtra("course_id", "cat1").putExtra("course_title", "Banking")
            val root = Robolectric.buildActivity(CourseCategoriesContentActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 15_000
            while (find(root, "Banking Foundation Course") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Banking Foundation Course"))
            assert(find(root, "Railway Course") == null)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
