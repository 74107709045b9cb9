/*
 * Tests the quiz attempt and solutions screens against a BackendServer that StudyScreens.signedIn
 * starts with the given seed data and a signed-in student. quiz1 has two questions to answer,
 * quiz2 has none, and z1 already holds a submission covering its three questions. Attempts are
 * launched as the app launches them: a themed host activity calls DailyQuizAttemptActivity.start,
 * and the intent it records builds the screen. Each test waits on views through waitFor, which
 * runs the main looper.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.dailyquiz.solution.DailyQuizSolutionsActivity
import com.dornerio.tbapp.android.practise.QuestionPagerAdapter
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import kotlinx.coroutines.runBlocking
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
 * A course quiz opened from its module: the student answers one of two questions, submits, sees the summary, and the
 * solutions grade the answer. A submitted quiz's solutions: one page per question, graded against the student's
 * answers, under the quiz's title.
 */
@RunWith(RobolectricTestRunner::class)
class DailyQuizAttemptActivityTest {
    /**
     * Started before each test and closed after it.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Only the first element of the returned pair, the server, is kept, so it can be closed.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"tests":[{"_id":"quiz1","title":"Aptitude quiz","isQuiz":true},
              {"_id":"z1","title":"Daily Quiz 12","isQuiz":true},
              {"_id":"quiz2","title":"Empty quiz","isQuiz":true}],
            "testSubmissions":[{"studentId":"s1","testId":"z1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"}}}],
            "questions":[
              {"_id":"q1","testId":"z1","question":"2+2?","options":["3","4"],"correctOption":"2","solution":"Add them"},
              {"_id":"q2","testId":"z1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"},
              {"_id":"q3","testId":"z1","question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1"},
              {"_id":"qq1","testId":"quiz1","lang":"English","ques":{"value":"2 + 2 = ?","options":[{"prompt":"1","value":"3"},{"prompt":"2","value":"4"}]},
               "question":"2 + 2 = ?","options":["3","4"],"correctOption":"2"},
              {"_id":"qq2","testId":"quiz1","lang":"English","ques":{"value":"Capital of France?","options":[{"prompt":"1","value":"Paris"},{"prompt":"2","value":"Rome"}]},
               "question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1"}]}""").first
        // Initialised with the test application before any screen is built.
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // Cleared so that later tests do not start with this server's base URL.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        // At most 300 rounds with 50 ms sleeps, about 15 s; it returns as soon as the condition
        // holds, and returns quietly on timeout.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun answersAreSubmittedAndSummarised() {
        // AppTheme is set before setup so the host inflates with the app's theme; the host is used
        // only to launch the quiz.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        DailyQuizAttemptActivity.start(host, "course1", "quiz1", "Quiz Analysis", true, null, null, "Aptitude", null, false, false, "from_module_list")
        val quiz = Robolectric.buildActivity(DailyQuizAttemptActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val question = quiz.findViewById<TextView>(R.id.quiz_question_tv)
        waitFor { question.text.isNotEmpty() }
        assertEquals("2 + 2 = ?", question.text.toString())
        // The subtitle gives the shown question against the total: question 1 of quiz1's 2.
        assertEquals("1/2", quiz.findViewById<TextView>(R.id.toolbar_sub_title).text.toString())

        val options = quiz.findViewById<RadioGroup>(R.id.quiz_options_rg)
        (options.getChildAt(1) as RadioButton).performClick()
        quiz.findViewById<TextView>(R.id.next_cl).performClick()
        assertEquals("Capital of France?", question.text.toString())
        // Pressing next on the last question, left unanswered, ends the attempt and shows the
        // summary.
        quiz.findViewById<TextView>(R.id.next_cl).performClick()

        val result = quiz.findViewById<TextView>(R.id.quiz_result_tv)
        waitFor { result.text.isNotEmpty() }
        assertEquals("You answered 1 of 2 questions", result.text.toString())
        // The submission reached the server: the submitted tests read back include quiz1.
        val submitted = runBlocking { TestSeriesRepository().getSubmittedTests2("ts1", "quiz1") }
        assertTrue(submitted.submittedTestsHashMap!!.containsKey("quiz1"))

        // The quiz's solutions grade the right answer right and the question left as skipped.
        val solutions = Robolectric.buildActivity(DailyQuizSolutionsActivity::class.java,
            Intent(host, DailyQuizSolutionsActivity::class.java).putExtra("quizId", "quiz1").putExtra("courseId", "course1")).setup().get()
        val pager = solutions.findViewById<ViewPager>(R.id.pager)
        waitFor { pager.adapter != null }
        val pages = pager.adapter as QuestionPagerAdapter
        // qq1, answered with its correct option, grades CORRECT; qq2, unanswered, grades SKIPPED.
        assertEquals(listOf(Questions.QuestionState.CORRECT, Questions.QuestionState.SKIPPED), (0 until 2).map { pages.getQuestionState(it) })
    }

    @Test
    fun quizWithoutQuestionsKeepsItsErrorOnNext() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        DailyQuizAttemptActivity.start(host, "course1", "quiz2", "Quiz Analysis", true, null, null, "Aptitude", null, false, false, "from_module_list")
        val quiz = Robolectric.buildActivity(DailyQuizAttemptActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val error = quiz.findViewById<TextView>(R.id.empty_state_error_container)
        waitFor { error.visibility == View.VISIBLE }
        // With no questions, next must neither move on nor hide the error.
        quiz.findViewById<View>(R.id.next_cl).performClick()
        assertEquals(View.VISIBLE, error.visibility)
        // Finishes both screens so that neither stays open after the test.
        quiz.finish()
        host.finish()
    }

    @Test
    fun solutionsGradeEachQuestionUnderTheQuizTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyQuizSolutionsActivity::class.java)
            .putExtra("quizId", "z1").putExtra("courseId", "c1")
        val activity = Robolectric.buildActivity(DailyQuizSolutionsActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        waitFor { pager.adapter != null }
        val pages = pager.adapter as QuestionPagerAdapter
        assertEquals(3, pages.count)
        // From z1's stored submission: q1 marked 2 equals its correctOption 2, so CORRECT; q2
        // marked 1 against 2, so WRONG; q3 has no response, so SKIPPED.
        assertEquals(listOf(Questions.QuestionState.CORRECT, Questions.QuestionState.WRONG, Questions.QuestionState.SKIPPED),
            (0 until 3).map { pages.getQuestionState(it) })
        // Here the subtitle carries the quiz's title, not a question count.
        assertEquals("Daily Quiz 12", activity.findViewById<TextView>(R.id.toolbar_sub_title).text.toString())
    }
}
