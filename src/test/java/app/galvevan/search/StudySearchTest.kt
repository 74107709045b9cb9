/*
 * Runs the study-tab search view model and the practice card holder against a stub backend seeded
 * with two chapters and one practice. @Before starts the server, sets the base-URL property, marks
 * the network online and stores a token; @After closes the server and clears the property. The
 * first test polls the result state, then checks the section layout and binds the returned card.
 * The second test binds a card it builds itself.
 */
package app.galvevan.search

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.galvevan.practice.ContinuePracticeViewHolder
import app.subject2.GalveVanSearchRepository
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitleWithPosition
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.request.SearchRequest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Study-tab search against the backend stand-in: matching chapters and practices come back in titled sections, a practice card shows its title and accuracy. */
@RunWith(RobolectricTestRunner::class)
class StudySearchTest {
    private lateinit var backend: BackendServer
    /**
     * A getter, so each use fetches the application of the current Robolectric run.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "chapters":[{"_id":"ch-1","properties":{"title":"Number puzzles"}},{"_id":"ch-2","properties":{"title":"Grammar"}}],
            "studyPractices":[{"_id":"p-1","title":"Puzzle drill","chapterTitle":"Number puzzles","accuracy":72.6,"speed":45,
              "quesCount":10,"completedQuestionsCount":4}]}""").asJsonObject))
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        TestNetwork.online()
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun searchListsMatchingChaptersAndPractices() {
        val viewModel = GalveVanSearchViewModel(GalveVanSearchRepository(context.resources))
        viewModel.getSearchResponse(SearchRequest(term = "puzzle"))
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper until the state is Success or Error or ten seconds pass, and an
        // Error or a timeout then fails at the cast below.
        while (viewModel.resultState.value !is RequestResult.Success && viewModel.resultState.value !is RequestResult.Error
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val items = (viewModel.resultState.value as RequestResult.Success).data as List<*>
        val titles = items.filterIsInstance<LandingScreenTitleWithPosition>()
        // The list alternates a title entry with its list of cards: 0 is Chapters, 1 holds the
        // chapter cards, 2 is Practice and 3 holds the practice cards. Each title carries its own
        // position value, here 1 and 2.
        assertEquals(listOf("Chapters" to 1, "Practice" to 2), titles.map { it.title to it.position })
        val chapters = items[1] as List<*>
        // Grammar does not match puzzle, so only Number puzzles comes back.
        assertEquals(listOf("Number puzzles"), chapters.map { (it as SimpleCard).title })
        val practice = (items[3] as List<*>).single() as LanneVexCard

        // Built on a bare FrameLayout with a null third argument, so binding is checked outside
        // any RecyclerView.
        val holder = ContinuePracticeViewHolder.create(LayoutInflater.from(context), FrameLayout(context), null)
        holder.bind(practice, "puzzle")
        assertEquals("Puzzle drill", holder.binding.accuracyTv.text.toString())
        assertEquals("72%", holder.binding.titleTv.text.toString())
        // The progress equals the stored completedQuestionsCount of 4, out of a quesCount of 10.
        assertEquals(4, holder.binding.progressBar.progress)
    }

    @Test
    fun aNextPracticeCardWithOneStudentImageBinds() {
        val holder = ContinuePracticeViewHolder.create(LayoutInflater.from(context), FrameLayout(context), null)
        // A next-type card with a single profile image, served from the stub server's URL.
        holder.bind(LanneVexCard(title = "Puzzle drill", accuracy = "50", type = "next", completedStudentCount = 12, studentProfileImage = listOf("${backend.url()}/s1.png")))
        assertEquals(View.VISIBLE, holder.binding.reattemptLayout.visibility)
    }
}
