package app.renbetix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixReferralInfoActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** Refer and earn after buying a course: the course heads the steps, and the course's invite link shows once the referral program loads. */
@RunWith(RobolectricTestRunner::class)
class ReferAndEarnScreenTest {

    @Test
    fun showsCourseAndInviteLink() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1",
            "referral":{"id":"AB12","cashbackAmount":100}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val app = RuntimeEnvironment.getApplication()
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
            AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            RenbeTixReferralInfoActivity.launch(host, "Algebra", "", true, "c1")
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(RenbeTixReferralInfoActivity::class.java, intent).setup().get()

            val link = activity.findViewById<TextView>(R.id.referral_link)
            val deadline = System.currentTimeMillis() + 10_000
            while (!link.text.endsWith("/select/c1") && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("https://link.app.example/2qFShLpZ39?\$deeplink_path=app://main/select/c1", link.text.toString())
            assertNotNull(find(activity.window.decorView, "Algebra"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
