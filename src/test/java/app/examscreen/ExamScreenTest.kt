/*
 * Runs ExamScreenActivity for exam t1 against a stub backend seeded from one JSON store: the exam
 * with tabs Tests, Select and Learn, one subject, a test and a quiz both submitted by the student,
 * two scholarship tests, a category and an upcoming course. openExam does all the setup, including
 * a Firebase app and the remote config the screen reads, and hands the activity to each test's
 * check while the backend is open. Tests reach content by forcing measure and layout on the decor
 * view and polling with waitFor. They then search the view tree with find or texts, or the Compose
 * semantics tree with all. Clicks are followed through started intents, sometimes by launching the
 * next activity to inspect it.
 */
package app.examscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapters.SelectPageAdapter
import app.coursecategory.SelectFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.android.ui.activities.examscreen.discussion.ExamDoubtActivity
import doubts.DoubtsFragment
import com.dornerio.tbapp.android.ui.activities.jallaRix.CalveVioActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.exam_pages.activities.ExamInfoActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoryData
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.select.tbSelect.views.activities.CourseCategoriesContentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger
import study.StudyScreens

/** An exam's screen shows its title, header sections and tabs from the server, or its no-network view offline; its info cell opens the exam's info page, its discussion cell the exam's doubts; its Learn tab lists the exam group's subjects; its Tests tab lists the recently attempted tests (not quizzes) with the card that opens all of them; its Select tab lists the scholarship tests (with how many thousand students took each; an attempted one's Analysis opens its full analysis), the upcoming select courses and what select offers, and its category card opens the category's courses. */
@RunWith(RobolectricTestRunner::class)
class ExamScreenTest {

    /**
     * studentCount 1250 is shown with a grouping separator, as 1,250, inside the enrolled
     * sentence.
     */
    @Test
    fun showsTheExamWithItsTabs() = openExam { activity ->
        assertEquals("1,250 Students enrolled in this course", activity.findViewById<TextView>(R.id.tv_student_count).text.toString())
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // The tabs follow the store's order, so Tests is index 0, Select 1 and Learn 2; the other
        // tests select tabs by these indexes.
        assertEquals(3, tabs.tabCount)
        assertEquals("Tests", tabs.getTabAt(0)!!.text)
    }

