package com.dornerio.tbapp.android.ui.activities.testSeries

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The enrolled test series screen lists the series the student enrolled in, and only those. */
@RunWith(RobolectricTestRunner::class)
class PririRiaActivityTest {

    @Test
    fun listsTheEnrolledTestSeries() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "testSeries":[{"_id":"ts-ssc","id":"ts-ssc","name":"SSC Mocks","freeTestCount":2,"paidTestCount":3},
              {"_id":"ts-bank","id":"ts-bank","name":"Bank Mocks"}],
            "testSeriesEnrollments":[{"_id":"e1","studentId":"stu-1","testSeriesId":"ts-ssc","status":"enrolled"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(PririRiaActivity::class.java).setup().get()
            val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
            val deadline = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            assertEquals(1, list.adapter?.itemCount)
            assertEquals("SSC Mocks", list.getChildAt(0).findViewById<TextView>(android.R.id.text1).text.toString())
            System.clearProperty("api.base.url")
        }
    }
}
