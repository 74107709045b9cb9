/*
 * Tests two scholarship screens against one seeded local BackendServer. ScholarshipSurveyActivity
 * shows the survey questions, posts the chosen option and then finishes.
 * ScholarshipTestDetailViewModel loads a test's detail as a mixed list of items. signIn keeps both
 * the server and its store, so the survey test can read back what was posted. waitFor and find
 * poll and search the live view tree.
 */
package app.select

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.scholarship.detail.ScholarshipTestDetailViewModel
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.models.scholarshipTest.marketing.Data
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.scholarshipTest.models.ScholarshipStats
import com.dornerio.tbapp.select.scholarshipTest.survey.ScholarshipSurveyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens

/**
 * The survey the select page's scholarship row opens: its questions show, the chosen answer is posted. A scholarship
 * test's detail page: the test, its winners' stats and the student's other scholarship tests.
 */
@RunWith(RobolectricTestRunner::class)
class ScholarshipSurveyTest {
    private lateinit var backend: BackendServer
    private lateinit var store: Store

    @Before
    fun signIn() {
        // The product c1 links to test st1, which has winner stats, and st3 is a second test.
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "surveyForms":[{"_id":"q1","title":"Why this scholarship?","collection":"scholarships","type":"scholarshipTest",
                            "options":[{"_id":"o1","title":"To cut the fee"},{"_id":"o2","title":"To test myself"}]}],
            "products":[{"_id":"c1","titles":"Bank PO","scholarshipId":"st1"}],
            "scholarshipTests":[{"_id":"st1","scholarshipId":"st1","title":"Bank scholarship","isSkillCourse":false,
            "prevWinners":{"attended":"12000","scholsWon":"300"}},
            {"_id":"st3","scholarshipId":"st3","title":"SSC scholarship","isSkillCourse":false}]}""").let { backend = it.first; store = it.second }
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheQuestionsAndPostsTheChosenAnswer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScholarshipSurveyActivity::class.java)
            .putExtra("test_name", "Bank scholarship").putExtra("scholarship_id", "sch1")
        val activity = Robolectric.buildActivity(ScholarshipSurveyActivity::class.java, intent).setup().get()
        val root = activity.window.decorView

        // The options load asynchronously, so the test waits for the last one to show.
        waitFor { find(root, "To test myself") != null }
        assertNotNull(find(root, "Why this scholarship?"))
        find(root, "To test myself")!!.performClick()
        find(root, "Submit")!!.performClick()
        // The screen finishing after Submit marks the end of the post.
        waitFor { activity.isFinishing }

        // single fails unless exactly one answer was stored.
        val answer = store.all("surveyAnswers").single()
        assertEquals("sch1", Store.str(answer, "docId"))
        // The first item's chosen options, "mo", must hold o2, the id behind "To test myself".
        assertEquals("o2", answer.getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("mo")[0].asString)
        // Submitting also sets the local survey-completed flag.
        assertTrue(MySharedPreferences.isUserSurveyCompleted())
    }

    @Test
    fun detailShowsTheTestAndTheOtherTests() {
        val viewModel = ScholarshipTestDetailViewModel(RuntimeEnvironment.getApplication().resources)
        viewModel.loadScholarshipTestDetail("st1")
        val result = StudyScreens.waitFor { viewModel.result.value?.takeIf { it is RequestResult.Success || it is RequestResult.Error } }
        assertTrue("got $result", result is RequestResult.Success)
        val items = (result as RequestResult.Success).data as List<*>
        // The first item is the test itself, named after the product c1 that points to st1.
        assertEquals("Bank PO", (items[0] as Data.Test).courseName)
        // The stats are built from st1's prevWinners strings, "12000" attended and "300" won.
        assertEquals(ScholarshipStats("12000", "300"), items.filterIsInstance<ScholarshipStats>().single())
        assertTrue(items.any { it is TbSelectScholarshipTestHeading })
        // The other-tests item lists only st3, so the test being viewed, st1, is left out.
        assertEquals(listOf("st3"), items.filterIsInstance<ScholarshipTest>().single().data.tests.orEmpty().map { it.scholarshipId })
    }

    /**
     * Returns quietly after 10 seconds, leaving the failure to the next assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Unlike the find in SearchActivityTest, this one requires isShown, so hidden views with the
     * same text are skipped.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
