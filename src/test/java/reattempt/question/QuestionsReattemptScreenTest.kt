package reattempt.question

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.solutions.reattemptScreen.QuestionsReattemptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/** Opening the re-attempt screen of an attempted test pages through its questions, the first one shown. */
@RunWith(RobolectricTestRunner::class)
class QuestionsReattemptScreenTest {

    @Test
    fun opensOnTheTestsQuestionsAndShowsTheFirst() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"Mock 1"}],
            "questions":[
              {"_id":"q1","testId":"t1","question":"2+2?","options":["3","4"],"correctOption":"2"},
              {"_id":"q2","testId":"t1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{"q1":{"markedOption":"1"}}}]}""")
        BackendServer.start(data).use { server ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
            com.dornerio.tbapp.TestNetwork.online()
            ApplicationHolder.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
            QuestionsReattemptActivity.start(host, "t1", "Mock 1", "", "English")
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(QuestionsReattemptActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            val pager = root.findViewById<ViewPager>(R.id.questions_view_pager)
            var page: ObservableWebView? = null
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                page = root.findViewById(R.id.webViewQuestion)
                if (page != null) return@repeat
                Thread.sleep(50)
            }
            assertEquals(2, pager.adapter!!.count)
            assertEquals(View.VISIBLE, pager.visibility)
            val html = shadowOf(page as android.webkit.WebView).lastLoadDataWithBaseURL.data
            assertTrue(html, html.contains("2+2?") && html.contains("Q. 1"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
