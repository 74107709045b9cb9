package app.renbetix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** After a course purchase the post-payment screen shows the success title, the course and the start button. */
@RunWith(RobolectricTestRunner::class)
class PostPaymentScreenTest {

    @Test
    fun showsTheBoughtCourse() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1",
            "globalPassExpiry":{"expiry":"2027-03-01T00:00:00Z"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The referral text comes from remote config, as on a device.
            val app = RuntimeEnvironment.getApplication()
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
            AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            RenbeTixInfoActivity.launch(host, "c1", "Algebra", "", 0, "", true)
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(RenbeTixInfoActivity::class.java, intent).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "You have enrolled in Algebra") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Payment Successful"))
            assertNotNull(find(root, "You have enrolled in Algebra"))
            assertNotNull(find(root, "Start learning"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
