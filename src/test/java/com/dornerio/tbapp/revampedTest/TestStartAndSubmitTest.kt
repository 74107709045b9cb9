/*
 * Drives TestAttemptActivity against a BackendServer whose Store is rebuilt and restarted before
 * each test and closed after it. The seed holds t1, a test not yet started, and t2, the same test
 * already in progress; open() launches the screen for either id as a test. Each test acts through
 * the screen's views and dialogs. It then checks the store for the submission or question report
 * that should have arrived, polling with waitFor, whose timeout message lists every text on
 * screen.
 */
package com.dornerio.tbapp.revampedTest

import android.content.Intent
import java.time.Duration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.reportquestion.ReportQuestionDialogFragment
import app.testsubmit.SubmitConfirmationDialog
import pausetest.PauseTestDialog
import ui.testsubmission.TestSubmissionAnimationDialog
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A new test opens on its instructions (title row with the summed marks, the instruction text); agreeing opens its first question. From the question navigator the student submits the test: a progress shows and the submission reaches the backend;
 * a question reported with a reason and details reaches the backend too. Back on a question pauses the test: its answers
 * are saved and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class TestStartAndSubmitTest {
    private lateinit var backend: BackendServer
    private lateinit var store: Store

    @Before
    fun start() {
        // t1's record has isRefresh false and opens on its instructions. t2's record has isRefresh
        // true with 600 of remT and opens on a question.
        store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],
            "tests":[{"_id":"t1","title":"SSC Mock 3","duration":20,"languages":["English"],
              "sections":[{"qCount":1,"maxM":2},{"qCount":1,"maxM":2}],"instructions":[{"value":"<p>Each question carries 2 marks.</p>"}]}],
            "questions":[{"_id":"q1","testId":"t1","lang":"English","type":"mcq","posMarks":"2","negMarks":"0.5",
                "ques":{"value":"What is 20% of 150?","options":[{"prompt":"1","value":"20"},{"prompt":"2","value":"30"}]}}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","isRefresh":false,"remT":"1200","currentQuestion":"s~1~q~1","finalStuLang":"English"},
              {"studentId":"s1","testId":"t2","isRefresh":true,"remT":"600","currentQuestion":"s~1~q~1","finalStuLang":"English"}]}""")
            .asJsonObject.also { data ->
                // t2 is the same test in progress, with time left: a test of no time is submitted at its timer's first tick.
                data.getAsJsonArray("tests").add(JsonParser.parseString("""{"_id":"t2","title":"SSC Mock 3","duration":20,"sectionTimeSharedFlag":true,"languages":["English"]}"""))
                // q2 is built by re-parsing q1's JSON text, so renaming the copy and moving it to
                // t2 leaves q1 untouched. t2 then shows the same question text as t1.
                data.getAsJsonArray("questions").add(JsonParser.parseString(data.getAsJsonArray("questions")[0].toString()).asJsonObject.apply { addProperty("_id", "q2"); addProperty("testId", "t2") })
            })
        // The server and property live for one test only; stop() closes the server and clears the
        // property even when a test fails.
        backend = BackendServer.start(store)
        System.setProperty("api.base.url", backend.url())
        TestNetwork.online()
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("api.base.url")
    }

    @Test
    fun newTestOpensOnItsInstructions() {
        val root = open("t1").window.decorView
        // "Maximum Marks: 4" is the sum of t1's two sections, maxM 2 + 2. The wait ends once that
        // title row has rendered.
        waitFor(root) { texts(it).firstOrNull { t -> t == "Maximum Marks: 4" } }
        // "Duration: 20 Mins." comes from the seed's duration 20, and the instruction text is its
        // HTML with the tags removed.
        assertTrue(texts(root).containsAll(listOf("SSC Mock 3", "Duration: 20 Mins.", "Each question carries 2 marks.")))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        find<View>(root, R.id.agreeAndContinueMb).single().performClick()
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }
    }

    @Test
    fun submittingFromTheNavigatorSendsTheSubmission() {
        val activity = open("t2")
        val root = activity.window.decorView
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }

        // Only t2 is open here, so exactly one submitTestTv is expected in the navigator.
        find<View>(root, R.id.submitTestTv).single().performClick()
        // The dialog is accepted only once its view shows "Yes", so its buttons are in place
        // before proceedMb is looked up.
        val dialog = waitFor(root) { fragments(activity.supportFragmentManager).filterIsInstance<SubmitConfirmationDialog>().firstOrNull()?.takeIf { d -> d.view?.let { v -> texts(v).contains("Yes") } == true } }
        find<View>(dialog.requireView(), R.id.proceedMb).single().performClick()
        // The submission dialog shows its progress while the submission goes out (the reply closes it)
        dialog.childFragmentManager.executePendingTransactions()
        // The progress dialog is a child of the confirmation dialog. Pending child transactions
        // are committed without idling the looper, so it can be found before the reply closes it.
        val progress = dialog.childFragmentManager.fragments.filterIsInstance<TestSubmissionAnimationDialog>().single().requireView()
        assertTrue(all(progress).filterIsInstance<ProgressBar>().single().isShown)

        // The wait passes only when a record's task is submit; the test id checks that it belongs
        // to t2.
        val sent = waitFor(root) { store.all("testSubmissions").firstOrNull { it.get("task")?.asString == "submit" } }
        assertEquals("t2", sent.get("testId").asString)
    }

    @Test
    fun backOnAQuestionPausesTheTestAndSavesIt() {
        val activity = open("t2")
        val root = activity.window.decorView
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }

        // Back on a question brings up the pause dialog rather than closing the screen at once.
        @Suppress("DEPRECATION") activity.onBackPressed()
        val dialog = waitFor(root) { fragments(activity.supportFragmentManager).filterIsInstance<PauseTestDialog>().firstOrNull()?.view }
        find<View>(dialog, R.id.proceedMb).single().performClick()

        // Proceeding saves the answers with a sync task before the screen finishes.
        waitFor(root) { store.all("testSubmissions").firstOrNull { it.get("task")?.asString == "sync" } }
        // takeIf turns false into null, so waitFor keeps polling until the activity is finishing.
        waitFor(root) { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun reportingAQuestionSendsTheChosenReason() {
        val activity = open("t2")
        val root = activity.window.decorView
        waitFor(root) { find<WebView>(it, R.id.questionWv).firstOrNull { wv -> html(wv).contains("20% of 150") } }

        find<View>(root, R.id.reportIv).single().performClick()
        // The reason's label is read from the string resource, so the test follows whatever text
        // that resource holds.
        val wrong = activity.getString(R.string.report_question_type1)
        val dialog = waitFor(root) { fragments(activity.supportFragmentManager).filterIsInstance<ReportQuestionDialogFragment>().firstOrNull()?.takeIf { d -> d.view?.let { v -> texts(v).contains(wrong) } == true } }
        (find<TextView>(dialog.requireView(), R.id.optionTv).first { it.text.toString() == wrong }.parent as View).performClick()
        // The typed details are set on the reportEt field, which must be the only one in the
        // dialog.
        find<TextView>(dialog.requireView(), R.id.reportEt).single().text = "The options do not match the question"
        find<View>(dialog.requireView(), R.id.sendIv).single().performClick()

        // The first record in questionReports is taken; the store starts with none.
        val report = waitFor(root) { store.all("questionReports").firstOrNull() }
        // The expected id is q2 because t2's question is the re-parsed copy. Passing
        // report.toString() as the message prints the whole record on failure.
        assertEquals(report.toString(), "q2", report.get("qid")?.asString)
        assertEquals(report.toString(), "Wrong Question", report.get("type")?.asString)
        // startsWith allows more text after the typed details in the sent value.
        assertTrue(report.toString(), report.get("value")?.asString.orEmpty().startsWith("The options do not match the question"))
    }

    /**
     * Both t1 and t2 open with is_test set, and the differing records decide between instructions
     * and a question.
     */
    private fun open(testId: String) = Robolectric.buildActivity(TestAttemptActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TestAttemptActivity::class.java).putExtra("test_id", testId).putExtra("is_test", true)).setup().get()

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun html(wv: WebView) = shadowOf(wv).lastLoadDataWithBaseURL?.data.orEmpty()

    /**
     * Collects every TextView's text in tree order, used both by probes and by the timeout
     * message.
     */
    private fun texts(view: View) = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Each pass idles the main looper, lays the window out at 1080x1920 and runs the probe,
     * sleeping 20 ms between passes for up to 15 seconds.
     */
    private fun <T> waitFor(root: View, probe: (View) -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            probe(root)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out: " + texts(root))
    }

    private inline fun <reified T : View> find(view: View, id: Int): List<T> = all(view).filter { it.id == id }.filterIsInstance<T>()

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
