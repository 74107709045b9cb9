/*
 * Runs TestAttemptRepo against a local backend seeded with one student, one quiz and a resumable
 * submission. It checks the start-screen data the repository builds and the language it stores.
 */
package app.attempt

import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** A quiz's start screen through TestAttemptRepo: the instructions and the student's state from the backend stand-in; the quiz language the student chose is saved. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class TestAttemptRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // The quiz has two sections and a blank language entry, so the totals and the language
        // list must be derived rather than copied.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"q1","title":"Daily quiz","duration":600,"languages":["English","Hindi",""],
                      "sections":[{"qCount":10,"maxM":20},{"qCount":5,"maxM":10.5}]}],
            "testSubmissions":[{"studentId":"s1","testId":"q1","isRefresh":true}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // Clears the base URL property so later tests do not reuse it.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun startScreenSumsTheSectionsAndOffersToResume() {
        val start = runBlocking { TestAttemptRepo().getNormeFenData("q1", "", "", null) }
        assertEquals("Daily quiz", start.quizName)
        assertEquals(600, start.time)
        // Questions are 10 + 5 = 15; marks are 20 + 10.5 = 30.5, expected as 30; and the blank
        // language is dropped.
        assertEquals(15, start.questionCount)
        assertEquals(30, start.marks)
        assertEquals(listOf("English", "Hindi"), start.languageInfo)
        // isRefresh on the student's submission makes the start screen offer a resume.
        assertTrue(start.resumingTest)
    }

    @Test
    fun quizPreferredLanguageSendsTheChosenLanguage() {
        runBlocking { TestAttemptRepo().postQuizPreferredLanguage("q1", "Hindi") }
        assertEquals("Hindi", server.store().find("students", "s1").get("testLang").asString)
    }
}
