package videos

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.video.VideoActivity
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

/** Opening a video shows its name, views and description, loaded from the server. */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    @Test
    fun showsTheVideosDetails() {
        val store = Store.of(JsonParser.parseString("""{"entities":[{"_id":"v1","id":"v1","name":"Percentages in ten minutes",
            "videoId":"yt1","description":"Shortcuts for percentage questions","tags":[{"id":"c1"}],
            "instructors":[{"id":"i1"}],"statistics":{"viewCount":12}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java).putExtra("video_id", "v1")
            val root = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Shortcuts for percentage questions") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Percentages in ten minutes"))
            assertNotNull(find(root, "12 views"))
            assertNotNull(find(root, "Shortcuts for percentage questions"))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
