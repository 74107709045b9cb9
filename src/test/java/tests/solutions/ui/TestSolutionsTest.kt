/*
 * start seeds one test with two questions in different sections, where s1 answered q1 right and q2
 * wrong; it signs s1 in and initialises ApplicationHolder, and stop closes the server and clears
 * the base URL. The test calls loadTestQuestions on TestSolutionSharedViewModel, polls
 * questionsResult, and then checks the section headers and graded question items in the returned
 * list.
 */
package tests.solutions.ui

import android.os.Looper
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.solutions.TestSolutionQuestionItem
import com.dornerio.tbapp.models.tests.solutions.TestSolutionSectionItem
import com.dornerio.tbapp.models.tests.solutions.WelnoNexResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** The solutions of an attempted test: each section's questions with the student's answer, graded, and the right one. */
@RunWith(RobolectricTestRunner::class)
class TestSolutionsTest {
    /**
     * Set in start before each test and closed in stop.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // q1 is marked 2 against correct 2; q2 is marked 1 against correct 2.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"Mock 1"}],
            "questions":[
              {"_id":"q1","testId":"t1","section":"Maths","question":"2+2?","options":["3","4"],"correctOption":"2"},
              {"_id":"q2","testId":"t1","section":"English","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{"q1":{"markedOption":"2","time":12},"q2":{"markedOption":"1","time":30}}}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun showsEachQuestionWithTheStudentsAnswerAndTheRightOne() {
        val viewModel = TestSolutionSharedViewModel()
        viewModel.loadTestQuestions("t1", "", null, "{}", "", false, "", "", "", false)
        // Each pass idles the main looper so a posted result can land in questionsResult, then
        // sleeps 50 ms.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.questionsResult.value is RequestResult.Success) return@repeat
            Thread.sleep(50)
        }
        // The cast fails the test if the result is not Success once the polling ends.
        val solutions = (viewModel.questionsResult.value as RequestResult.Success).data as WelnoNexResponse
        assertEquals("Mock 1", solutions.testName)
        // Section items follow the questions' order: Maths, then English.
        assertEquals(listOf("Maths", "English"), solutions.questionsList.filterIsInstance<TestSolutionSectionItem>().map { it.sectionTitle })
        val questions = solutions.questionsList.filterIsInstance<TestSolutionQuestionItem>()
        // q1 is graded CORRECT and q2 WRONG.
        assertEquals(listOf(Questions.QuestionState.CORRECT, Questions.QuestionState.WRONG), questions.map { it.attemptState })
        assertEquals(listOf("2", "1"), questions.map { it.markedAnswer })
        assertEquals("2", questions[1].correctAnswer)
    }
}
