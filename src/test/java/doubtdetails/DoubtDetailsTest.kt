package doubtdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Opening a doubt shows its text, loaded from the server. */
@RunWith(RobolectricTestRunner::class)
class DoubtDetailsTest {

    @Test
    fun showsTheDoubtsText() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "doubts":[{"_id":"d1","studentId":"s1","text":"Why is x = 2?","upVotes":3}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), DoubtActivity::class.java)
                .putExtra("doubt_bundle", DoubtBundle("e1", "d1"))
            val activity = Robolectric.buildActivity(DoubtActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Why is x = 2?") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Why is x = 2?"))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
