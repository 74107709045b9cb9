package com.dornerio.tbapp.android.home.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Home lists the courses the student is enrolled in, and no other. */
@RunWith(RobolectricTestRunner::class)
class HomeCoursesTest {

    @Test
    fun homeListsTheStudentsCourses() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}],
            "products":[{"_id":"c1","titles":"Quant course","startDate":"2024-01-01T00:00:00Z"},{"_id":"c2","titles":"Reasoning course"}],
            "courseActivities":[{"_id":"a1","studentId":"s1","courseId":"c1"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.dashRecyclerView)
            val deadline = System.currentTimeMillis() + 15_000
            val myCourses = activity.getString(R.string.my_courses)
            var card = emptyList<String>()
            while ("Quant course" !in card && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                // the "my courses" card among home's rows, each scrolled into view
                for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                    list.scrollToPosition(position)
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 1920)
                    (0 until list.childCount).map { texts(list.getChildAt(it)) }.firstOrNull { myCourses in it }?.let { card = it }
                }
            }
            assertTrue(card.toString(), "Quant course" in card)
            assertFalse("Reasoning course" in card)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
