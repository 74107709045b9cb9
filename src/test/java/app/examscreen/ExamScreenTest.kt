package app.examscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dornerio.tbapp.models.misc.Student
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** An exam's screen shows its title, header sections and tabs from the server. */
@RunWith(RobolectricTestRunner::class)
class ExamScreenTest {

    /** Opens exam t1's screen as its launcher does, the device [online] or not. */
    private fun openExam(backend: BackendServer, online: Boolean): ExamScreenActivity {
        System.setProperty("api.base.url", backend.url())
        if (online) TestNetwork.online()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        val intent = Intent(app, ExamScreenActivity::class.java).putExtra("exam_id", "t1")
        return Robolectric.buildActivity(ExamScreenActivity::class.java, intent).setup().get()
    }

    private val exam = """{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","details":{"id":"t1","title":"Railway Clerk","studentCount":1250,"isEnrolled":true,
                "tabs":["Tests","Select"],"showPyp":true,"showDoubts":true,"notifications":[]}}]}"""

    @Test
    fun showsTheExamWithItsTabs() {
        BackendServer.start(Store.of(JsonParser.parseString(exam).asJsonObject)).use { backend ->
            val activity = openExam(backend, true)
            val root = activity.window.decorView
            waitFor { find(root, "Railway Clerk") != null }
            assertEquals("1,250 Students enrolled in this course", activity.findViewById<TextView>(R.id.tv_student_count).text.toString())
            val tabs = activity.findViewById<TabLayout>(R.id.tabs)
            assertEquals(2, tabs.tabCount)
            assertEquals("Tests", tabs.getTabAt(0)!!.text)
        }
    }

    @Test
    fun offlineShowsTheNoNetworkView() {
        BackendServer.start(Store.of(JsonParser.parseString(exam).asJsonObject)).use { backend ->
            val activity = openExam(backend, false)
            val noNetwork = activity.findViewById<View>(R.id.empty_state_no_network_container)
            waitFor { noNetwork.isShown }
            assertEquals(true, noNetwork.isShown)
            assertEquals(false, activity.findViewById<View>(R.id.empty_state_error_container).isShown)
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
