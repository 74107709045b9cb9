/*
 * Tests course search and the course screens around it against a local BackendServer, seeded
 * either with inline JSON for course c1 or with the shared sample-data.json file. searching starts
 * the server, points the app at it and signs the student in. It then opens CourseSearchActivity
 * with only a course id, submits a query and waits for a result title. open taps a row and returns
 * the intent the tap started. settle runs the main looper, optionally moves the clock forward, and
 * lays the screen out so that the views touched by Finger have bounds.
 */
package com.dornerio.tbapp.android.courseSearch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coursesearch.CourseSearchViewModel
import app.selectui.SelectFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.search.CourseSearchBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.ResourcesRepository
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.google.android.exoplayer2.Player
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import course.video.CourseVideoFragment
import java.time.Duration
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger
import study.StudyScreens

/**
 * A student searches inside a bought course, sees the matching module and opens it; an active notes result opens its notes in its course, their page listing their PDF.
 * On the shipped sample data: the course's demo class plays its recording from the stand-in, a notes row of the course's dashboard opens its notes,
 * and a new student finds the course on the Select page, which opens its selling page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class CourseSearchActivityTest {

    /**
     * Set by sample and by searching, and closed by stop after each test.
     */
    private var backend: BackendServer? = null

    @Test
    fun typedTermShowsTheMatchingModuleWhichOpens() {
        val activity = search("algebra", "Algebra basics")
        val shown = texts(activity.window.decorView)
        assertEquals(true, shown.contains("Algebra basics"))
        // Geometry notes does not contain the term, so it must not be listed.
        assertEquals(false, shown.contains("Geometry notes"))
        // tapping the result opens the module
        assertEquals(CourseVideoActivity::class.java.name, open(activity, "Algebra basics").component!!.className)
    }

    @Test
    fun theResultsAreShownAgainWhenTheScreenIsRecreated() {
        val screen = searching("algebra", "Algebra basics")
        // a rotation: the system re-creates the screen and its fragments
        screen.recreate()
        val root = screen.get().window.decorView
        settle(root) { shown(root, "Algebra basics") != null }
        assertEquals(true, shown(root, "Algebra basics") != null)
        // Takes the recreated screen to destroyed before the @After method closes the server.
        screen.pause().stop().destroy()
    }

    @Test
    fun anActiveNotesResultOpensItsNotes() {
        // the shipped sample data's course: its notes open in their course
        val notes = open(search("notes", "Percentages: notes", sample = true), "Percentages: notes")
        // Comparing pairs checks the started screen and its course_name extra in one assertion,
        // and a failure shows both.
        assertEquals(IxbeVexNotesActivity::class.java.name to "Quantitative Aptitude Course", notes.component!!.className to notes.getStringExtra("course_name"))
        // and their page lists the notes' PDF
        val page = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, notes).setup().get().window.decorView
        // Waits up to 15 s for the PDF row to be both present and shown.
        val deadline = System.currentTimeMillis() + 15_000
        while (find(page, "Percentages.pdf")?.isShown != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            // Each round measures the page and lays it out at exactly 1080x1920 px, the configured
            // screen, so views placed during layout exist before isShown is checked.
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            page.layout(0, 0, 1080, 1920)
        }
        assertEquals(true, find(page, "Percentages.pdf")?.isShown)
    }

    @Test
    fun quizTestAndPracticeResultsOpenTheirScreensInTheCourse() {
        val activity = search("ratio", "Ratio drill")
        // The expected screen for each result title; all four are tapped on the one search screen.
        // Ratio drill has isActive false in the seed data and is still expected to open the module
        // screen.
        for ((title, screen) in listOf("Ratio quiz" to ModuleStateHandlingActivity::class.java, "Ratio drill" to ModuleStateHandlingActivity::class.java,
                "Ratio test" to TestQuestionsActivity::class.java, "Ratio practice" to ModuleStateHandlingActivity::class.java)) {
            val start = open(activity, title)
            // title serves as the failure message; the course id is read from COURSE_ID and falls
            // back to course_id, so either key passes.
            assertEquals(title, screen.name to "c1", start.component!!.className to (start.getStringExtra("COURSE_ID") ?: start.getStringExtra("course_id")))
        }
    }

    @Test
    fun theSampleCoursesDemoPlays() {
        sample()
        // Opens crs-quant's selling page directly through its intent factory.
        val page = Robolectric.buildActivity(VelviRaActivity::class.java, VelviRaActivity.getIntent(RuntimeEnvironment.getApplication(),
            VelviRaActivity.VelviRaStartParams("crs-quant", false, ""))).setup().get()
        val list = { page.findViewById<RecyclerView?>(com.dornerio.tbapp.ui.R.id.course_selling_rv) } // in the page's fragment, once it is up
        val root = page.window.decorView
        // the free demo strip: the feature images' row shares its layout, the strip is the one with the demo class
        val strip = { all(root).firstOrNull { it.id == R.id.demoModulesRv && shown(it, "Percentages in 20 minutes") != null } }
        // The predicate also scrolls: while the strip is missing, it scrolls the selling list down
        // by half the list's height and returns false, so each round goes further until the strip
        // is bound; before the fragment's list exists it only returns false.
        settle(root) { strip() != null || run { list()?.let { it.scrollBy(0, it.height / 2) }; false } }
        // Scrolling by the row's top brings the row's top edge to the list's top; for example, a
        // row at 700 px moves up 700 px, so the whole row is in sight for the touch.
        list()!!.let { it.findContainingItemView(strip()!!)?.let { row -> it.scrollBy(0, row.top) } } // its row wholly in sight
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the cards drop taps within 600 ms of the clock's start
        // Lays the tree out again after scrolling, so the touched view has its final bounds.
        StudyScreens.layout(root)
        Finger.touch(shown(strip()!!, "Percentages in 20 minutes")!!)
        // Waits for a start to be recorded; peek leaves it in place for the next line to take.
        settle(root) { shadowOf(page).peekNextStartedActivity() != null }
        val demo = shadowOf(page).nextStartedActivity
        assertEquals("Quantitative Aptitude Course", demo.getStringExtra("course_name"))
        val screen = Robolectric.buildActivity(CourseVideoActivity::class.java, demo).setup()
        val video = screen.get()
        // A lambda, because the fragment and its player exist only after the screen loads.
        val player = { video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().firstOrNull()?.playerController?.player }
        // the player's own thread waits on the clock (its polling, a failed load's retries): it moves on
        settle(video.window.decorView, tick = Duration.ofMillis(200)) { player()?.let { it.playerError != null || it.playbackState == Player.STATE_READY || it.playbackState == Player.STATE_ENDED } == true }
        assertEquals(null, player()!!.playerError)
        assertEquals(true, player()!!.playbackState == Player.STATE_READY || player()!!.playbackState == Player.STATE_ENDED)
        screen.pause().stop().destroy()
    }

    @Test
    fun aNotesRowOfTheSampleCoursesDashboardOpensItsNotes() {
        // sample returns the server, so crs-quant can be marked as bought before the course screen
        // loads.
        sample()!!.markPaid("stu-1", "crs-quant")
        val intent = Intent(RuntimeEnvironment.getApplication(), SelvoLiaActivity::class.java)
            .putExtra("selvoLiaBundle", SelvoLiaBundle("crs-quant", "Quantitative Aptitude Course"))
        val course = Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get()
        val root = course.window.decorView
        settle(root) { shown(root, "Percentages: notes") != null }
        // The touch needs the row on screen and laid out, which settle has waited for.
        Finger.touch(shown(root, "Percentages: notes")!!)
        val notes = shadowOf(course).nextStartedActivity
        assertEquals(IxbeVexNotesActivity::class.java.name to "Quantitative Aptitude Course", notes.component!!.className to notes.getStringExtra("course_name"))
    }

    @Test
    fun aNewStudentFindsTheSampleCourseOnTheSelectPage() {
        sample()
        // Loads the app's remote config defaults before the dashboard reads them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Switches the dashboard to its Select tab, whose fragment fills dashboard_container.
        shadowOf(home).clickMenuItem(DashboardActivity.SELECT)
        val root = home.window.decorView
        // Gives null until the Select fragment is attached and has a view; settle tolerates that.
        val select = { (home.supportFragmentManager.findFragmentById(R.id.dashboard_container) as? SelectFragment)?.view }
        settle(root) { select()?.let { shown(it, "Quantitative Aptitude Course") } != null }
        Finger.touch(shown(select()!!, "Quantitative Aptitude Course")!!)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(VelviRaActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun aDownloadStateRefreshKeepsEachTypeTabToItsOwnModules() {
        // Drives the view model directly, with no screen and no backend.
        val app = RuntimeEnvironment.getApplication()
        val model = CourseSearchViewModel(app, ResourcesRepository(app.resources))
        val live = ModuleItemViewType(id = "m1").apply { type = "Live Class" }
        val video = ModuleItemViewType(id = "m2").apply { type = "Video" }
        // One Live Class module and one Video module in the combined results, from which the tabs
        // for each type are derived.
        model.allResults.value = RequestResult.Success(ModuleListViewType(arrayListOf<Any>(live, video)))
        model.updateModuleDownloadState()
        // The refresh posts its output later, so the loop waits up to 15 s for videoResults to be
        // set.
        val deadline = System.currentTimeMillis() + 15_000
        while (model.videoResults.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Unwraps a tab's Success result to its module ids; any other kind of result fails the
        // cast.
        val tab = { result: RequestResult<Any>? -> ((result as RequestResult.Success<*>).data as ModuleListViewType).moduleList.map { (it as ModuleItemViewType).id } }
        // Expects m1 alone under live classes and m2 alone under videos, compared in one pair.
        assertEquals(listOf("m1") to listOf("m2"), tab(model.liveClassResults.value) to tab(model.videoResults.value))
    }

    /** Starts the stand-in on the shipped sample data with its student signed in, as sign-in leaves them. */
    private fun sample(): BackendServer? {
        // The path is resolved against the working directory of the test run.
        backend = BackendServer.start(Path.of("../stubs/backend/sample-data.json"))
        // Points BaseRepository at this server before any screen is built.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend!!.url())
        TestNetwork.online()
        // The saved student's id matches the id signed in on the next line.
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"stu-1","name":"Asha Rao","referral":{"id":"ref-asha"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend!!.signIn("stu-1"), 3600)
        return backend
    }

    /** Runs the main looper, the screen laid out and the clock moved by [tick] each round, until [done] (15 s at most). */
    private fun settle(root: View, tick: Duration = Duration.ZERO, done: () -> Boolean) {
        // Each round sleeps 20 ms, runs the main-looper tasks due within tick (with the zero
        // default, only those due now), then lays the screen out again.
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(tick)
            StudyScreens.layout(root)
        }
    }

    /**
     * Searches the bought course c1 (the [sample] data's crs-quant) for [term], waiting for the result [title]; the search
     * is opened, as the course screen opens it, by the course's id alone.
     */
    private fun search(term: String, title: String, sample: Boolean = false): CourseSearchActivity = searching(term, title, sample).get()

    /** As [search], giving the screen's controller. */
    private fun searching(term: String, title: String, sample: Boolean = false): ActivityController<CourseSearchActivity> {
        // The inline seed gives c1 a video, an active notes entity linked to c1, and quiz, test
        // and practice entities, one of them an inactive quiz.
        val store = if (sample) Store.load(Path.of("../stubs/backend/sample-data.json")) else Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Quant course"}],
            "entities":[{"_id":"e1","courseId":"c1","type":"Video","title":"Algebra basics"},
                        {"_id":"e2","courseId":"c1","type":"Notes","title":"Geometry notes","isActive":true,
                         "courses":[{"id":"c1","name":"Quant course"}]},
                        {"_id":"e3","courseId":"c1","type":"Quiz","title":"Ratio quiz","isActive":true},
                        {"_id":"e4","courseId":"c1","type":"Quiz","title":"Ratio drill","isActive":false},
                        {"_id":"e5","courseId":"c1","type":"Test","title":"Ratio test","isActive":true},
                        {"_id":"e6","courseId":"c1","type":"Practice","title":"Ratio practice","isActive":true}]}""").asJsonObject)
        backend = BackendServer.start(store)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend!!.url())
        TestNetwork.online()
        // The saved student's id matches the signed-in id, s1 or stu-1 depending on the data set.
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"${if (sample) "stu-1" else "s1"}","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend!!.signIn(if (sample) "stu-1" else "s1"), 3600)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CourseSearchActivity::class.java)
            .putExtra("pageBundle", CourseSearchBundle(if (sample) "crs-quant" else "c1"))
        val screen = Robolectric.buildActivity(CourseSearchActivity::class.java, intent).setup()
        val activity = screen.get()
        // Passing true submits the query, as if the search key had been pressed.
        activity.binding.toolbarActionbar.toolbarTexts.searchView.setQuery(term, true)
        val deadline = System.currentTimeMillis() + 15_000
        // Stops when any visible text equals title exactly, or after 15 s.
        while (texts(activity.window.decorView).none { it == title } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen
    }

    /** Taps the result titled [title] and gives the intent it starts. */
    private fun open(activity: CourseSearchActivity, title: String): Intent {
        var row: View? = find(activity.window.decorView, title)
        // Climbs from the title's TextView to the nearest ancestor that has a click listener,
        // which is the row; if there is none, row becomes null and the !! fails the test.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        // Runs the work the click posted, so the start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @After
    fun stop() {
        backend?.close()
    }

    /**
     * Gives the first TextView whose text equals text exactly, depth first, whatever its
     * visibility.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Every view in the tree, root first, depth first.
     */
    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /**
     * Like find, but matches only a TextView whose isShown is true, meaning it and all its
     * ancestors are visible and attached to a window.
     */
    private fun shown(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Drops any subtree whose root is INVISIBLE or GONE; unlike shown, it does not check ancestors
     * above the starting view.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
