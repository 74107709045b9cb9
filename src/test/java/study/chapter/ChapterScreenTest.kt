/*
 * Each test seeds a Store from JSON, starts a BackendServer on it and signs student s1 in through
 * StudyScreens.signedIn, then builds ChapterActivity from an intent holding a ChapterPageBundle
 * with the subject, the chapter and the tab to open. The first test waits for the chapter title
 * and then reads both tabs' fragments from the single ChapterFragment. The second test clicks a
 * practice card and builds the CytaNoActivity that the click started. It answers each question
 * through its view model, and after the last Next it reads the drawer counts and the score line.
 * The server and the base URL property are set inside each test and cleared in stop.
 */
package study.chapter

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cytano.questions.CytaNoQuestionFragment
import app.cytano.questions.CytaNoQuestionViewModel
import com.dornerio.study_module.ui.chapterScreen.ChapterActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.network.BaseRepository
import cytano.drawer.PracticeDrawerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens
import study.StudyScreens.waitFor

/**
 * Opening a chapter lists its sections' lessons in the lessons tab and its practices in the practice tab;
 * a practice card opens the practice, and its answers (right, wrong, skipped) are scored on submit.
 */
@RunWith(RobolectricTestRunner::class)
class ChapterScreenTest {
    /**
     * Set by openChapter so that stop can close the server; it stays null if a test fails before
     * signing in, which is why stop uses a safe call.
     */
    private var backend: BackendServer? = null
    /**
     * The store the server reads and writes; the practice test polls it to see each answer arrive.
     */
    private var store: Store? = null

    @After
    fun stop() {
        backend?.close()
        // Removes the base URL that signedIn set, so a later test does not start with this
        // server's address.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** The chapter page on [tab], as a chapter card opens it, with the stand-in holding [json]. */
    private fun openChapter(json: String, tab: String): ChapterActivity {
        // Sign-in and the base URL must be in place before the activity is built, because setup()
        // takes it through create, start and resume in one call.
        StudyScreens.signedIn(json).let { (server, data) -> backend = server; store = data }
        // The bundle travels under the "pageBundle" extra; its third argument is the tab, "lesson"
        // or "practice" in these tests.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
            .putExtra("pageBundle", ChapterPageBundle("sub-1", "ch-1", tab))
        return Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get()
    }

    @Test
    fun chapterPageListsLessonsAndPractices() {
        // Two modules (sections) of ch-1 with one lesson each, and one practice section holding
        // one practice, so both tabs have content to show.
        val chapter = openChapter("""{"students":[{"_id":"s1"}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":2,"questionCount":10}}],
            "modules":[{"_id":"sec-1","chapterId":"ch-1","properties":{"title":"Basics"},"lessons":[{"id":"l1","properties":{"name":"Seating puzzles"}}]},
            {"_id":"sec-2","chapterId":"ch-1","properties":{"title":"Advanced"},"lessons":[{"id":"l2","properties":{"name":"Blood relations"}}]}],
            "practiceSections":[{"_id":"ps-1","chapterId":"ch-1","properties":{"title":"Drills"},"practices":[{"id":"p1","title":"Seating drill","quesCount":10}]}]}""",
            "lesson")
        // Waiting for the title first gives the page time to load before the child fragments are
        // searched; shown lays out the decor view at 1080x1920 on every try.
        StudyScreens.shown(chapter.window.decorView, "Puzzles")
        // single() fails the test unless exactly one ChapterFragment is attached.
        val page = chapter.supportFragmentManager.fragments.filterIsInstance<ChapterFragment>().single()
        // Both sections' lessons must show in the lessons tab, not only the first section's.
        listOf("Basics", "Seating puzzles", "Blood relations").forEach { StudyScreens.shown(page.chapterLessonFragment.requireView(), it) }
        // The practice tab's fragment lists the practice even though the page opened on the lesson
        // tab.
        StudyScreens.shown(page.lanneVexFragment.requireView(), "Seating drill")
    }

    @Test
    fun practiceCardOpensThePracticeAndSubmittingShowsTheScore() {
        // Three MCQ questions pq-1 to pq-3 of practice p1, each with options A and B; the score
        // assertion at the end counts "2" as the right answer.
        val questions = (1..3).joinToString(",") {
            """{"_id":"pq-$it","practiceId":"p1","type":"mcq","en":{"value":"Q$it","options":[{"prompt":"A","value":"x"},{"prompt":"B","value":"y"}],"co":"2"}}"""
        }
        // The entities entry gives practice p1 the practice and module records that the practice
        // screen loads; this chapter has no lessons.
        val json = """{"students":[{"_id":"s1","name":"Asha"}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":0,"questionCount":3}}],
            "practiceSections":[{"_id":"ps-1","chapterId":"ch-1","properties":{"title":"Drills"},"practices":[{"id":"p1","title":"Seating drill","quesCount":3}]}],
            "entities":[{"_id":"p1","practice":{"_id":"p1","title":"Seating drill","quesCount":3},"module":{"_id":"p1","name":"Seating drill"}}],
            "questions":[$questions]}"""
        val chapter = openChapter(json, "practice")
        // clickable climbs from the title text to the nearest view with a click listener, because
        // the listener belongs to the card and not to the text.
        StudyScreens.clickable(StudyScreens.shown(chapter.window.decorView, "Seating drill")).performClick()
        // Runs the click's posted work so that the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the started intent but does not launch it, so the test builds
        // CytaNoActivity from that intent itself.
        val started = shadowOf(chapter).nextStartedActivity
        assertEquals(CytaNoActivity::class.java.name, started.component?.className)
        val practice = Robolectric.buildActivity(CytaNoActivity::class.java, started).setup().get()

        // First question right, second wrong, third left unanswered; Next on the last one submits.
        listOf("2", "1", null).forEachIndexed { i, option ->
            val page = waitFor { practice.getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments
                ?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull { it.currentQuestion?.id == "pq-${i + 1}" } }
            // A null option leaves the question unanswered, so it counts as skipped.
            if (option != null) {
                ViewModelProvider(page as Fragment).get(CytaNoQuestionViewModel::class.java).onAnswered(0, option)
                // Waits until exactly one practiceResponses entry mentions this question, so the
                // answer has reached the server before Next; a second entry for it would make
                // singleOrNull return null until the wait times out.
                waitFor { store!!.all("practiceResponses").singleOrNull { it.toString().contains("pq-${i + 1}") } }
            }
            practice.getQuestionFragment()!!.requireView().findViewById<View>(com.dornerio.tbapp.R.id.next_cl).performClick()
        }
        // The study-tab drawer lists the questions and the filters, and its counts follow the answers.
        val drawer = practice.supportFragmentManager.fragments.filterIsInstance<PracticeDrawerFragment>().single()
        // One drawer row per question.
        assertEquals(3, drawer.binding.questionRecyclerView.adapter!!.itemCount)
        assertTrue(drawer.binding.filterRecyclerView.adapter!!.itemCount > 0)
        // No question is unseen, because all three were visited, including the skipped one.
        assertEquals(0, drawer.viewModel!!.questionsStats.value!!.unSeenQuestionCount)
        // Lays the window out again on each try until a text starting with "Attempted" appears.
        val score = waitFor { StudyScreens.layout(practice.window.decorView); StudyScreens.find(practice.window.decorView) { it.startsWith("Attempted") } }
        // The text is the failure message; pq-1 answered "2" is correct, pq-2 answered "1" is
        // incorrect, and pq-3 was skipped.
        assertTrue(score.text.toString(), score.text.contains("Correct 1 · Incorrect 1 · Skipped 1"))
    }
}
