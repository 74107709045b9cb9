package com.dornerio.tbapp.android.home.dashboard

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.edit.EditProfileActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import com.dornerio.tbapp.network.BaseRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A signed-in student's home: its quick-access bar, the your-exams section header, the complete-your-profile card, and signing out. */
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

    @Test
    fun homeShowsTheYourExamsSectionHeader() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}],
            "targets":[{"_id":"tgt-po","properties":{"title":"Bank PO","superGroupInfo":[{"id":"sg-bank"}]}}],
            "studentTargets":[{"studentId":"s1","ids":"tgt-po"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.dashRecyclerView)
            val header = activity.getString(R.string.your_exams)
            val deadline = System.currentTimeMillis() + 10_000
            while (sectionNames(list).none { it == header } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            }
            assertTrue(header in sectionNames(list))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun signOutFromHomeEndsTheSessionAndOpensSignIn() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            shadowOf(activity).clickMenuItem(DashboardActivity.SIGN_OUT)
            val deadline = System.currentTimeMillis() + 5_000
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(LoginActivityV2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals("", MySharedPreferences.getServerToken())
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun homeOffersToCompleteTheProfile() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.dashRecyclerView)
            fun card() = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.subtitle)?.text?.contains("dob") == true }
            val deadline = System.currentTimeMillis() + 10_000
            while (card() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            }
            card()!!.findViewById<android.view.View>(R.id.cta).performClick()
            assertEquals(EditProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun sectionNames(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.dashSectionName)?.text?.toString() }
}
