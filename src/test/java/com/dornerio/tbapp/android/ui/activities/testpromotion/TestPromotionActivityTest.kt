package com.dornerio.tbapp.android.ui.activities.testpromotion

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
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
import java.util.Date

/** A student who finished a test opens its promotion page and sees its result row: the answers graded right and wrong. */
@RunWith(RobolectricTestRunner::class)
class TestPromotionActivityTest {

    @Test
    fun showsTheFinishedTestsResult() {
        val store = Store.of(JsonParser.parseString(
            """{"students":[{"_id":"s1"}],
               "tests":[{"_id":"t1","title":"Reasoning Mock 4"}],
               "questions":[{"_id":"a","testId":"t1","correctOption":"1"},{"_id":"b","testId":"t1","correctOption":"2"},
                            {"_id":"c","testId":"t1","correctOption":"3"}],
               "testSubmissions":[{"studentId":"s1","testId":"t1",
                 "responses":{"a":{"markedOption":"1"},"b":{"markedOption":"2"},"c":{"markedOption":"4"}}}],
               "referralCards":[{"_id":"quizAnalysis","title":"Invite friends"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            TestNetwork.online()
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            // As the test series row builds them for an attempted test
            val params = TestPromoStartParams("t1", -1, true, Date(), "TEST", "", "Reasoning Mock 4")
            val intent = TestPromotionActivity.getIntent(home, params)
            val root = Robolectric.buildActivity(TestPromotionActivity::class.java, intent).setup().get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (root.findViewById<View>(R.id.correct_count_tv) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertEquals("2", root.findViewById<TextView>(R.id.correct_count_tv).text.toString())
            assertEquals("1", root.findViewById<TextView>(R.id.wrongCountTv).text.toString())
        }
    }
}
