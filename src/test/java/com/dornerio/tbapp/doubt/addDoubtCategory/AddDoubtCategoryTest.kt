package com.dornerio.tbapp.doubt.addDoubtCategory

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A course doubt is drafted, filed under the subject the student picks from the course's subjects, and posted. */
@RunWith(RobolectricTestRunner::class)
class AddDoubtCategoryTest {

    @Test
    fun filesTheDraftUnderThePickedSubject() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"doubts":[],
            "subjects":[{"_id":"sub1","id":"sub1","courseId":"c1","name":"Physics"},
            {"_id":"sub2","id":"sub2","courseId":"c1","name":"Chemistry"},
            {"_id":"sub3","id":"sub3","courseId":"c2","name":"History"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            AddDoubtCategoryActivity.start(host, AddDoubtCategoryActivity.AddDoubtCategoryStartExtras("c1", "", "Why is ice lighter?", arrayListOf()))
            val activity = Robolectric.buildActivity(AddDoubtCategoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            val post = activity.findViewById<Button>(R.id.post_tv)
            waitFor(list) { list.childCount == 2 && store.all("doubts").size == 1 }
            assertEquals(listOf("Physics", "Chemistry"), (0 until list.childCount).map { (list.getChildAt(it) as RadioButton).text.toString() })
            val draftId = Store.idOf(store.all("doubts")[0])

            (list.getChildAt(1) as RadioButton).performClick()
            assertTrue(post.isEnabled)
            post.performClick()
            waitFor(list) { activity.isFinishing }
            assertTrue(activity.isFinishing)
            assertTrue(store.all("doubts").any { it.toString().contains(draftId) && it.toString().contains("\"subjectId\":\"sub2\"") })
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun waitFor(list: RecyclerView, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        }
    }
}
