package doubtdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.doubt.QuickSolvedDoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.prefs.MySharedPreferences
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

/** A quickly solved doubt opens on the doubt itself, loaded from the server. */
@RunWith(RobolectricTestRunner::class)
class QuickSolvedDoubtTest {

    @Test
    fun showsTheSolvedDoubt() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "doubts":[{"_id":"d2","studentId":"s1","details":{"text":"Is 7 prime?"},"upVotes":1}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), QuickSolvedDoubtActivity::class.java)
                .putExtra("doubt_bundle", DoubtBundle("e1", "d2"))
            val root = Robolectric.buildActivity(QuickSolvedDoubtActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root))
        }
    }

    private fun find(view: View): TextView? = when {
        view is TextView && view.text.toString() == "Is 7 prime?" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
