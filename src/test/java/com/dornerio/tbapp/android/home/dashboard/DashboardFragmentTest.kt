package com.dornerio.tbapp.android.home.dashboard

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.network.BaseRepository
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

/** A signed-in student's home shows its quick-access bar. */
@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    @Test
    fun homeShowsTheQuickAccessBar() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.dashRecyclerView)
            val deadline = System.currentTimeMillis() + 5_000
            while (list.findViewById<android.view.View>(R.id.nav_practice) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(list.findViewById(R.id.nav_practice))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
