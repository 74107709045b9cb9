/*
 * Tests re-attempting wrongly answered questions, both through the shared view model and on
 * QuestionsReattemptActivity. Each test starts a signed-in server whose data holds three questions
 * for test t1 and one submission. The view model test fetches all questions, narrows them to the
 * incorrect ones and checks a new answer. The screen tests replay the intent that start records
 * and wait for the question WebView, before and after the activity is recreated. idleUntil and
 * StudyScreens.waitFor poll the main looper because loading happens off it.
 */
package reattempt.question

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.solutions.reattemptScreen.QuestionsReattemptActivity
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
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/**
 * Re-attempting a test's wrong questions: filter them out of the result, answer again, get it checked; the
 * re-attempt screen of the attempted test pages through its questions, the first one shown.
 */
@RunWith(RobolectricTestRunner::class)
class ReAttemptQuestionsTest {
    /**
     * A new server is built in start for each test and closed in stop.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // q1's marked option equals its correct one, q2's does not and q3 has no response, so the
        // three become correct, incorrect and unattempted; first takes the server out of what
        // signedIn returns.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"Mock 1"}],
            "questions":[
              {"_id":"q1","testId":"t1","question":"2+2?","options":["3","4"],"correctOption":"2"},
              {"_id":"q2","testId":"t1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"},
              {"_id":"q3","testId":"t1","question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1"}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"}}}]}""").first
        // Gives ApplicationHolder the Robolectric application before any test builds a screen or
        // repository.
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // Clears the base URL system property after the server is closed, so the next test does
        // not start with it.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /**
     * Polls up to 300 times, running the main looper and then sleeping 50 ms, about 15 s in all;
     * on timeout it returns quietly, so the cast or assertion after it is what fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun reAttemptsTheWrongQuestionAndChecksTheNewAnswer() {
        val viewModel = ReAttemptQuestionsSharedViewModel()
        viewModel.getAllTestQuestions("t1", "", "{}", "English", "", "", "")
        idleUntil { viewModel.getQuestionsResult().value is RequestResult.Success }
        val all = (viewModel.getQuestionsResult().value as RequestResult.Success).data as QuestionReAttemptData
        // The order shows questions come back in their stored order with each status taken from
        // the submission.
        assertEquals(listOf("correct", "incorrect", "unattempted"), all.questionsList.map { (it as QuestionReAttemptQuestionItem).attemptStatus })

        // Turning on the incorrect status filter only stages it; onApplyFiltersClicked applies it
        // and publishes unAttemptedQuestionsData.
        viewModel.toggleAttemptStatusFilter(AttemptStatusFilterItem("incorrect", false, true, 0), true)
        viewModel.onApplyFiltersClicked()
        idleUntil { viewModel.unAttemptedQuestionsData.value != null }
        val wrong = viewModel.unAttemptedQuestionsData.value!!.questionsList.map { it as QuestionReAttemptQuestionItem }
        // Only q2 was answered wrongly, so it is the only question the filter keeps.
        assertEquals(listOf("q2"), wrong.map { it.questionId })

        val again = wrong[0].response
        // Marking option "2", which is q2's correct option, must be judged CORRECT.
        val state = AnswerChecker.getQuestionState(again.correctOption, false, again.multiCorrectOptions, "2", 20, null, again.isPartialMarking)
        assertEquals(Questions.QuestionState.CORRECT, state)
    }

    @Test
    fun reAttemptScreenOpensOnTheTestsQuestionsAndShowsTheFirst() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuestionsReattemptActivity.start(host, "t1", "Mock 1", "", "English")
        // The started intent is replayed into a real QuestionsReattemptActivity; its decor view is
        // searched for the pager and the question page.
        val root = Robolectric.buildActivity(QuestionsReattemptActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().window.decorView
        val pager = root.findViewById<ViewPager>(R.id.questions_view_pager)
        // waitFor hands back the WebView once the first page has been built.
        val page = StudyScreens.waitFor { root.findViewById<WebView>(R.id.webViewQuestion) }
        // All three questions of t1 get a page, not only the wrong one.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(View.VISIBLE, pager.visibility)
        val html = shadowOf(page).lastLoadDataWithBaseURL.data
        // The HTML is the failure message, so a failed check shows what the page drew.
        assertTrue(html, html.contains("2+2?") && html.contains("Q. 1"))
    }

    @Test
    fun reAttemptScreenShowsTheQuestionAgainWhenRecreated() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuestionsReattemptActivity.start(host, "t1", "Mock 1", "", "English")
        // The controller is kept so the same screen can be recreated later.
        val screen = Robolectric.buildActivity(QuestionsReattemptActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        StudyScreens.waitFor { screen.get().window.decorView.findViewById<WebView>(R.id.webViewQuestion) }
        // the device is turned: the screen and its pages are built again
        screen.recreate()
        // After recreate get() returns the new activity, so the root must be read again.
        val root = screen.get().window.decorView
        // the first page draws its question again once the questions are loaded
        StudyScreens.waitFor {
            // lastLoadDataWithBaseURL is null until the new page loads, and takeIf stays null
            // until both texts appear, so waitFor keeps waiting.
            shadowOf(root.findViewById<WebView>(R.id.webViewQuestion)).lastLoadDataWithBaseURL?.data?.takeIf { it.contains("2+2?") && it.contains("Q. 1") }
        }
        assertEquals(3, root.findViewById<ViewPager>(R.id.questions_view_pager).adapter!!.count)
        // Tears the recreated activity down before the test ends.
        screen.pause().stop().destroy()
    }
}
