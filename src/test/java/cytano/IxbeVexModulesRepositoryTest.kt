/*
 * Setup signs in against a BackendServer seeded with one notes entity, n1, whose PDFs are split
 * into an English group and a Hindi group. The test then calls the repository's suspend function
 * directly inside runBlocking. It checks that the PDFs come back as one list, with card
 * backgrounds for its top, middle and bottom.
 */
package cytano

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/** Notes of a lesson outside a course, through IxbeVexModulesRepository: its PDFs from the backend stand-in, as cards. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class IxbeVexModulesRepositoryTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Two groups of two entries each; the second Hindi entry has a url but no name.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "entities":[{"_id":"n1","type":"notes","resourceUrls":[
                [{"language":"English","name":"Part 1","url":"https://x/1.pdf"},{"language":"English","name":"Part 2","url":"https://x/2.pdf"}],
                [{"language":"Hindi","name":"Bhag 1","url":"https://x/3.pdf"},{"language":"Hindi","url":"https://x/4.pdf"}]]}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun notesComeAsOneCardListWithRoundedEnds() {
        // runBlocking lets the test call the suspend function and wait for its result.
        val notes = runBlocking { IxbeVexModulesRepository().getNotesForNonCourseEntity("n1", "les-1", "lesson", "p1") }
        val pdfs = notes.entity.pdfList
        // Three cards from both groups in order; the nameless fourth entry is not in the list.
        assertEquals(listOf("Part 1", "Part 2", "Bhag 1"), pdfs.map { it.name })
        // With three cards: the first rounded at the top, the second plain, the last rounded at
        // the bottom.
        assertEquals(listOf(R.attr.bg_test_card_top_rounded_14dp, R.attr.bg_test_card_middle,
            R.attr.bg_test_card_bottom_rounded_14dp), pdfs.map { it.backgroundRes })
    }
}
