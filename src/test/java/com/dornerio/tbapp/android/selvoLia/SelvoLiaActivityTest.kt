package com.dornerio.tbapp.android.selvoLia

import android.content.Intent
import android.os.Looper
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.tabs.TabLayout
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

/** A bought course opens on its tabs: dashboard, study plan, doubts and announcements. */
@RunWith(RobolectricTestRunner::class)
class SelvoLiaActivityTest {

    @Test
    fun showsTheCourseTabs() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Quant course"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(app, SelvoLiaActivity::class.java)
                .putExtra("selvoLiaBundle", SelvoLiaBundle("c1", "Quant course"))
            val activity = Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            while ((activity.findViewById<TabLayout>(R.id.purchased_courses_tl)?.tabCount ?: 0) == 0 &&
                System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val tabs = activity.findViewById<TabLayout>(R.id.purchased_courses_tl)
            val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
            val r = activity.resources
            assertEquals(r.getString(R.string.studyplan_title), titles[1])
            assertEquals(true, titles.contains(r.getString(R.string.title_doubts)))
            assertEquals(r.getString(R.string.announcement_title), titles.last())
        }
    }
}
