package com.dornerio.tbapp.revampedTest

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A test in progress opens on its current question from the backend; the option chosen there is sent back to it.
 * A quiz opens on its overview (name, questions, marks) and then starts on its question.
 */
@RunWith(RobolectricTestRunner::class)
class TestAttemptActivityTest {

    @Test
    fun showsTheCurrentQuestionAndSendsTheChosenOption() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],
            "questions":[{"_id":"q1","testId":"t1","lang":"English","type":"mcq","posMarks":"2","negMarks":"0.5",
                "ques":{"value":"What is 20% of 150?","options":[{"prompt":"1","value":"20"},{"prompt":"2","value":"30"}]}},
              {"_id":"q2","testId":"t1","lang":"English","type":"mcq","posMarks":"2","negMarks":"0.5",
                "ques":{"value":"Which is a prime number?","options":[{"prompt":"1","value":"21"},{"prompt":"2","value":"29"}]}}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","isRefresh":true,"remT":"600","currentQuestion":"s~1~q~1","finalStuLang":"English"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            MySharedPreferences.init(app)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(app, TestAttemptActivity::class.java).putExtra("test_id", "t1").putExtra("is_test", true)
            val activity = Robolectric.buildActivity(TestAttemptActivity::class.java, intent).setup().get()
            val root = activity.window.decorView

            val question = waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }
            assertTrue(html(question).contains("What is 20% of 150?"))

            val second = find<TextView>(root, R.id.option_number).first { it.text.toString() == "2. " }
            ((second.parent as View).parent as ViewGroup).findViewById<View>(R.id.option_view).performClick()
            val sent = waitFor(root) {
                store.all("testSubmissions").firstNotNullOfOrNull { it.getAsJsonObject("responses")?.getAsJsonObject("q1") }
            }
            assertEquals("2", sent.get("markedOption").asString)
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun quizOverviewNamesTheQuizAndStartsItOnItsQuestion() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],
            "tests":[{"_id":"z1","title":"Daily GK quiz","duration":300,"languages":["English"],"sections":[{"qCount":1,"maxM":2}]}],
            "questions":[{"_id":"q9","testId":"z1","lang":"English","type":"mcq","posMarks":"2","negMarks":"0",
                "ques":{"value":"Capital of Kenya?","options":[{"prompt":"1","value":"Nairobi"},{"prompt":"2","value":"Mombasa"}]}}],
            "testSubmissions":[{"studentId":"s1","testId":"z1","remT":"300"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            MySharedPreferences.init(app)
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(app, TestAttemptActivity::class.java).putExtra("test_id", "z1").putExtra("is_quiz", true)
            val activity = Robolectric.buildActivity(TestAttemptActivity::class.java, intent).setup().get()
            val root = activity.window.decorView

            val name = waitFor(root) { find<TextView>(it, R.id.quizNameTv).firstOrNull { tv -> tv.text.isNotEmpty() } }
            assertEquals("Daily GK quiz", name.text.toString())
            assertEquals("1", find<TextView>(root, R.id.questionsCountTv).single().text.toString())
            assertEquals("2", find<TextView>(root, R.id.marksTv).single().text.toString())

            // One language: the quiz starts by itself after its countdown.
            val question = waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("Kenya") } }
            assertTrue(html(question).contains("Capital of Kenya?"))
            System.clearProperty("api.base.url")
        }
    }

    private fun html(wv: WebView) = shadowOf(wv).lastLoadDataWithBaseURL?.data.orEmpty()

    private fun <T> waitFor(root: View, probe: (View) -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            probe(root)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private inline fun <reified T : View> find(view: View, id: Int): List<T> = all(view).filter { it.id == id }.filterIsInstance<T>()

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
