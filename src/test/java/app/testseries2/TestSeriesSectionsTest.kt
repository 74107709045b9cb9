/*
 * Checks the test series screens against one shared backend that signIn seeds before each test and
 * stop closes after it. The seed holds two series: ts-ssc, with two sections, an enrollment for
 * student s1 and two tests, and ts-bank, with none of these. Test t-1 has an inactive submission
 * with its one question answered, and t-2 an active one with time remaining; the tests treat these
 * as a finished test and a paused one. Most tests open TestSeriesSectionsActivity with a
 * TestSeriesSectionsBundle for ts-ssc and look for texts with StudyScreens, and some first add
 * records to the store.
 */
package app.testseries2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.android.ui.activities.testSeries.PririRiaActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsBundle
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsFragment
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.test.TestQuestionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import study.StudyScreens

/**
 * A test series page opened from a list shows the series' name, one tab per section and the first section's tests.
 * A scholarship test shows its tag. A test the student finished shows its marks and rank; a paused one resumes at its question when tapped.
 * The enrolled test series screen lists the series the student enrolled in, and only those.
 */
@RunWith(RobolectricTestRunner::class)
class TestSeriesSectionsTest {
    /**
     * Set fresh in each signIn and closed in stop, so no test sees records another test added to
     * the store.
     */
    private lateinit var backend: BackendServer