    @Test
    fun learnTabListsTheExamGroupsSubjects() = openExam { activity ->
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        // idleFor also advances the looper clock by a second, running anything the tab switch
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // Each poll measures and lays the decor view out at 1080x1920 so list rows are bound
        // before the search; Reasoning is the title of the store's only subject.
        waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, "Reasoning") != null }
        assertEquals(true, find(root, "Reasoning") != null)
    }

    @Test
    fun testsTabCardOpensTheAttemptedTests() = openExam { activity ->
        val root = activity.window.decorView
        val label = activity.getString(R.string.all_attempted_tests)
        waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, "RRB Clerk Mock 1") != null }
        // Walks up from the test's title to its nearest RecyclerView ancestor, the tab's list, and
        // scrolls to its last position, where the all-attempted card is expected.
        val list = generateSequence(find(root, "RRB Clerk Mock 1") as View?) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, label) != null }
        // The tab asks for attempted tests, not quizzes
        assertEquals(null, find(root, "Daily GK Quiz"))
        var card: View = find(root, label)!!
        // The label's TextView has no click listener of its own, so the loop climbs parents to the
        // first view that has one and clicks that.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        assertEquals(CalveVioActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun selectTabListsTheUpcomingSelectCourses() = openExam { activity ->
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // EXACTLY specs, unlike the 0 (UNSPECIFIED) specs used elsewhere, size the decor view to
        // exactly 1080x1920, so the select list lays out its rows as on a full screen.
        val exactly = View.MeasureSpec.EXACTLY
        waitFor { root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly)); root.layout(0, 0, 1080, 1920); find(root, "Quant select") != null }
        // The view model's dailyScheduleResult is read only for the failure message: an error is
        // replaced by its throwable, and the visible texts are appended.
        val result = activity.supportFragmentManager.fragments.filterIsInstance<SelectFragment>().firstOrNull()?.getViewModel()?.dailyScheduleResult?.value
        val state = (result as? RequestResult.Error)?.throwable ?: result
        assertEquals("$state ${texts(root)}", true, find(root, "Quant select") != null)
        // No retry text on screen means the page did not fall into its error state.
        assertEquals(null, find(root, activity.getString(R.string.retry)))
        assertEquals(true, find(root, "Railway scholarship") != null)
        // sch1's registeredCount of 2400 appears as 2.4k in its card.
        assertEquals(texts(root).toString(), true, find(root, "2.4k students have taken this test") != null)
        // what select offers, at the list's end: each feature's card names and describes it
        val list = root.findViewById<RecyclerView>(R.id.tbSelectRv)
        // Scrolling to the last row brings the feature cards into the laid-out range; the wait
        // ends once the first feature title has text.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly)); root.layout(0, 0, 1080, 1920); root.findViewById<TextView>(R.id.featureTitleTv)?.text?.isNotEmpty() == true }
        // findViewById returns the first feature card found, whose title and description must be
        // the masterclass strings.
        assertEquals(activity.getString(R.string.select_masterclass), root.findViewById<TextView>(R.id.featureTitleTv).text.toString())
        assertEquals(activity.getString(R.string.select_features_heading_description), root.findViewById<TextView>(R.id.featureDescTv).text.toString())
    }

    @Test
    fun selectTabsAttemptedScholarshipTestOpensItsFullAnalysis() = openExam { activity ->
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // the second card of the scholarship row
        StudyScreens.waitFor { StudyScreens.layout(root); root.findViewById<RecyclerView>(R.id.scholarshipTestsRv) }.scrollToPosition(1)
        // Position 1 is sch2, which is attempted with its analysis generated, so its label must
        // read the analysis string.
        val title = StudyScreens.shown(root, "Railway scholarship mock")
        // Climbs from the title to the first ancestor that contains scholarshipRegisterTv, so the
        // label found is that same card's label rather than another card's.
        val label = generateSequence(title as View) { it.parent as? View }.firstNotNullOf { it.findViewById<TextView>(R.id.scholarshipRegisterTv) }
        assertEquals(activity.getString(R.string.analysis), label.text.toString())
        label.performClick()
        // StudyScreens.waitFor returns the first non-null value its block yields, so the intent is
        // polled for rather than read once.
        val next = StudyScreens.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(TestPromotionActivity::class.java.name, next.component?.className)
        // The start_params extra must have isFullAnalysis set.
        assertEquals(true, next.getParcelableExtra<TestPromoStartParams>("start_params")!!.isFullAnalysis)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
    fun selectTabsCategoryCardOpensTheCategorysCourses() = openExam { activity ->
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // Waits until the select list's adapter holds a CourseCategoryData row, then returns the
        // list; the row's index is looked up in currentList rather than assumed.
        val list = StudyScreens.waitFor { root.findViewById<RecyclerView>(R.id.tbSelectRv)?.takeIf { (it.adapter as SelectPageAdapter).currentList.any { row -> row is CourseCategoryData } } }
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset((list.adapter as SelectPageAdapter).currentList.indexOfFirst { it is CourseCategoryData }, 0)
        // the list stays hidden while the page's notification count loads (SelectFragment.showLoading)
        StudyScreens.waitFor { StudyScreens.layout(root); find(root, "1 ${activity.getString(R.string.course)}") }
        // Seeing "1" plus the course string (cat1 has one product) shows the list is visible;
        // shown then finds the category's title on its card.
        val card = StudyScreens.shown(root, "Railway courses")
        Finger.touch(card)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CourseCategoriesContentActivity::class.java.name, next.component?.className)
        // The started intent launches the category page itself, which must list cat1's course
        // Quant select.
        val category = Robolectric.buildActivity(CourseCategoriesContentActivity::class.java, next).setup().get().window.decorView
        StudyScreens.shown(category, "Quant select")
    }

    @Test
    fun infoAndUpdatesOpensTheExamsInfoPage() = openExam { activity ->
        waitFor { find(activity.window.decorView, activity.getString(R.string.info_and_updates)) != null }
        var cell: View = find(activity.window.decorView, activity.getString(R.string.info_and_updates))!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ExamInfoActivity::class.java.name, next.component?.className)
        val root = Robolectric.buildActivity(ExamInfoActivity::class.java, next).setup().get().window.decorView
        // The info page's text is read through Compose semantics: all collects every unmerged
        // node, and the wait ends when one carries the info title.
        waitFor { all(root).any { "Railway Clerk Updates & Info" in texts(it) } }
        assertEquals(true, all(root).any { "Railway Clerk Updates & Info" in texts(it) })
    }

    @Test
    fun discussionOpensTheExamsDoubts() = openExam { activity ->
        waitFor { find(activity.window.decorView, activity.getString(R.string.discussion)) != null }
        var cell: View = find(activity.window.decorView, activity.getString(R.string.discussion))!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        // The doubts activity is built from the started intent; its fragmentContainer must host a
        // DoubtsFragment.
        val doubts = Robolectric.buildActivity(ExamDoubtActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(true, doubts.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is DoubtsFragment)
    }

    @Test
    fun offlineShowsTheNoNetworkView() = openExam(online = false) { activity ->
        val noNetwork = activity.findViewById<View>(R.id.empty_state_no_network_container)
        // openExam skips TestNetwork.online() and its title wait offline, so this waits for the
        // no-network view and then checks that the generic error view stays hidden.
        waitFor { noNetwork.isShown }
        assertEquals(true, noNetwork.isShown)
        assertEquals(false, activity.findViewById<View>(R.id.empty_state_error_container).isShown)
    }

    /** Opens exam t1's screen as its launcher does, the device [online] or not. */
    private fun openExam(online: Boolean = true, check: (ExamScreenActivity) -> Unit) {
        // One store feeds every test. Both scholarship tests have availability windows that span
        // the present; sch1 has 2400 registrations, and sch2 is attempted with its analysis
        // generated.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","details":{"id":"t1","title":"Railway Clerk","studentCount":1250,"isEnrolled":true,
                "tabs":["Tests","Select","Learn"],"group":{"groupId":"g1","groupTitle":"Railway"},"showPyp":true,"showDoubts":true,"showInfoAndUpdates":true,"notifications":[]},
                "target":{"slug":"railway-clerk","properties":{"title":"Railway Clerk"}},
                "childPages":[{"name":"Admit card","slug":"admit-card"}]}],
            "subjects":[{"_id":"sub-1","properties":{"title":"Reasoning"}}],
            "tests":[{"_id":"tt1","title":"RRB Clerk Mock 1","totalMark":1},{"_id":"qz1","title":"Daily GK Quiz","isQuiz":true,"totalMark":1}],
            "questions":[{"_id":"q1","testId":"tt1","question":"2+2?","options":["3","4"],"correctOption":"2"}],
            "testSubmissions":[{"studentId":"s1","testId":"tt1","responses":{"q1":{"markedOption":"2"}}},{"studentId":"s1","testId":"qz1","responses":{}}],
            "scholarshipTests":[{"_id":"sch1","scholarshipId":"sch1","title":"Railway scholarship","isSkillCourse":false,"registeredCount":2400,"duration":60,"questionCount":100,"totalMark":100,
                "availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z","startTime":"2030-01-01T00:00:00Z","endTime":"2030-01-01T01:00:00Z"},
                {"_id":"sch2","scholarshipId":"sch2","title":"Railway scholarship mock","isSkillCourse":false,"duration":60,"questionCount":100,"totalMark":100,"course":{"_id":"c1"},
                "availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z","startTime":"2020-01-02T00:00:00Z","endTime":"2020-01-02T01:00:00Z",
                "isAttempted":true,"isAnalysisGenerated":true}],
            "categories":[{"_id":"cat1","title":"Railway courses"}],
            "products":[{"_id":"c1","titles":"Quant select","categoryId":"cat1","isUpcoming":true,"classProperties":{"classType":{"classFrom":"2030-01-01T00:00:00Z"}}}]}""").asJsonObject)
        // use closes the backend once check returns or throws, so every check must finish its
        // network waits inside the lambda.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            // Only online runs call TestNetwork.online(); offline runs skip it.
            if (online) TestNetwork.online()
            val app = RuntimeEnvironment.getApplication()
            // Firebase is initialised at most once per application, with minimal options, so
            // FirebaseRemoteConfig.getInstance() has a default app to use.
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
            // The analytics initializer and RemoteConfigManager are given the same remote config
            // instance before the activity starts.
            AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
            // The saved student has the same id that is signed in below.
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(app, ExamScreenActivity::class.java).putExtra("exam_id", "t1")
            val activity = Robolectric.buildActivity(ExamScreenActivity::class.java, intent).setup().get()
            // Waiting for the exam title means the exam's details have loaded before check runs.
            if (online) waitFor { find(activity.window.decorView, "Railway Clerk") != null }
            check(activity)
        }
    }

    /**
     * Returns the first ComposeView met in a depth-first walk, or null if there is none.
     */
    private fun composeView(v: View): ComposeView? =
        v as? ComposeView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * The ComposeView's first child is cast to ViewRootForTest to reach its semantics owner. Every
     * unmerged node is listed, or an empty list is returned when there is no Compose content.
     */
    private fun all(root: View): List<SemanticsNode> =
        (composeView(root)?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.let { nodes(it.unmergedRootSemanticsNode) }.orEmpty()

    /**
     * A node's Text property can hold several strings; nodes without it yield an empty list.
     */
    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Unlike the other helpers of this name, this waitFor does not fail at the 15 s deadline;
     * callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Collects the text of every shown TextView in tree order; used in failure messages.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly; the first match in
     * child order wins.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
