package doubts

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation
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

/** The doubts feed lists the doubts the server has. */
@RunWith(RobolectricTestRunner::class)
class DoubtsFeedTest {

    @Test
    fun showsDoubtsFromTheServer() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "doubts":[{"_id":"d1","studentId":"s2","text":"Why is the sky blue?","upVotes":2}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), DoubtsActivity::class.java)
                .putExtra("doubts_bundle", DoubtsBundle("", "global"))
                .putExtra("DoubtSubjectItem", DoubtsOnAnalysisResultInformation(DoubtTag(), ""))
                .putExtra("enable_toolbar", true)
            val root = Robolectric.buildActivity(DoubtsActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root))
        }
    }

    private fun find(view: View): TextView? = when {
        view is TextView && view.text.toString().contains("Why is the sky blue?") -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
