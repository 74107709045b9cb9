/*
 * Drives TestAttemptActivity under Robolectric against a BackendServer started on a Store built
 * from JSON, then checks both what the screen shows and what the store receives. Each test seeds
 * the store, points the api.base.url system property at the server, marks the network online and
 * saves a sign-in token before the activity is built. Views are found by walking the decor view
 * tree with all and find. waitFor polls a probe until it yields a value or 15 seconds pass.
 * courseQuiz opens the screen the way a course module does, through ActivityNavigator from a host
 * activity, and hands the store and the built activity to each course test.
 */
package com.dornerio.tbapp.revampedTest

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.download.ActivityNavigator
import app.navigation.ActivityIntent
import app.testsubmit.SubmitConfirmationDialog
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A test in progress opens on its current question from the backend; the option chosen there is sent back to it.
 * A quiz opens on its overview (name, questions, marks) and then starts on its question. A course's quiz
 * module opens the quiz: started from its overview, an answer saved with Save & Next is synced and the next
 * question shows, and the quiz is submitted from the question drawer (its section and questions), which
 * opens its analysis; when its time is up the quiz is submitted.
 */
@RunWith(RobolectricTestRunner::class)
class TestAttemptActivityTest {

    @Test
    fun showsTheCurrentQuestionAndSendsTheChosenOption() {
        // Two questions exist for t1, but only q1 is waited for. The single submission record has
        // isRefresh true and 600 of remT, the in-progress case the class comment describes.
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
            // The token comes from signIn for student s1, so the screen's requests are made as the
            // student who owns the seeded submission.
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // test_id selects t1 and is_test marks the attempt as a test; the quiz test below
            // passes is_quiz instead.
            val intent = Intent(app, TestAttemptActivity::class.java).putExtra("test_id", "t1").putExtra("is_test", true)
            // setup() takes the activity through create, start, resume and visible, so loading has
            // begun before any polling.
            val activity = Robolectric.buildActivity(TestAttemptActivity::class.java, intent).setup().get()
            val root = activity.window.decorView

            // The question HTML arrives asynchronously. The probe therefore accepts only a
            // questionWv whose last loaded HTML mentions the first question, not just any WebView
            // with that id.
            val question = waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }
            assertTrue(html(question).contains("What is 20% of 150?"))

