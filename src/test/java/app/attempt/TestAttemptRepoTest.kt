package app.attempt

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/** A quiz's start screen through TestAttemptRepo: the instructions and the student's state from the backend stand-in. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class TestAttemptRepoTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"students":[{"_id":"s1"}],
            "tests":[{"_id":"q1","title":"Daily quiz","duration":600,"languages":["English","Hindi",""],
                      "sections":[{"qCount":10,"maxM":20},{"qCount":5,"maxM":10.5}]}],
            "testSubmissions":[{"studentId":"s1","testId":"q1","isRefresh":true}]}""")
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

    @Test
    fun startScreenSumsTheSectionsAndOffersToResume() {
        val start = runBlocking { TestAttemptRepo().getNormeFenData("q1", "", "", null) }
        assertEquals("Daily quiz", start.quizName)
        assertEquals(600, start.time)
        assertEquals(15, start.questionCount)
        assertEquals(30, start.marks)
        assertEquals(listOf("English", "Hindi"), start.languageInfo)
        assertTrue(start.resumingTest)
    }
}
