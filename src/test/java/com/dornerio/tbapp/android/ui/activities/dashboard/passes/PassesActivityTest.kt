package com.dornerio.tbapp.android.ui.activities.dashboard.passes

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.allpayments.PassPromotionSheet
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * The passes page lists the passes on sale; the buy button offers the one tapped, and "Know more" on a
 * pass card opens the pass's promotion sheet, whose button buys that pass.
 */
@RunWith(RobolectricTestRunner::class)
class PassesActivityTest {

    @Test
    fun showsPassesAndOffersTheTappedOne() = onPassesPage { activity, list, deadline ->
        val title = { i: Int -> list().findViewHolderForAdapterPosition(i)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_title_tv).text.toString() }
        assertEquals(listOf("Monthly", "Yearly"), listOf(title(0), title(1)))
        val buy = activity.findViewById<TextView>(R.id.buy_pass_btn)
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        while (!buy.text.contains("Yearly") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, buy.text.contains("Yearly"))
    }

    @Test
    fun knowMoreShowsThePassesSheet() = onPassesPage { activity, list, _ ->
        list().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_know_more_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.first { it is PassesFragment }
        val sheet = page.childFragmentManager.fragments.filterIsInstance<PassPromotionSheet>().single()
        val buy = sheet.requireView().findViewById<TextView>(com.dornerio.tbapp.payment.R.id.btnBuy)
        assertTrue(buy.text.toString(), buy.text.contains("Yearly"))
    }

    /** Opens the passes page on the backend's two passes and runs [check] once both cards are laid out. */
    private fun onPassesPage(check: (PassesActivity, () -> RecyclerView, Long) -> Unit) {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"products":[
            {"_id":"p1","type":"pass","title":"Monthly","cost":199,"oldCost":299,"durationInDays":30,"isSelected":true},
            {"_id":"p2","type":"pass","title":"Yearly","cost":999,"oldCost":1999,"durationInDays":365}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The coupon strip reads its texts from remote config, as on a device.
            val app = RuntimeEnvironment.getApplication()
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
            AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
            val controller = Robolectric.buildActivity(PassesActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.setup().get()
            val list = { activity.findViewById<RecyclerView>(R.id.pass_rv) }
            val deadline = System.currentTimeMillis() + 10_000
            while (list().adapter?.itemCount != 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(2, list().adapter?.itemCount)
            list().measure(0, 0); list().layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            check(activity, list, deadline)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
