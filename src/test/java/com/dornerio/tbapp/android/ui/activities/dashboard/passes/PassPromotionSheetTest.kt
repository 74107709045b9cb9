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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** "Know more" on a pass card opens the pass's promotion sheet, whose button buys that pass. */
@RunWith(RobolectricTestRunner::class)
class PassPromotionSheetTest {

    @Test
    fun knowMoreShowsThePassesSheet() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"products":[
            {"_id":"p1","type":"pass","title":"Monthly","cost":199,"oldCost":299,"durationInDays":30,"isSelected":true},
            {"_id":"p2","type":"pass","title":"Yearly","cost":999,"oldCost":1999,"durationInDays":365}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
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
            list().measure(0, 0); list().layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            list().findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_know_more_tv).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val page = activity.supportFragmentManager.fragments.first { it is PassesFragment }
            val sheet = page.childFragmentManager.fragments.filterIsInstance<PassPromotionSheet>().single()
            val buy = sheet.requireView().findViewById<TextView>(com.dornerio.tbapp.payment.R.id.btnBuy)
            assertTrue(buy.text.toString(), buy.text.contains("Yearly"))
        }
    }
}
