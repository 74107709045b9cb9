package reattempt.question

import android.os.Looper
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/** Re-attempting a test's wrong questions: filter them out of the result, answer again, get it checked. */
@RunWith(RobolectricTestRunner::class)
class ReAttemptQuestionsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"students":[{"_id":"s1"}],
            "tests":[{"_id":"t1","title":"Mock 1"}],
            "questions":[
              {"_id":"q1","testId":"t1","question":"2+2?","options":["3","4"],"correctOption":"2"},
              {"_id":"q2","testId":"t1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"},
              {"_id":"q3","testId":"t1","question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1"}],
            "testSubmissions":[{"studentId":"s1","testId":"t1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"}}}]}""")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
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
        assertEquals(listOf("correct", "incorrect", "unattempted"), all.questionsList.map { (it as QuestionReAttemptQuestionItem).attemptStatus })

        viewModel.toggleAttemptStatusFilter(AttemptStatusFilterItem("incorrect", false, true, 0), true)
        viewModel.onApplyFiltersClicked()
        idleUntil { viewModel.unAttemptedQuestionsData.value != null }
        val wrong = viewModel.unAttemptedQuestionsData.value!!.questionsList.map { it as QuestionReAttemptQuestionItem }
        assertEquals(listOf("q2"), wrong.map { it.questionId })

        val again = wrong[0].response
        val state = AnswerChecker.getQuestionState(again.correctOption, false, again.multiCorrectOptions, "2", 20, null, again.isPartialMarking)
        assertEquals(Questions.QuestionState.CORRECT, state)
    }
}
