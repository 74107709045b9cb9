package unenrolledtestseries

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.unEnrollTestSeries.activity.UnEnrolledTestSeriesActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** The student's left test series, opened from home's menu: only the ones they unenrolled from are listed. */
@RunWith(RobolectricTestRunner::class)
class UnEnrolledTestSeriesActivityTest {

    @Test
    fun listsOnlyTheTestSeriesTheStudentLeft() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "testSeriesEnrollments":[
              {"_id":"e1","studentId":"stu-1","testSeriesId":"ts-ssc","name":"SSC Mocks","status":"unenrolled"},
              {"_id":"e2","studentId":"stu-1","testSeriesId":"ts-bank","name":"Bank Mocks","status":"enrolled"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            shadowOf(home).clickMenuItem(DashboardActivity.UNENROLLED_TEST_SERIES)
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(UnEnrolledTestSeriesActivity::class.java.name, opened.component!!.className)
            val activity = Robolectric.buildActivity(UnEnrolledTestSeriesActivity::class.java, opened).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.unenrolled_test_series_rv)
            val deadline = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(1, list.adapter?.itemCount)
            System.clearProperty("api.base.url")
        }
    }
}
