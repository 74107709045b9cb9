package app.livepanel

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.SearchView
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.ui.activities.livePanel.LivePanelActivity
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import com.dornerio.tbapp.test.TestSharedViewModel
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import app.bravotix.BravoTixBottomSheet
import attempted.tests.AttemptedLiveTestFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import study.Finger
import study.StudyScreens
import video.player.ApplicationHolder

/**
 * The live panel: its live tests list shows the exam chips and the live tests the server has (a finger on the Tests chip picks it), a scholarship one with its tag; a tap on an
 * upcoming one's card registers the student for it, a running test's card starts the test (its Start word opens it at its first question with the live test's whole time), and an ended one the student took opens its
 * result, one submitted before it ends its status, one started and left its resume state (Check status); an empty list shows its two texts one below the other; a live quiz shows as a quiz, the Quizzes chip lists it without the tests, and its card starts the quiz; the chip row's last
 * entry (its word Filter) opens the exam filter, and the exams picked there (by the box on the exam's line) are saved as the student's filter; its attempted tab
 * lists the live tests the student attempted, not their other tests; the Search in the page's toolbar opens the search, which shows a tab
 * for each kind of test found and lists in the first tab the free tests found, and in its question-paper tab the
 * previous-year papers found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class LiveTestListTest {
    private lateinit var backend: BackendServer
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun signIn() {
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "superGroups":[{"_id":"sg-bank","title":"Banking","isFilter":true},{"_id":"sg-rail","title":"Railways","isFilter":true}],
            "liveTests":[${liveTest("lt1", "Banking Live Mock 7", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z")}],
            "testSubmissions":[
            {"studentId":"s1","isLive":true,"details":{"id":"lt1","title":"Banking Live Mock 7"},"summary":{"attemptedOn":"2026-11-02T10:00:00Z"}},
            {"studentId":"s1","details":{"id":"tt2","title":"Practice Mock 2"},"summary":{"attemptedOn":"2026-11-03T10:00:00Z"}}]}""").first
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** Lays [root] out and runs the main looper until [value] gives something. */
    private fun <T : Any> until(root: View, value: () -> T?): T = StudyScreens.waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); value() }

    @Test
    fun showsTheLiveTestsFromTheServer() {
        val root = panel().window.decorView
        StudyScreens.shown(root, "Banking Live Mock 7")
        StudyScreens.shown(root, "Banking")
        // a finger on the Tests chip's word picks it
        touch(root, activity.getString(R.string.tests))
        until(root) { root.findViewById<View>(R.id.selectedTests).takeIf { it.isShown } }
    }

    /** A finger at the centre of the word [text] shown on [root]. */
    private fun touch(root: View, text: String) {
        val word = until(root) { words(root, text).firstOrNull() }
        val at = IntArray(2).also { word.getLocationInWindow(it) }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + word.width / 2f, at[1] + word.height / 2f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + word.width / 2f, at[1] + word.height / 2f, 0))
    }

    /** The text views under [v] shown with [text]. */
    private fun words(v: View, text: String): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.takeIf { it.text.toString() == text })
        v is ViewGroup -> (0 until v.childCount).flatMap { words(v.getChildAt(it), text) }
        else -> emptyList()
    }

    @Test
    fun anExamsChipListsOnlyThatExamsLiveTests() {
        backend.store().add("liveTests", liveTest("lt4", "Railways Live Mock 1", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z")
            .apply { add("targetSuperGroup", JsonParser.parseString("""[{"_id":"sg-rail","title":"Railways"}]""")) })
        backend.store().add("liveTests", liveTest("lt5", "Banking Live Mock 5", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z")
            .apply { add("targetSuperGroup", JsonParser.parseString("""[{"_id":"sg-bank","title":"Banking"}]""")) })
        val root = panel().window.decorView
        StudyScreens.shown(root, "Banking Live Mock 5")
        Finger.touch(StudyScreens.shown(root, "Railways"))
        // the Railways chip shows checked, and the list holds the Railways live test alone
        until(root) { card(root, "Railways").findViewById<View>(R.id.selectedIndicator)?.takeIf { it.isShown } }
        until(root) { root.takeIf { StudyScreens.find(it) { t -> t.startsWith("Banking Live Mock") } == null } }
        StudyScreens.shown(root, "Railways Live Mock 1")
    }

    @Test
    fun aScholarshipLiveTestShowsItsTag() {
        backend.store().add("liveTests", liveTest("lt2", "Banking Scholarship Test", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z").apply { addProperty("isScholarship", true) })
        val row = card(panel().window.decorView, "Banking Scholarship Test")
        org.junit.Assert.assertTrue(StudyScreens.shown(row, activity.getString(R.string.scholarship)).isShown)
    }

    @Test
    fun tappingAnUpcomingLiveTestsCardRegistersIt() {
        backend.store().add("liveTests", liveTest("lt3", "Banking Live Mock 8", "2099-01-01T10:00:00Z", "2099-01-02T10:00:00Z"))
        val panel = panel()
        tap(panel, "Banking Live Mock 8")
        val registered = until(panel.window.decorView) { backend.store().all("moduleRegistrations").firstOrNull() }
        assertEquals("lt3", registered.get("mid").asString)
        // Reopened, the panel still shows it registered
        StudyScreens.shown(card(panel().window.decorView, "Banking Live Mock 8"), activity.getString(R.string.registered))
    }

    @Test
    fun aRegistrationThatFailsShowsTheError() {
        backend.store().add("liveTests", liveTest("lt3", "Banking Live Mock 8", "2099-01-01T10:00:00Z", "2099-01-02T10:00:00Z"))
        val panel = panel()
        StudyScreens.shown(panel.window.decorView, "Banking Live Mock 8")
        // the server can't be reached any more when the student taps the upcoming test's card to register
        backend.close()
        tap(panel, "Banking Live Mock 8")
        fun all(fragments: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        val list = all(panel.supportFragmentManager.fragments).filterIsInstance<LiveTestFragment>().first()
        until(panel.window.decorView) { list.requireView().findViewById<View>(R.id.empty_state_error_container).takeIf { it.isShown } }
    }

    @Test
    fun anEmptyListShowsItsTextsOneBelowTheOther() {
        val root = panel().window.decorView
        // no live quiz: the Quizzes chip's list is empty
        touch(root, activity.getString(R.string.quizzes))
        val title = StudyScreens.shown(root, activity.getString(R.string.no_item_available))
        val text = StudyScreens.shown(root, activity.getString(R.string.new_content_will_be_added_soon))
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        org.junit.Assert.assertTrue(top(title) + title.height <= top(text))
    }

    @Test
    fun attemptedTabListsOnlyTheAttemptedLiveTests() {
        val panel = panel()
        // a finger on the panel's Attempted tab shows its list
        Finger.touch(StudyScreens.shown(panel.window.decorView, "Attempted"))
        val root = until(panel.window.decorView) { panel.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AttemptedLiveTestFragment>().firstOrNull()?.view }
        StudyScreens.shown(root, "Banking Live Mock 7")
        assertNull(StudyScreens.find(root) { it == "Practice Mock 2" })
    }

    @Test
    fun pickedExamsAreSavedAsTheFilter() {
        val panel = panel()
        val root = panel.window.decorView
        val sheet = examFilter(panel)
        val railways = until(sheet) { StudyScreens.find(sheet) { it == "Railways" } }
        generateSequence(railways as View?) { it.parent as? View }.first { it.parent is RecyclerView }.let { row -> checkBoxes(row).single().performClick() }
        sheet.findViewById<View>(R.id.minimize_tv).performClick()
        val filters = until(root) { backend.store().all("liveFilters").takeIf { it.isNotEmpty() } }
        assertEquals("sg-rail", filters.single().get("SGTarget").asString)
    }

    @Test
    fun aBoxBesideAnExamsNamePicksThatExam() {
        val panel = panel()
        val sheet = examFilter(panel)
        val banking = StudyScreens.waitFor { StudyScreens.layout(sheet.rootView); StudyScreens.find(sheet) { it == "Banking" } }
        // a finger on the box on the name's line, the one nearest it
        val middle = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height / 2 }
        Finger.touch(checkBoxes(sheet).minBy { Math.abs(middle(it) - middle(banking)) })
        sheet.findViewById<View>(R.id.minimize_tv).performClick()
        val filters = until(panel.window.decorView) { backend.store().all("liveFilters").takeIf { it.isNotEmpty() } }
        assertEquals("sg-bank", filters.single().get("SGTarget").asString)
    }

    @Test
    fun aRunningLiveTestsCardStartsTheTest() {
        val start = tapCard(panel(), "Banking Live Mock 7")
        assertEquals(TestQuestionsActivity::class.java.name, start.component!!.className)
        assertEquals("lt1", start.getStringExtra("test_id"))
    }

    @Test
    fun aRunningLiveTestsStartOpensTheTestWithItsTimeAndFirstQuestion() {
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        backend.store().add("liveTests", liveTest("lt9", "Banking Live Mock 10", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z").apply {
            add("sections", JsonParser.parseString("""[{"title":"Quant","qCount":1,"time":3600,"questions":[{"_id":"q1","en":{"value":"20% of 150 is?","options":[{"prompt":"1","value":"20"},{"prompt":"2","value":"30"}]}}]}]"""))
        })
        val panel = panel()
        Finger.touch(StudyScreens.shown(card(panel.window.decorView, "Banking Live Mock 10"), activity.getString(R.string.live_status_start)))
        val screen = Robolectric.buildActivity(TestQuestionsActivity::class.java, until(panel.window.decorView) { shadowOf(panel).nextStartedActivity })
            .also { it.get().setTheme(R.style.CoreNoActionBar) }.setup().get()
        // the screen's timers run as the clock moves on; its agree takes a finger a moment after the clock's start
        val ticking = { find: () -> View? -> StudyScreens.waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); find() } }
        val agree = ticking { screen.findViewById<View>(R.id.agreeAndContinueMb).takeIf { it.isShown } }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        Finger.touch(agree)
        ticking { screen.findViewById<View>(R.id.test_questions_pager).findViewWithTag("q1") }
        // the live test's hour, all left
        val clock = screen.findViewById<TextView>(com.dornerio.tbapp.ui.R.id.toolbar_title_tv)
        ticking { clock.takeIf { it.text.startsWith("0") } }
        org.junit.Assert.assertTrue(clock.text.toString(), Regex("00:59:5\\d|01:00:00").matches(clock.text))
    }

    @Test
    fun anEndedLiveTestTheStudentTookOpensItsResult() {
        backend.store().add("liveTests", liveTest("lt6", "Banking Live Mock 6", "2026-01-01T10:00:00Z", "2026-01-01T11:00:00Z").apply { addProperty("isAnalysisGenerated", true) })
        backend.store().add("questions", JsonParser.parseString("""{"_id":"a","testId":"lt6","correctOption":"1"}""").asJsonObject)
        backend.store().add("questions", JsonParser.parseString("""{"_id":"b","testId":"lt6","correctOption":"2"}""").asJsonObject)
        backend.store().add("testSubmissions", JsonParser.parseString("""{"studentId":"s1","testId":"lt6","isActive":false,"responses":{"a":{"markedOption":"1"},"b":{"markedOption":"1"}}}""").asJsonObject)
        val result = tapCard(panel(), "Banking Live Mock 6")
        assertEquals(TestPromotionActivity::class.java.name, result.component!!.className)
        assertEquals("lt6", result.getParcelableExtra<TestPromoStartParams>("start_params")!!.testId)
        // The result page it opens shows the student's graded answers, and its View analysis opens their rank among the test's students
        val page = Robolectric.buildActivity(TestPromotionActivity::class.java, result).setup().get()
        assertEquals("1", until(page.window.decorView) { page.findViewById<TextView>(R.id.correct_count_tv)?.takeIf { it.text.isNotEmpty() } }.text.toString())
        assertEquals("1", page.findViewById<TextView>(R.id.wrongCountTv).text.toString())
        val viewAnalysis = page.findViewById<View>(R.id.viewAnalysisBtn).also { page.findViewById<RecyclerView>(R.id.test_promotion_rv).scrollBy(0, it.top) }
        Finger.touch(viewAnalysis)
        val analysis = Robolectric.buildActivity(TestAnalysis2Activity::class.java, shadowOf(page).nextStartedActivity).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        assertEquals("1/1", StudyScreens.waitFor { analysis.findViewById<TextView>(R.id.rankTv)?.takeIf { it.text.isNotEmpty() } }.text.toString())
    }

    @Test
    fun aLiveQuizsCardShowsAQuizAndStartsTheQuiz() {
        backend.store().add("liveTests", liveTest("lq1", "Banking GK Live Quiz", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z").apply { addProperty("isQuiz", true) })
        val panel = panel()
        StudyScreens.shown(card(panel.window.decorView, "Banking GK Live Quiz"), activity.getString(R.string.live_test_text) + " QUIZ")
        // a finger on the Quizzes chip's word lists the live quizzes, not the live tests
        StudyScreens.shown(panel.window.decorView, "Banking Live Mock 7")
        touch(panel.window.decorView, activity.getString(R.string.quizzes))
        until(panel.window.decorView) { panel.takeIf { StudyScreens.find(it.window.decorView) { t -> t == "Banking Live Mock 7" } == null } }
        card(panel.window.decorView, "Banking GK Live Quiz")
        val start = tapCard(panel, "Banking GK Live Quiz")
        assertEquals(DailyQuizAttemptActivity::class.java.name, start.component!!.className)
        assertEquals("lq1", start.getStringExtra(DailyQuizAttemptActivity.TEST_ID))
    }

    @Test
    fun aLiveTestSubmittedBeforeItEndsOffersItsStatus() {
        backend.store().add("liveTests", liveTest("lt8", "Banking Live Mock 9", "2026-01-01T10:00:00Z", "2099-01-01T10:00:00Z"))
        backend.store().add("testSubmissions", JsonParser.parseString("""{"studentId":"s1","testId":"lt8","isActive":false}""").asJsonObject)
        val panel = panel()
        StudyScreens.shown(card(panel.window.decorView, "Banking Live Mock 9"), activity.getString(R.string.check_status))
        val status = tapCard(panel, "Banking Live Mock 9")
        assertEquals(TestPromotionActivity::class.java.name, status.component!!.className)
        assertEquals("lt8", status.getParcelableExtra<TestPromoStartParams>("start_params")!!.testId)
    }

    @Test
    fun aLiveTestTheStudentStartedAndLeftShowsItsResumeState() {
        // The test screen's first sync of an answer, as TestQuestionsActivity sends it, records the running attempt
        // (leaving by back can't: on a live test back offers only the submit, and leaving sends no sync)
        TestSharedViewModel().apply { setTestId("lt1") }.syncResponse(QuestionResponseDetails(), false, 0, 0, "q1", "sync", 0, "", "", "")
        StudyScreens.waitFor { backend.store().all("testSubmissions").firstOrNull { it.get("testId")?.asString == "lt1" } }
        StudyScreens.shown(card(panel().window.decorView, "Banking Live Mock 7"), activity.getString(R.string.check_status))
    }

    @Test
    fun searchShowsATabForEachKindFound() {
        val shape = """"startTime":"2026-01-01T10:00:00Z","endTime":"2099-01-01T10:00:00Z","availFrom":"2026-01-01T10:00:00Z","availTill":"2099-01-01T10:00:00Z","duration":60,"questionCount":50,"totalMark":100,"languages":["English"],"target":[],"targetGroup":[],"targetSuperGroup":[]"""
        backend.store().add("tests", JsonParser.parseString("""{"_id":"ft1","title":"Banking free mock","isFree":true,$shape}""").asJsonObject)
        backend.store().add("tests", JsonParser.parseString("""{"_id":"qz1","title":"Banking GK quiz","isQuiz":true,$shape}""").asJsonObject)
        val search = searchFromThePanel("Banking")
        val tabs = until(search.window.decorView) { search.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 1 } }
        assertEquals(listOf(search.getString(R.string.free_tests), search.getString(R.string.quizzes)), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first tab lists the free tests found, not the quiz
        StudyScreens.shown(search.window.decorView, "Banking free mock")
        assertNull(StudyScreens.find(search.window.decorView) { it == "Banking GK quiz" })
    }

    @Test
    fun searchQuestionPaperTabListsThePapersFound() {
        backend.store().add("pypYears", JsonParser.parseString("""{"_id":"y1","targetId":"t1","year":"2023","tests":[{"_id":"pp1","title":"Banking PO 2023 paper",
            "isFree":true,"languages":["English"],"questionCount":100,"duration":60,"totalMark":"200"}]}""").asJsonObject)
        // The search shows its tabs when it finds more than one kind
        backend.store().add("tests", JsonParser.parseString("""{"_id":"ft1","title":"Banking free mock","isFree":true}""").asJsonObject)
        val search = searchFromThePanel("Banking")
        val tabs = until(search.window.decorView) { search.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 1 } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == search.getString(R.string.pyp) }.select()
        // Its card names the paper and offers to start it
        val card = generateSequence(StudyScreens.shown(search.window.decorView, "Banking PO 2023 paper") as View) { it.parent as? View }.first { it.parent is RecyclerView }
        StudyScreens.shown(card, search.getString(R.string.start_test))
    }

    /** The exam filter sheet, opened by a finger on the word Filter, the last entry of [panel]'s chip row. */
    private fun examFilter(panel: LivePanelActivity): View {
        val root = panel.window.decorView
        val chips = generateSequence(until(root) { StudyScreens.find(root) { it == "Banking" } } as View?) { it.parent as? View }
            .filterIsInstance<RecyclerView>().first()
        chips.scrollToPosition(chips.adapter!!.itemCount - 1)
        Finger.touch(until(root) { StudyScreens.find(chips) { it == activity.getString(R.string.filter) } })
        return until(root) { panel.supportFragmentManager.fragments.filterIsInstance<BravoTixBottomSheet>().firstOrNull()?.view }
    }

    /** The live panel, as home's Live tests opens it. */
    private fun panel(): LivePanelActivity {
        LivePanelActivity.start(activity)
        return Robolectric.buildActivity(LivePanelActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    /** A live test record of the Banking course titled [title], on from [start] to [end]. */
    private fun liveTest(id: String, title: String, start: String, end: String) = JsonParser.parseString("""{"_id":"$id","title":"$title","course":{"id":"c1","title":"Banking"},
        "isAnalysisGenerated":false,"analysisAfter":0,"isFree":true,"isLive":true,"startTime":"$start","endTime":"$end",
        "availFrom":"2026-01-01T10:00:00Z","availTill":"2099-01-02T10:00:00Z","duration":60,"questionCount":0,"totalMark":0,"languages":["English"],
        "sections":[{"qCount":50,"maxM":100}],"target":[],"targetGroup":[],"targetSuperGroup":[]}""").asJsonObject

    /** The card of the live test titled [title] on [root]. */
    private fun card(root: View, title: String): View = generateSequence(StudyScreens.shown(root, title) as View) { it.parent as? View }.first { it.parent is RecyclerView }

    /** Taps the card of the live test titled [title] on [panel] and gives the screen it starts. */
    private fun tapCard(panel: LivePanelActivity, title: String): Intent {
        tap(panel, title)
        return until(panel.window.decorView) { shadowOf(panel).nextStartedActivity }
    }

    /** Taps the card of the live test titled [title] on [panel]: the card takes taps once its binding has run. */
    private fun tap(panel: LivePanelActivity, title: String) =
        until(panel.window.decorView) { StudyScreens.find(panel.window.decorView) { it == title }?.let { t -> generateSequence(t as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } } }.performClick()

    /** Opens the live panel, taps the Search in its toolbar and searches [term] there. */
    private fun searchFromThePanel(term: String): SearchActivity {
        val panel = panel()
        // The page's Search sits in its toolbar
        val toolbar = panel.findViewById<Toolbar>(R.id.toolbar_actionbar)
        until(panel.window.decorView) { toolbar.menu.findItem(R.id.action_search)?.takeIf { it.isVisible } }
        toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(panel).nextStartedActivity).setup().get()
        search.findViewById<SearchView>(R.id.search_view).setQuery(term, true)
        return search
    }

    private fun checkBoxes(v: View): List<CheckBox> = when (v) {
        is CheckBox -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { checkBoxes(v.getChildAt(it)) }
        else -> emptyList()
    }
}
