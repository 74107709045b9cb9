package app.testseries2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsBundle
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsFragment
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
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

/** A test series page opened from a list shows the series' name, one tab per section and the first section's tests. */
@RunWith(RobolectricTestRunner::class)
class TestSeriesSectionsTest {

    @Test
    fun showsTheSectionsOfTheSeries() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "products":[{"_id":"ts-ssc","type":"testSeries","title":"SSC CGL Mocks","cost":499,"oldCost":999}],
            "testSeries":[{"_id":"ts-ssc","name":"SSC CGL Mocks","freeTestCount":2,"paidTestCount":3,
              "sections":[{"_id":"sec-full","name":"Full Tests","subsections":[{"_id":"sub-1","name":"2026","freeTestCount":2}]},
                          {"_id":"sec-pyp","name":"Previous Papers","subsections":[{"_id":"sub-2","name":"2025","paidTestCount":3}]}]}],
            "tests":[{"_id":"t-1","testSeriesId":"ts-ssc","sectionId":"sec-full","subSectionId":"sub-1","title":"SSC CGL Mock 1","isFree":true,
              "startTime":"0001-01-01T00:00:00.000Z","endTime":"0001-01-01T00:00:00.000Z","questionCount":100,"totalMark":200}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            MySharedPreferences.init(app)
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"stu-1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val intent = Intent(app, TestSeriesSectionsActivity::class.java)
                .putExtra(TestSeriesSectionsFragment.bundleKey, TestSeriesSectionsBundle("ts-ssc"))
            val activity = Robolectric.buildActivity(TestSeriesSectionsActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 15_000
            while (find(root, "SSC CGL Mock 1") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "SSC CGL Mocks"))
            assertNotNull(find(root, "Full Tests"))
            assertNotNull(find(root, "Previous Papers"))
            // The first section's tab lists its tests.
            assertNotNull(find(root, "SSC CGL Mock 1"))
            System.clearProperty("api.base.url")
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
