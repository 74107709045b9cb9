package app.livepanel

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.TestNetwork
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The live tests list shows the exam chips and the live tests the server has. */
@RunWith(RobolectricTestRunner::class)
class LiveTestListTest {

    @Test
    fun showsTheLiveTestsFromTheServer() {
        val store = Store.of(JsonParser.parseString("""{
            "superGroups":[{"_id":"sg1","name":"Banking"}],
            "liveTests":[{"_id":"lt1","title":"Banking Live Mock 7","course":{"id":"c1","title":"Banking"},
              "isAnalysisGenerated":false,"analysisAfter":0,"isFree":true,"isLive":true,
              "startTime":"2026-01-01T10:00:00Z","endTime":"2099-01-01T10:00:00Z",
              "availFrom":"2026-01-01T10:00:00Z","availTill":"2099-01-01T10:00:00Z",
              "duration":60,"questionCount":0,"totalMark":0,"languages":["English"],
              "sections":[{"qCount":50,"maxM":100}],"target":[],"targetGroup":[],"targetSuperGroup":[]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LiveTestFragment.newInstance(Bundle().apply { putString("category_id", "null_c_id") }))
                .commitNow()
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Banking Live Mock 7") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Banking Live Mock 7"))
            assertNotNull(find(root, "Banking"))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
