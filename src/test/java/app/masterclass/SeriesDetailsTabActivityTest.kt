package app.masterclass

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A masterclass series opens on its upcoming classes; its past classes are in the second tab. */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailsTabActivityTest {

    @Test
    fun showsTheSeriesUpcomingAndPastClasses() {
        fun lesson(id: String, type: String, name: String, day: String) = """{"_id":"$id","masterclassId":"mc1",
            "lessonType":"$type","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],"properties":{"name":"$name",
            "availFrom":"","availTill":"","startTime":"$day","endTime":"$day"}}"""
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Polity in 30 days"},"marketingDetails":{"seriesImage":""}}],
            "lessons":[${lesson("l1", "upcoming", "Fundamental rights", "2030-03-05T10:00:00Z")},
                ${lesson("l2", "past", "The Preamble", "2024-01-09T10:00:00Z")}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), SeriesDetailsTabActivity::class.java)
                .putExtra("masterclassID", "mc1")
            val activity = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            waitFor { find(root, "Fundamental rights") != null }
            assertNotNull(find(root, "Fundamental rights"))
            val tabs = activity.binding.tabLayout
            assertEquals(2, tabs.tabCount)
            tabs.selectTab(tabs.getTabAt(1))
            waitFor { find(root, "The Preamble") != null }
            assertNotNull(find(root, "The Preamble"))
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
