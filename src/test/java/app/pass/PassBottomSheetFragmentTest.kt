package app.pass

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The pass sheet lists the passes on sale; tapping one makes it the pass the buy button offers. */
@RunWith(RobolectricTestRunner::class)
class PassBottomSheetFragmentTest {

    @Test
    fun listsPassesAndBuysTheTappedOne() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"products":[
            {"_id":"p1","type":"pass","title":"Monthly","cost":199,"oldCost":299,"durationInDays":30,"isSelected":true},
            {"_id":"p2","type":"pass","title":"Yearly","cost":999,"oldCost":1999,"durationInDays":365}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The sheet's coupon row reads its texts from remote config, as on a device.
            val app = RuntimeEnvironment.getApplication()
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
            AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.setup().get()
            val sheet = PassBottomSheetFragment.newInstance(android.os.Bundle())
            sheet.show(activity.supportFragmentManager, PassBottomSheetFragment.tagName)
            shadowOf(Looper.getMainLooper()).idle()
            val list = { sheet.requireView().findViewById<RecyclerView>(com.dornerio.tbapp.payment.R.id.tb_pass_container_rv) }
            val deadline = System.currentTimeMillis() + 10_000
            while (list().adapter?.itemCount != 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(2, list().adapter?.itemCount)
            list().measure(0, 0); list().layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val selected = { (sheet.passAdapter!!.currentList[1] as com.dornerio.tbapp.models.passes.TBPass).isSelected }
            while (!selected() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("Yearly", sheet.viewModel.getSelectedPass().title)
            assertEquals(true, selected())
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