            // The label "2. " matches the option whose prompt is "2". Its clickable option_view is
            // not the label itself but sits under the label's grandparent.
            val second = find<TextView>(root, R.id.option_number).first { it.text.toString() == "2. " }
            ((second.parent as View).parent as ViewGroup).findViewById<View>(R.id.option_view).performClick()
            // This polls the store, not the UI. It returns the first q1 object found under
            // responses in any submission record, so the wait ends only once the choice has
            // reached the backend.
            val sent = waitFor(root) {
                store.all("testSubmissions").firstNotNullOfOrNull { it.getAsJsonObject("responses")?.getAsJsonObject("q1") }
            }
            // markedOption holds the option's prompt "2", not its value "30".
            assertEquals("2", sent.get("markedOption").asString)
            System.clearProperty("api.base.url")
        }
    }

    @Test
    fun quizOverviewNamesTheQuizAndStartsItOnItsQuestion() {
        // z1 has one language and one section of one question worth 2 marks. Its submission
        // carries remT 300 and no currentQuestion.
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

            // The overview's name view exists before the test data arrives, so the probe waits
            // until its text is non-empty.
            val name = waitFor(root) { find<TextView>(it, R.id.quizNameTv).firstOrNull { tv -> tv.text.isNotEmpty() } }
            assertEquals("Daily GK quiz", name.text.toString())
            // The expected 1 and 2 are the seed's qCount and maxM. single() also fails unless each
            // view appears exactly once in the tree.
            assertEquals("1", find<TextView>(root, R.id.questionsCountTv).single().text.toString())
            assertEquals("2", find<TextView>(root, R.id.marksTv).single().text.toString())

            // One language: the quiz starts by itself after its countdown.
            val question = waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("Kenya") } }
            assertTrue(html(question).contains("Capital of Kenya?"))
            System.clearProperty("api.base.url")
        }
    }

    /**
     * A section time of "300" keeps the quiz running through the sleep below, so the record must
     * still say sync rather than submit.
     */
    @Test
    fun courseQuizStartsAnswersAndSubmitsFromTheDrawer() = courseQuiz("300") { store, activity ->
        val root = activity.window.decorView
        // The start button is found by its text once filled. Tapping cancelAutoStart stops the
        // automatic start, so the button stays visible and the quiz is started by hand.
        val start = waitFor(root) { find<TextView>(it, R.id.startQuizMb).firstOrNull { b -> b.text.isNotEmpty() } }
        find<View>(root, R.id.cancelAutoStart).single().performClick()
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("Union executive") } }
        val president = find<TextView>(root, R.id.option_number).first { it.text.toString() == "1. " }
        ((president.parent as View).parent as ViewGroup).findViewById<View>(R.id.option_view).performClick()
        // The pager's move to index 1, the second question, is asserted right after the click
        // without waiting.
        find<View>(root, R.id.saveNextMb).single().performClick()
        assertEquals(1, find<ViewPager2>(root, R.id.vp).single().currentItem)
        // This waits until a record holds a q1 response, meaning Save & Next has synced the
        // answer.
        waitFor(root) { store.all("testSubmissions").firstOrNull { it.getAsJsonObject("responses")?.has("q1") == true } }
        // A second of the quiz's five minutes passes: the quiz goes on.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        // No submission is seeded for the course quiz. The single record is therefore the one the
        // screen wrote, and single() fails if a second one appears.
        assertEquals("sync", store.all("testSubmissions").single().get("task").asString)

        find<View>(root, R.id.sideNavigationIv).single().performClick()
        val drawer = find<DrawerLayout>(root, R.id.drawerLayout).single()
        // The drawer is ready once it lists the section titled "Polity" from the seed.
        waitFor(root) { find<TextView>(drawer, R.id.sectionNameTv).firstOrNull { it.text.toString() == "Polity" } }
        find<View>(drawer, R.id.submitTestTv).single().performClick()
        // fragments() searches child fragment managers too, wherever the dialog is attached.
        // Waiting on its view means the dialog's layout exists before proceedMb is looked up in
        // it.
        val dialog = waitFor(root) { fragments(activity.supportFragmentManager).filterIsInstance<SubmitConfirmationDialog>().firstOrNull()?.view }
        find<View>(dialog, R.id.proceedMb).single().performClick()

        // nextStartedActivity is null until the submission completes, so waitFor keeps polling
        // until the analysis intent appears.
        assertEquals(TestAnalysis2Activity::class.java.name, waitFor(root) { shadowOf(activity).nextStartedActivity }.component?.className)
        val sent = store.all("testSubmissions").single()
        assertEquals("submit", sent.get("task").asString)
        // The answer saved earlier, prompt "1" for q1, is carried into the submitted record.
        assertEquals("1", sent.getAsJsonObject("responses").getAsJsonObject("q1").get("markedOption").asString)
    }

    @Test
    fun courseQuizIsSubmittedWhenItsTimeIsUp() = courseQuiz("2") { store, activity ->
        val root = activity.window.decorView
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("Union executive") } }
        assertEquals(TestAnalysis2Activity::class.java.name, waitFor(root) { shadowOf(activity).nextStartedActivity }.component?.className)
        assertEquals("submit", store.all("testSubmissions").single().get("task").asString)
    }

    /** A course's two-question quiz, its section [time] seconds long, opened from its quiz module through the module channel. */
    private fun courseQuiz(time: String, block: (Store, TestAttemptActivity) -> Unit) {
        // No testSubmissions are seeded, so any record the tests read was written by the screen.
        // [time] is spliced into the section's time as a string, while duration stays 5. q1's
        // correctOption is "1" and q2's is "2".
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],
            "tests":[{"_id":"z2","title":"Polity quiz","duration":5,"languages":["English"],"sections":[{"title":"Polity","qCount":2,"maxM":4,"time":"$time"}]}],
            "questions":[{"_id":"q1","testId":"z2","lang":"English","type":"mcq","posMarks":"2","negMarks":"0","correctOption":"1",
                "ques":{"value":"Who heads the Union executive?","options":[{"prompt":"1","value":"President"},{"prompt":"2","value":"Speaker"}]}},
              {"_id":"q2","testId":"z2","lang":"English","type":"mcq","posMarks":"2","negMarks":"0","correctOption":"2",
                "ques":{"value":"How many Fundamental Duties?","options":[{"prompt":"1","value":"10"},{"prompt":"2","value":"11"}]}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            // The theme is set on the activity returned by get() before setup() creates its views.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(com.dornerio.tbapp.R.style.AppTheme) }.setup().get()
            // moduleId z2 is the seeded quiz's id. The navigator starts the attempt screen from
            // the host rather than the test building the intent itself.
            ActivityNavigator.navigate(ActivityIntent(host, DailyQuizAttemptActivityParams(moduleId = "z2", courseId = "c1", isModuleAvailable = true)))
            // Idling the main looper runs the navigation's pending work, so the started intent has
            // been recorded on the host.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            // The intent the host recorded is used to build the real TestAttemptActivity, so the
            // screen sees exactly the extras the navigator produced.
            block(store, Robolectric.buildActivity(TestAttemptActivity::class.java, shadowOf(host).nextStartedActivity).setup().get())
            System.clearProperty("api.base.url")
        }
    }

    /**
     * Depth-first: each fragment is listed before the fragments of its child manager, so dialogs
     * shown from inside other fragments are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * This reads the HTML of the last loadDataWithBaseURL call. orEmpty lets probes call contains
     * before anything has loaded.
     */
    private fun html(wv: WebView) = shadowOf(wv).lastLoadDataWithBaseURL?.data.orEmpty()

    /**
     * Each pass idles the main looper, lays the window out at 1080x1920 and runs the probe on the
     * root. It returns the first non-null result, sleeping 20 ms of real time between passes.
     */
    private fun <T> waitFor(root: View, probe: (View) -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Measuring and laying out every pass lets views that only create children during
            // layout, such as pagers and lists, attach them before the probe looks.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            probe(root)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Matches by id first and then by type, so a view with the right id but another class is
     * skipped.
     */
    private inline fun <reified T : View> find(view: View, id: Int): List<T> = all(view).filter { it.id == id }.filterIsInstance<T>()

    /**
     * Returns the view followed by all its descendants in pre-order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
