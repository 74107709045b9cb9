/*
 * Runs one full attempt of a three-question test through TestQuestionsActivity and then
 * TestAnalysis2Activity, against the server StudyScreens.signedIn returns for the seed. Each step
 * relies on the one before: instructions, agree, the timer, a declined pause, two answers given
 * through onAnswered with Save & Next, and submit. The analysis screen is then built from the
 * intent the question screen started. waitFor moves the main looper's clock on as it polls, so the
 * screens' timers and delayed steps run.
 */
package com.dornerio.tbapp.test

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.solutions.TestSolutionQuestionItem
import com.dornerio.tbapp.models.tests.solutions.WelnoNexResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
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
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import study.StudyScreens
import tests.solutions.ui.TestSolutionSharedViewModel
import video.player.ApplicationHolder
import java.time.Duration

/**
 * A new test from its link: instructions, its whole time left, a pause question it goes on from, one answer right, one wrong, one left, submit; the
 * analysis counts them, the solutions tab grades each and the questions drawer counts the section.
 */
@RunWith(RobolectricTestRunner::class)
class TestAttemptFlowTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Every question's correct option co is "2". Answering q1 with "2" is right, q2 with "1"
        // is wrong and q3 is left blank, which gives the counts checked at the end.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"PO Prelims Mock 2","duration":10,"instructions":[{"value":"Each question carries one mark."}],
              "sections":[{"title":"Quant","qCount":3,"time":600,"maxM":3,"questions":[
                {"_id":"q1","en":{"value":"20% of 150 is?","options":[{"prompt":"1","value":"20"},{"prompt":"2","value":"30"}],"co":"2"}},
                {"_id":"q2","en":{"value":"Which is a prime number?","options":[{"prompt":"1","value":"21"},{"prompt":"2","value":"29"}],"co":"2"}},
                {"_id":"q3","en":{"value":"7 x 8 is?","options":[{"prompt":"1","value":"54"},{"prompt":"2","value":"56"}],"co":"2"}}]}]}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // Closing the server and clearing the base-url property keep this test's setup out of
        // tests that follow.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /**
     * Up to 200 passes, each advancing the looper's clock 100 ms and then sleeping 50 ms of real
     * time. That covers up to 20 seconds of screen time before it fails with the given label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            // The screen's timers and delayed steps run as the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("never: $what")
    }

    /**
     * Flattens TextView texts in tree order, so the pause dialog's texts can be compared as an
     * exact list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True if any TextView in the tree contains the text as a substring.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString().contains(text)
        is android.view.ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun attemptSubmitAnalysisAndSolutions() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // The screen is started with the source "deeplink", the link case the class comment
        // describes.
        TestQuestionsActivity.start(host, "t1", "deeplink")
        // The intent the host recorded is built into the real screen, themed before setup()
        // creates its views.
        val screen = Robolectric.buildActivity(TestQuestionsActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.CoreNoActionBar) }.setup().get()

        val agree = screen.findViewById<View>(R.id.agreeAndContinueMb)
        waitFor("instructions") { shows(screen.window.decorView, "Each question carries one mark.") }
        // The button takes a tap once the device has been up a moment (it ignores taps within 600 ms of the clock's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        agree.performClick()
        // This pager is the older ViewPager, and its pages carry their question id as a tag.
        val pager = screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.test_questions_pager)
        waitFor("first question") { pager.findViewWithTag<View>("q1") != null }
        // The ten-minute test starts with its whole time left.
        val clock = screen.findViewById<TextView>(com.dornerio.tbapp.ui.R.id.toolbar_title_tv)
        waitFor("time left") { clock.text.startsWith("00:") }
        // Matches 00:09:50 through 00:09:59 or 00:10:00, allowing for the clock time the earlier
        // waits have used of the ten minutes.
        assertTrue(clock.text.toString(), Regex("00:(09:5\\d|10:00)").matches(clock.text))
        // Back asks whether to pause, with only its question and answers; No goes on with the test.
        @Suppress("DEPRECATION") screen.onBackPressed()
        val pause = ShadowDialog.getLatestDialog()
        // Comparing the full list proves the dialog shows only its question and the No and Yes
        // buttons.
        assertEquals(listOf(screen.getString(R.string.do_you_want_to_pause_the_test), "No", "Yes"), texts(pause.window!!.decorView))
        pause.findViewById<View>(R.id.button_no).performClick()

        // Each option's page script calls the screen's onAnswered with the option's prompt.
        screen.onAnswered(0, "2", emptyArray())
        screen.findViewById<TextView>(R.id.save_next_tv).performClick()
        waitFor("second question") { pager.currentItem == 1 }
        // Index 1 is q2 and prompt "1" is not its correct option, so this answer is the wrong one.
        screen.onAnswered(1, "1", emptyArray())
        screen.findViewById<TextView>(R.id.save_next_tv).performClick()
        waitFor("third question") { pager.currentItem == 2 }
        // q3 is shown but left unanswered before submitting from the menu.
        shadowOf(screen).clickMenuItem(R.id.action_submit)

        val confirm = ShadowDialog.getLatestDialog()
        // The one skipped question is q3.
        assertEquals("1", confirm.findViewById<TextView>(R.id.test_submit_skipped_count).text.toString())
        confirm.findViewById<View>(R.id.test_submit_button).performClick()
        var analysisIntent: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the probe keeps it in
        // analysisIntent instead of reading it twice.
        waitFor("analysis opened") { shadowOf(screen).nextStartedActivity?.also { analysisIntent = it } != null }
        assertEquals(TestAnalysis2Activity::class.java.name, analysisIntent!!.component!!.className)

        val analysis = Robolectric.buildActivity(TestAnalysis2Activity::class.java, analysisIntent)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        waitFor("analysis numbers") { analysis.findViewById<TextView>(R.id.attemptedTv)?.text?.isNotEmpty() == true }
        // Attempted 2/3 counts q1 and q2. Score 1/3 is q1 alone, with no mark taken off for q2.
        assertEquals("2/3", analysis.findViewById<TextView>(R.id.attemptedTv).text.toString())
        assertEquals("1/3", analysis.findViewById<TextView>(R.id.scoreTv).text.toString())
        // 50 % is one right out of two attempted.
        assertEquals("50 %", analysis.findViewById<TextView>(R.id.accuracy_tv).text.toString())

        // Page 1 of the analysis pager is the solutions tab.
        analysis.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // The view model is scoped to the analysis activity, the same instance the solutions tab
        // reads from.
        val solutions = ViewModelProvider(analysis).get(TestSolutionSharedViewModel::class.java)
        waitFor("solutions") { solutions.questionsResult.value is RequestResult.Success }
        val graded = ((solutions.questionsResult.value as RequestResult.Success).data as WelnoNexResponse)
            .questionsList.filterIsInstance<TestSolutionQuestionItem>()
        assertEquals(listOf(Questions.QuestionState.CORRECT, Questions.QuestionState.WRONG), graded.take(2).map { it.attemptState })
        // q3 was shown but never answered, and either state is accepted for it.
        assertTrue(graded[2].attemptState in setOf(Questions.QuestionState.UNSEEN, Questions.QuestionState.SKIPPED))
        assertTrue(analysis.findViewById<View>(R.id.solutionsRv).isShown)

        // The toolbar's Questions button opens the drawer: the section with its right, wrong and left counts.
        analysis.findViewById<View>(R.id.drawerButton).performClick()
        val drawer = analysis.findViewById<View>(R.id.solution_nav_drawer)
        waitFor("drawer") { shows(drawer, "Quant") }
        // One right (q1), one wrong (q2) and one left (q3), read from the drawer's three count
        // views.
        assertEquals(listOf("1", "1", "1"), listOf(R.id.correctQn, R.id.wrongQn, R.id.skippedQn).map { drawer.findViewById<TextView>(it).text.toString() })
    }
}
