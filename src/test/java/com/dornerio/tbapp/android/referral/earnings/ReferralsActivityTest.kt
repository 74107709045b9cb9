package com.dornerio.tbapp.android.referral.earnings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.share.ContextEventBus
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A screen sent on the referral channel opens home at its referral page, which opens the referral earnings:
 * the student's code, the total earned and each friend who joined with it.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralsActivityTest {

    @Test
    fun showsCodeTotalAndFriends() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","referral":{"id":"AB12"}}],
            "referrals":[{"referredBy":"s1","name":"Ravi","status":"purchased","cashback":50},
            {"referredBy":"s1","name":"Mina","status":"joined","cashback":0},
            {"referredBy":"s2","name":"Other","status":"purchased","cashback":50}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            val sentBy = System.currentTimeMillis() + 5_000
            while (!ContextEventBus.contextFlow.trySend(screen).isSuccess && System.currentTimeMillis() < sentBy) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            shadowOf(Looper.getMainLooper()).idle()
            val home = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(ReferralsActivity::class.java.name, opened.component!!.className)
            val activity = Robolectric.buildActivity(ReferralsActivity::class.java, opened).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Your referral code: AB12") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Your referral code: AB12"))
            assertNotNull(find(root, "Total earned: ₹ 50.0"))
            assertNotNull(find(root, "Ravi · purchased · ₹ 50.0"))
            assertNotNull(find(root, "Mina · joined · ₹ 0.0"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
