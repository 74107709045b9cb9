package app.masterclass

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import lessons.OngoingSeriesViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** All masterclass series of a group list its ongoing series; a tap opens that series. */
@RunWith(RobolectricTestRunner::class)
class AllMasterclassSeriesTest {

    @Test
    fun tappedOngoingSeriesOpensIt() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"g1","name":"Banking","hasOngoing":true}],
            "masterclasses":[{"_id":"mc1","superGroupId":"g1","properties":{"title":"Polity in 30 days"},
                "marketingDetails":{"seriesImage":""}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            AllMasterclassSeriesActivity.start(host, "g1")
            val activity = Robolectric.buildActivity(AllMasterclassSeriesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerLesson)
            fun series() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<OngoingSeriesViewHolder>().firstOrNull()
            val deadline = System.currentTimeMillis() + 10_000
            while (series() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            }
            series()!!.itemView.performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(SeriesDetailsTabActivity::class.java.name, next.component?.className)
            assertEquals("mc1", next.getStringExtra("masterclassID"))
        }
    }
}
