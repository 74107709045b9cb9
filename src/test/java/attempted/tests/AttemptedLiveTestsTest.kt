package attempted.tests

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The live panel's attempted tab lists the live tests the student attempted, not their other tests. */
@RunWith(RobolectricTestRunner::class)
class AttemptedLiveTestsTest {

    @Test
    fun listsOnlyTheAttemptedLiveTests() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"testSubmissions":[
            {"studentId":"s1","isLive":true,"details":{"id":"lt1","title":"Banking Live Mock 7"},"summary":{"attemptedOn":"2026-11-02T10:00:00Z"}},
            {"studentId":"s1","details":{"id":"tt2","title":"Practice Mock 2"},"summary":{"attemptedOn":"2026-11-03T10:00:00Z"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AttemptedLiveTestFragment()).commitNow()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Banking Live Mock 7") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Banking Live Mock 7"))
            assertNull(find(root, "Practice Mock 2"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
