package com.dornerio.tbapp.android.ui.activities.jallaRix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

/** From an exam's attempted-tests card, the screen lists the tests the student attempted, and only theirs. */
@RunWith(RobolectricTestRunner::class)
class CalveVioActivityTest {

    @Test
    fun listsTheStudentsAttemptedTests() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"testSubmissions":[
            {"studentId":"s1","details":{"id":"tt1","title":"SSC Mock 1"},"summary":{"attemptedOn":"2026-11-02T10:00:00Z"}},
            {"studentId":"s2","details":{"id":"tt2","title":"Bank Mock 9"},"summary":{"attemptedOn":"2026-11-03T10:00:00Z"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            CalveVioActivity.start(host, false, "target-ssc", "SSC CGL")
            val activity = Robolectric.buildActivity(CalveVioActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "SSC Mock 1") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "SSC Mock 1"))
            assertNull(find(root, "Bank Mock 9"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
