package chat.replay

import android.os.Looper
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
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
import video.player.ApplicationHolder

/** Reporting a replayed chat message sends the chosen reason to the server and closes the dialog. */
@RunWith(RobolectricTestRunner::class)
class ReportChatDialogFragmentTest {

    @Test
    fun reportsTheMessageWithTheChosenReason() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val dialog = ReportChatDialogFragment.newInstance("room1", "s2", "m1", isLive = false)
            dialog.show(activity.supportFragmentManager, "report")
            shadowOf(Looper.getMainLooper()).idle()
            val root = dialog.requireView()
            val reasons = root.findViewById<RadioGroup>(root.resources.getIdentifier("reasonGroup", "id", activity.packageName))
            (reasons.getChildAt(1) as RadioButton).isChecked = true
            root.findViewById<Button>(root.resources.getIdentifier("submitButton", "id", activity.packageName)).performClick()
            val deadline = System.currentTimeMillis() + 10_000
            while (dialog.isAdded && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val report = store.all("chatReports").single()
            assertEquals("m1", report.get("chatMsgId").asString)
            assertEquals("Abusive Language", report.get("report").asString)
            assertEquals(false, dialog.isAdded)
        }
    }
}