    @Before
    fun signIn() {
        // first keeps the backend from the pair signedIn returns. Only ts-ssc has a product and an
        // enrollment.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "products":[{"_id":"ts-ssc","type":"testSeries","title":"SSC CGL Mocks","cost":499,"oldCost":999}],
            "testSeries":[{"_id":"ts-ssc","id":"ts-ssc","name":"SSC CGL Mocks","freeTestCount":2,"paidTestCount":3,
              "sections":[{"_id":"sec-full","name":"Full Tests","subsections":[{"_id":"sub-1","name":"2026","freeTestCount":2}]},
                          {"_id":"sec-pyp","name":"Previous Papers","subsections":[{"_id":"sub-2","name":"2025","paidTestCount":3}]}]},
              {"_id":"ts-bank","id":"ts-bank","name":"Bank Mocks"}],
            "testSeriesEnrollments":[{"_id":"e1","studentId":"s1","testSeriesId":"ts-ssc","status":"enrolled"}],
            "tests":[{"_id":"t-1","testSeriesId":"ts-ssc","sectionId":"sec-full","subSectionId":"sub-1","title":"SSC CGL Mock 1","isFree":true,
              "startTime":"0001-01-01T00:00:00.000Z","endTime":"0001-01-01T00:00:00.000Z","questionCount":100,"totalMark":200},
              {"_id":"t-2","testSeriesId":"ts-ssc","sectionId":"sec-full","subSectionId":"sub-1","title":"SSC CGL Mock 2","isFree":true,"availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z",
              "startTime":"0001-01-01T00:00:00.000Z","endTime":"0001-01-01T00:00:00.000Z","questionCount":100,"totalMark":200}],
            "questions":[{"_id":"q1","testId":"t-1","question":"2+2?","options":["3","4"],"correctOption":"2","posMarks":2}],
            "testSubmissions":[{"studentId":"s1","testId":"t-1","isActive":false,"responses":{"q1":{"markedOption":"2"}}},
              {"studentId":"s1","testId":"t-2","isActive":true,"remT":600}]}""").first
    }

    @After
    fun stop() {
        // Closing the server and clearing the base URL property keep the next test from reaching
        // this one's backend.
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheSectionsOfTheSeries() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestSeriesSectionsActivity::class.java)
            .putExtra(TestSeriesSectionsFragment.bundleKey, TestSeriesSectionsBundle("ts-ssc"))
        // The screen is built from an intent that carries the bundle under bundleKey.
        val root = Robolectric.buildActivity(TestSeriesSectionsActivity::class.java, intent).setup().get().window.decorView
        // The first section's tab lists its tests.
        StudyScreens.shown(root, "SSC CGL Mock 1")
        StudyScreens.shown(root, "SSC CGL Mocks")
        StudyScreens.shown(root, "Full Tests")
        StudyScreens.shown(root, "Previous Papers")
        // The count card holds no buttons of its own, and a test row no quiz label.
        assertEquals(null, StudyScreens.find(root) { it == "Buy pass" || it == "Go to test series" })
        // Climbs from the title text to the view whose parent is the RecyclerView, which is the
        // row itself.
        val row = generateSequence(StudyScreens.shown(root, "SSC CGL Mock 1") as View) { it.parent as? View }.first { it.parent is RecyclerView }
        // The row may hold a quizLabel view, but it must not be shown.
        assertFalse(row.findViewById<View>(com.dornerio.tbapp.R.id.quizLabel).isShown)
    }

    @Test
    fun aScholarshipTestShowsItsTag() {
        // t-3 is added after signIn but before the screen opens, so it is among the tests the
        // screen loads.
        backend.store().add("tests", com.google.gson.JsonParser.parseString("""{"_id":"t-3","testSeriesId":"ts-ssc","sectionId":"sec-full","subSectionId":"sub-1",
            "title":"SSC CGL Scholarship Test","isScholarship":true,"isFree":true,"startTime":"0001-01-01T00:00:00.000Z","endTime":"0001-01-01T00:00:00.000Z",
            "questionCount":100,"totalMark":200}""").asJsonObject)
        val intent = Intent(RuntimeEnvironment.getApplication(), TestSeriesSectionsActivity::class.java)
            .putExtra(TestSeriesSectionsFragment.bundleKey, TestSeriesSectionsBundle("ts-ssc"))
        val root = Robolectric.buildActivity(TestSeriesSectionsActivity::class.java, intent).setup().get().window.decorView
        val row = generateSequence(StudyScreens.shown(root, "SSC CGL Scholarship Test") as View) { it.parent as? View }.first { it.parent is RecyclerView }
        // The scholarship tag is looked for only inside t-3's row, so the tag must belong to that
        // test.
        assertTrue(StudyScreens.shown(row, RuntimeEnvironment.getApplication().getString(com.dornerio.tbapp.R.string.scholarship_test)).isShown)
    }

    @Test
    fun attemptedRowShowsItsResultAndAPausedTestResumes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestSeriesSectionsActivity::class.java)
            .putExtra(TestSeriesSectionsFragment.bundleKey, TestSeriesSectionsBundle("ts-ssc"))
        val activity = Robolectric.buildActivity(TestSeriesSectionsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // t-1's result line: its one question's marked option equals the correct one, worth
        // posMarks 2 of the total 200, and s1 is the only student ranked.
        StudyScreens.shown(root, "2/200.0 Marks . 1/1 Rank")
        val paused = StudyScreens.shown(root, "SSC CGL Mock 2")
        // The list has room on screen: the row lies within it and can be tapped.
        val row = generateSequence(paused as View) { it.parent as? View }.first { it.parent is RecyclerView }
        // Fails, reporting the row's top and the list height, if the row has no height or starts
        // below the list's visible area.
        assertTrue("${row.top} in ${(row.parent as View).height}", row.height > 0 && row.top < (row.parent as View).height)
        StudyScreens.clickable(paused).performClick()
        // Robolectric records the started intent instead of launching it, so its target class and
        // extras can be read.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TestQuestionsActivity::class.java.name, started.component!!.className)
        // With true as the default, the check also fails if the extra is missing; resuming the
        // paused test must skip the instructions.
        assertFalse(started.getBooleanExtra("show_instructions", true))
    }

    @Test
    fun openPageGivenAnotherSeriesShowsThatSeries() {
        // A product for ts-bank is added so the second series has one, like ts-ssc.
        backend.store().add("products", com.google.gson.JsonParser.parseString("""{"_id":"ts-bank","type":"testSeries","title":"Bank Mocks","cost":299}""").asJsonObject)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // start is called from a plain host activity to get the intent the screen is launched
        // with.
        TestSeriesSectionsActivity.start(host, "ts-ssc")
        val screen = Robolectric.buildActivity(TestSeriesSectionsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = screen.get()
        StudyScreens.shown(activity.window.decorView, "SSC CGL Mocks")
        // the open page is asked for another series
        TestSeriesSectionsActivity.start(activity, "ts-bank")
        // newIntent hands the second start intent to the screen already running instead of
        // building another activity, so the same decor view must switch to Bank Mocks.
        screen.newIntent(shadowOf(activity).nextStartedActivity)
        StudyScreens.shown(activity.window.decorView, "Bank Mocks")
        // The screen is taken through pause, stop and destroy, so it does not outlive the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun listsTheEnrolledTestSeries() {
        val activity = Robolectric.buildActivity(PririRiaActivity::class.java).setup().get()
        // The screen's content root is the list itself.
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Waits until the enrolled series have loaded into the adapter.
        StudyScreens.waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // One row only: ts-bank exists, but s1 holds no enrollment for it.
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("SSC CGL Mocks", list.getChildAt(0).findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
