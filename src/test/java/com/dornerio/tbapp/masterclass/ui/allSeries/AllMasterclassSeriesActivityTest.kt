package com.dornerio.tbapp.masterclass.ui.allSeries

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The all-masterclasses screen opens on the chosen exam category and lists its upcoming and past classes. */
@RunWith(RobolectricTestRunner::class)
class AllMasterclassSeriesActivityTest {

    @Test
    fun listsTheUpcomingAndPastClassesOfTheChosenCategory() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"sg1","name":"Banking Exams","hasOngoing":true},{"_id":"sg2","name":"Railways","hasOngoing":true}],
            "lessons":[{"_id":"l1","superGroupId":"sg1","lessonType":"upcoming","mcSeriesId":"m1",
              "properties":{"name":"Profit and loss live","startTime":"2099-01-09T10:00:00Z","endTime":"2099-01-09T11:00:00Z"}},
             {"_id":"l2","superGroupId":"sg1","lessonType":"past","mcSeriesId":"m1",
              "properties":{"name":"Simple interest tricks","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"}},
             {"_id":"l4","superGroupId":"sg2","lessonType":"past","mcSeriesId":"m2",
              "properties":{"name":"Train timetables","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), AllMasterclassSeriesActivity::class.java)
                .putExtra("supergroupID", "sg1")
            val root = Robolectric.buildActivity(AllMasterclassSeriesActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while ((find(root, "Simple interest tricks") == null || find(root, "Profit and loss live") == null) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Simple interest tricks"))
            assertNotNull(find(root, "Profit and loss live"))
            assertNull(find(root, "Train timetables"))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
