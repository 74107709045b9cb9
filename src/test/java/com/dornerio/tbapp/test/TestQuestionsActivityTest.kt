/*
 * Opens TestQuestionsActivity with the extras the student's tests list passes to resume a test,
 * then checks that its pager lands on the question saved in the backend. The seed's submission is
 * active with 540 of remT, a saved answer for q1 and a currentQuestion value. The test finds the
 * page tagged q2 and reads the HTML of its WebView.
 */
package com.dornerio.tbapp.test

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** A test resumed from the student's tests list opens on the question the student was at. */
@RunWith(RobolectricTestRunner::class)
class TestQuestionsActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"PO Prelims Mock 1","duration":600,"sections":[{"title":"Quant","qCount":2,"time":600,
              "questions":[{"_id":"q1","en":{"value":"20% of 150 is?","options":[{"prompt":"1","value":"20"},{"prompt":"2","value":"30"}]}},
                           {"_id":"q2","en":{"value":"Which is a prime number?","options":[{"prompt":"1","value":"21"},{"prompt":"2","value":"29"}]}}]}]}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","isActive":true,"remT":540,"currentQuestion":"s~1~q~2",
              "responses":{"q1":{"markedOption":"2","time":20}}}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @org.junit.Test
    fun resumesOnTheSavedQuestion() {
        // As the tests list opens a test to continue it.
        val intent = Intent(RuntimeEnvironment.getApplication(), TestQuestionsActivity::class.java)
            .putExtra("test_id", "t1").putExtra("show_instructions", false)
            .putExtra("show_test_data", Test(id = "t1", title = "PO Prelims Mock 1")).putExtra("from", "Home")
        val screen = Robolectric.buildActivity(TestQuestionsActivity::class.java, intent)
            .also { it.get().setTheme(R.style.CoreNoActionBar) }.setup().get()
        var page: View? = null
        // Each of up to 300 passes idles the main looper and looks up the page tagged q2, sleeping
        // 50 ms only while it is still missing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            page = screen.findViewById<View>(R.id.test_questions_pager).findViewWithTag("q2")
            if (page != null) return@repeat
            Thread.sleep(50)
        }
        // The page is a LinearLayout whose second child is the WebView holding the question's
        // HTML.
        val web = (page as LinearLayout).getChildAt(1) as WebView
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // Both the question text and the option value 29 must be present, which shows it is q2's
        // page that rendered.
        assertTrue(html, html.contains("Which is a prime number?") && html.contains("29"))
    }
}
