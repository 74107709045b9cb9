/*
 * Robolectric tests of the study features, run against a BackendServer that each test seeds from
 * an inline JSON store holding two subjects and three chapters. Some tests drive a view model
 * directly and wait on its LiveData. Others start the dashboard activity, open the study tab and
 * search the laid-out view tree for texts. Setup sets the base URL property to the server's URL,
 * marks the network online and saves a token for student s1. Teardown closes the server and clears
 * that property. Tests that need more data add rows to the store before starting a screen. Both
 * await helpers idle the main looper until a value or view appears, or until ten seconds pass.
 */
package bradelin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.dornerio.study_module.ui.subjectScreen.SubjectActivity
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import org.robolectric.Robolectric
import androidx.lifecycle.LiveData
import app.subject.SubjectViewModel
import app.subject2.GalveVanRepository
import app.subject2.SubjectRepository
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import com.dornerio.tbapp.models.galveVan.request.ChapterRequest
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.GalveVanAvailabilityResponse
import com.dornerio.tbapp.models.galveVan.response.SubjectResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import study.Finger
import study.StudyScreens
import stub.backend.BackendServer
import stub.backend.Store

/** Free study against the backend stand-in: the study tab lists the subjects (home's study tab draws them as cells that open their subject) and continues the student's chapter (its card opens it) and recommends lessons (a card opens its lesson); a subject page lists its chapters and header. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class FreeStudyTest {
    /**
     * Rebuilt in start and closed in stop for every test, so rows a test adds to its store never
     * reach another test.
     */
    private lateinit var backend: BackendServer
    /**
     * Read from the Robolectric application on each access. The repositories take it in their
     * constructors, and the tests use it to turn string resources into the texts shown.
     */
    private val resources get() = RuntimeEnvironment.getApplication().resources

    @Before
    fun start() {
        // sub-1 has two chapters: Puzzles with three lessons and Empty with zero. sub-2 has
        // Grammar. Only sub-1 declares meta, with questionCount 0, which
        // subjectPageListsItsChaptersWithLessons reads back.
        backend = BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":0}},
            {"_id":"sub-2","properties":{"title":"English"}}],"chapters":[
            {"_id":"ch-1","subId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3}},
            {"_id":"ch-2","subId":"sub-1","properties":{"title":"Empty"},"meta":{"lessonCount":0}},
            {"_id":"ch-3","subId":"sub-2","properties":{"title":"Grammar"},"meta":{"lessonCount":2}}]}""").asJsonObject))
        // Set before any test creates its repositories or activities; stop clears it again after
        // the server closes.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        TestNetwork.online()
        // Saves the token the server issues for s1, so every screen starts as that signed-in
        // student.
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /**
     * Polls until the LiveData holds a value that is neither null nor Loading. Each round idles
     * the main looper so posted results are delivered, then sleeps 20 ms. Callers cast the result
     * to RequestResult.Success, so an error result fails the test at that cast.
     */
    private fun <T> await(data: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 10_000
        while ((data.value == null || data.value is RequestResult.Loading<*>) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return data.value!!
    }

    @Test
    fun studyTabListsSubjectsInPagesOfCells() {
        val viewModel = GalveVanViewModel(GalveVanRepository(resources))
        viewModel.getLandingScreenData(LandingScreenRequest(groupId = "g1"))
        // The success payload is a mixed list of landing components, which the test picks apart by
        // type.
        val items = (await(viewModel.landingState) as RequestResult.Success).data as List<*>
        assertTrue(items.any { it is LandingScreenSearch })
        // single requires exactly one grid in the list and throws if there are none or several.
        val grid = items.filterIsInstance<ViewPagerGridParentData>().single()
        assertEquals(listOf("Reasoning", "English"), grid.subjects.map { it.title })
        // With two subjects, subjectsBatch must hold exactly one page, and the first entry of its
        // data has size 3.
        assertEquals(3, grid.subjectsBatch.single().data[0]!!.size)
        // Availability is loaded on the same view model but awaited on its own LiveData, so the
        // landing result above does not stand in for it.
        viewModel.getGalveVanAvailability()
        assertTrue(((await(viewModel.availabilityState) as RequestResult.Success).data as GalveVanAvailabilityResponse).available)
    }

    @Test
    fun subjectPageListsItsChaptersWithLessons() {
        val viewModel = SubjectViewModel(SubjectRepository(resources))
        // sub-1 has Puzzles (3 lessons) and Empty (0 lessons), but only Puzzles comes back as a
        // card, so a chapter without lessons is left off the page.
        viewModel.loadLandingScreenData(ChapterRequest("sub-1"), "")
        val items = (await(viewModel.landingData) as RequestResult.Success).data as List<*>
        // Exactly one header title must be present among the chapter cards.
        assertEquals(1, items.filterIsInstance<LandingScreenTitle>().size)
        assertEquals(listOf("Puzzles"), items.filterIsInstance<SimpleCard>().map { it.title })
        // The subject result is wrapped twice: Success holds a BaseResponse, whose data holds the
        // subject.
        viewModel.loadSubjectData("sub-1")
        @Suppress("UNCHECKED_CAST")
        val subject = ((await(viewModel.subjectData) as RequestResult.Success).data as BaseResponse<SubjectResponse>).data.subject!!
        assertEquals("Reasoning", subject.properties?.title)
        // The seeded questionCount of 0 must arrive as 0; a missing meta or count would read as
        // null here.
        assertEquals(0, subject.meta?.questionCount)
    }

    @Test
    fun aContinuedChapterWithoutATitleIsNotNamedNull() {
        // ch-4 has no properties and so no title. The lesson summary below links s1 to it, which
        // makes it the chapter to continue.
        backend.store().add("chapters", JsonParser.parseString("""{"_id":"ch-4","subId":"sub-1","meta":{"lessonCount":1}}""").asJsonObject)
        backend.store().add("lessonSummaries", JsonParser.parseString("""{"studentId":"s1","lessonId":"l-4","chapterId":"ch-4"}""").asJsonObject)
        val viewModel = SubjectViewModel(SubjectRepository(resources))
        viewModel.loadLandingScreenData(ChapterRequest("sub-1"), "")
        val items = (await(viewModel.landingData) as RequestResult.Success).data as List<*>
        val continued = items.filterIsInstance<SimpleCard>().filter { it.type == "continue" }
        // The continue card's title is an empty string, not text built from the missing title.
        assertEquals(listOf(""), continued.map { it.title })
    }

    @Test
    fun homeStudyTabShowsTheSubjectGridAndACellOpensItsSubject() {
        // setup() takes the activity through create, start and resume.
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        home.findViewById<View>(com.dornerio.tbapp.R.id.navigation_study).performClick()
        val root = home.window.decorView
        // Each poll measures with 0 specs (unspecified) and lays the decor out at 1080x1920 px.
        // That is the configured 360x640 dp at xxhdpi's factor of 3, so newly bound rows have
        // views before the search.
        var cell: View? = await { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, "Reasoning") }
        // the study page takes home's place: home's rows don't show through it
        assertNull(home.findViewById<View>(com.dornerio.tbapp.R.id.dashRecyclerView))
        // The found text view is usually not the clickable one. Climbing parents until one has a
        // listener reaches the cell itself.
        while (!cell!!.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        // nextStartedActivity removes the intent the click started from Robolectric's queue.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(SubjectActivity::class.java.name, started.component?.className)
        // The subject is passed as a parcelable page bundle under the key pageBundle.
        assertEquals("sub-1", started.getParcelableExtra<SubjectPageBundle>("pageBundle")!!.subjectId)
    }

    @Test
    fun homeStudyTabContinuesTheStudentsChapterAndRecommendsLessons() {
        // Only the decor view is used; the activity half of the pair is dropped.
        val (_, root) = studyTabWithAStartedLesson()
        listOf(com.dornerio.tbapp.resource_module.R.string.continue_text, com.dornerio.tbapp.resource_module.R.string.recommended_lessons_title).forEach {
            // Each string resource is resolved to its text and polled for until it shows. await
            // throws if either the continue section or the recommended section is missing after
            // ten seconds.
            await<TextView> { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, resources.getString(it)) }
        }
    }

    @Test
    fun theContinueCardNamesTheChapterAndOpensItInItsSubject() {
        val (home, root) = studyTabWithAStartedLesson()
        // Puzzles is the title of ch-1, the chapter of lesson l-1 that the helper records as
        // started.
        tap(root, "Puzzles")
        val bundle = shadowOf(home).nextStartedActivity.getParcelableExtra<ChapterPageBundle>("pageBundle")!!
        // The chapter bundle carries both the chapter id and the id of the subject it belongs to.
        assertEquals(listOf("ch-1", "sub-1"), listOf(bundle.chapterId, bundle.subjectId))
    }

    @Test
    fun aRecommendedLessonCardOpensTheLesson() {
        val (home, root) = studyTabWithAStartedLesson()
        // Seating basics is the name given to l-1 in its studyLessons row.
        tap(root, "Seating basics")
        // The started lesson is awaited rather than read at once, so an activity started after
        // later looper work still counts.
        val lesson = await { shadowOf(home).nextStartedActivity }
        assertEquals(LessonsExploreActivity::class.java.name, lesson.component?.className)
        // Each extra is read by key; they must be the lesson l-1, its section sec-1 and the
        // literal parent type.
        assertEquals(listOf("l-1", "sec-1", "galveVan"), listOf("module_id", "parent_id", "parent_type").map { lesson.getStringExtra(it) })
    }

    @Test
    fun theStudyTitleOpensTheExamGroupPickerAndAnotherGroupChangesTheStudyPage() {
        // The forEach sends rows whose JSON contains "sub-" to subjects and all others to groups.
        // This is a plain substring test, so a group row must not contain that text anywhere.
        // SSC's only target, t-cgl, is not among the student's targets.
        listOf("""{"_id":"g-bank","targetIds":["t-po"],"properties":{"title":"Banking","subtitle":"Bank PO"}}""",
            """{"_id":"g-rail","targetIds":["t-ntpc"],"properties":{"title":"Railways","subtitle":"Railway NTPC"}}""",
            """{"_id":"g-ssc","targetIds":["t-cgl"],"properties":{"title":"SSC"}}""",
            """{"_id":"sub-bank","groupIds":["g-bank"],"properties":{"title":"Banking Awareness"}}""",
            """{"_id":"sub-rail","groupIds":["g-rail"],"properties":{"title":"General Science"}}""")
            .forEach { backend.store().add(if (it.contains("sub-")) "subjects" else "groups", JsonParser.parseString(it).asJsonObject) }
        // The student's targets are stored as one comma-separated string, matching the targets of
        // Banking and Railways.
        backend.store().add("studentTargets", JsonParser.parseString("""{"studentId":"s1","ids":"t-po,t-ntpc"}""").asJsonObject)
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val root = home.window.decorView
        Finger.touch(home.findViewById(com.dornerio.tbapp.R.id.navigation_study))
        // The title row shows the group's name, then a space, then this resource's text.
        val drop = resources.getString(com.dornerio.tbapp.resource_module.R.string.unicode_drop_down)
        // Banking, the first of the student's groups, starts selected, and its subject Banking
        // Awareness is listed.
        await { StudyScreens.layout(root); find(root, "Banking $drop") }
        await { StudyScreens.layout(root); find(root, "Banking Awareness") }
        // the title opens the picker: the student's groups as radio rows, the chosen one checked
        val title = home.findViewById<TextView>(com.dornerio.tbapp.R.id.toolbar_title_tv)
        // The toolbar title view itself holds the study tab title; the group name appears in a
        // separate text.
        assertEquals(resources.getString(com.dornerio.tbapp.resource_module.R.string.study_tab_title), title.text.toString())
        Finger.touch(title)
        // The picker is the latest dialog Robolectric has recorded, and its decor is searched like
        // the screen's.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        await { StudyScreens.layout(sheet); find(sheet, "Railways") }
        assertNotNull(find(sheet, resources.getString(com.dornerio.tbapp.resource_module.R.string.group_dialog_title)))
        // Reads a row's radio button: the title's grandparent is the row, and its first child is
        // the radio button.
        fun radio(title: String) = ((find(sheet, title)!!.parent.parent as ViewGroup).getChildAt(0) as RadioButton).isChecked
        assertEquals(listOf(true, false), listOf("Banking", "Railways").map { radio(it) })
        // SSC is left out, since the student holds none of its targets.
        assertNull(find(sheet, "SSC"))
        // Picking Railways reloads the study page for g-rail: its subject shows, the title
        // changes, and Banking's subject is gone.
        Finger.touch(find(sheet, "Railways")!!)
        await { StudyScreens.layout(root); find(root, "General Science") }
        assertNotNull(find(root, "Railways $drop"))
        assertNull(find(root, "Banking Awareness"))
    }

    @Test
    fun theExamGroupPickerOpenWhileHomeIsRecreatedClosesAndOpensAgain() {
        // A single group, which the student reaches through target t-po.
        backend.store().add("groups", JsonParser.parseString("""{"_id":"g-bank","targetIds":["t-po"],"properties":{"title":"Banking"}}""").asJsonObject)
        backend.store().add("studentTargets", JsonParser.parseString("""{"studentId":"s1","ids":"t-po"}""").asJsonObject)
        // The controller is kept, not just the activity, so the test can recreate it later;
        // screen.get() then returns the new instance.
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        Finger.touch(screen.get().findViewById(com.dornerio.tbapp.R.id.navigation_study))
        val drop = resources.getString(com.dornerio.tbapp.resource_module.R.string.unicode_drop_down)
        await { StudyScreens.layout(screen.get().window.decorView); find(screen.get().window.decorView, "Banking $drop") }
        Finger.touch(screen.get().findViewById(com.dornerio.tbapp.R.id.toolbar_title_tv))
        // The picker is open when recreation begins.
        await { StudyScreens.layout(ShadowDialog.getLatestDialog().window!!.decorView); find(ShadowDialog.getLatestDialog().window!!.decorView, "Banking") }
        // the device turns while the picker shows
        screen.recreate()
        // Idling runs the work posted by recreation before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val home = screen.get()
        // The search covers the whole fragment tree, child managers included, so the group bottom
        // sheet is found wherever it is nested.
        assertTrue(fragments(home.supportFragmentManager).none { it is galvevan.GroupBottomSheetDialog })
        // The new activity must reopen the picker from its own toolbar title.
        Finger.touch(home.findViewById(com.dornerio.tbapp.R.id.navigation_study))
        await { StudyScreens.layout(home.window.decorView); find(home.window.decorView, "Banking $drop") }
        Finger.touch(home.findViewById(com.dornerio.tbapp.R.id.toolbar_title_tv))
        await { StudyScreens.layout(ShadowDialog.getLatestDialog().window!!.decorView); find(ShadowDialog.getLatestDialog().window!!.decorView, "Banking") }
        // Ends the recreated activity's lifecycle before the test returns.
        screen.pause().stop().destroy()
    }

    /**
     * Depth-first list of every fragment: each one, followed recursively by all fragments of its
     * child manager.
     */
    private fun fragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Taps the card holding [text] once the study tab, measured at the screen's size, shows it. */
    private fun tap(root: View, text: String) {
        // StudyScreens.layout lays the tree out before each search, so freshly bound cards have
        // views.
        var card: View = await { StudyScreens.layout(root); find(root, text) }
        // Climbs to the nearest ancestor that has a click listener, which is the card.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
    }

    /** Home's study tab for a student who has started lesson l-1 of chapter ch-1 (subject sub-1). */
    private fun studyTabWithAStartedLesson(): Pair<DashboardActivity, View> {
        // The summary marks l-1 of ch-1 as started by s1. The studyLessons row gives l-1 section
        // sec-1 and the name that a recommended card shows.
        backend.store().add("lessonSummaries", JsonParser.parseString("""{"studentId":"s1","lessonId":"l-1","chapterId":"ch-1"}""").asJsonObject)
        backend.store().add("studyLessons", JsonParser.parseString("""{"_id":"l-1","id":"l-1","subjectId":"sub-1","chapterId":"ch-1","sectionId":"sec-1","properties":{"name":"Seating basics"}}""").asJsonObject)
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // selectTab(1) opens the study tab directly instead of clicking the navigation item.
        home.selectTab(1)
        return home to home.window.decorView
    }

    /**
     * Calls find once before idling, so a view already shown returns at once. Otherwise each round
     * idles and sleeps 20 ms, for up to ten seconds, and then throws an AssertionError.
     */
    private fun <T> await(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find()
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            found = find()
        }
        return found ?: throw AssertionError("not shown in time")
    }

    /**
     * Depth-first, children in index order. The first TextView whose whole text equals text wins,
     * so a partial match is never found.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
