/*
 * Opens SubjectActivity against a local backend seeded through StudyScreens.signedIn with JSON of
 * students, subjects, chapters, practices and responses, and checks what the screen shows. Each
 * test passes a SubjectPageBundle naming the subject and the starting tab, "lesson" or "practice",
 * builds the activity with Robolectric and looks for texts in its decor view with
 * StudyScreens.shown. The backend is closed by use at the end of each test, and the base URL
 * system property is cleared inside that block so the next test does not start with it set. The
 * third test also drives CytaNoActivity, answering questions through its view model and reading
 * back what the store recorded.
 */
package app.subject

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cytano.questions.CytaNoQuestionFragment
import app.cytano.questions.CytaNoQuestionViewModel
import com.dornerio.study_module.ui.subjectScreen.SubjectActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import study.StudyScreens

/** Opening a subject shows its title and, in the lessons tab, the section of all its chapters; with questions too, the practice tab is offered, showing the practice the student is doing (as the app's answers are stored) and the chapters with their question counts; its card counts the questions the student has answered, with their accuracy and speed. */
@RunWith(RobolectricTestRunner::class)
class SubjectScreenTest {

    @Test
    fun subjectPageShowsItsChaptersAndOffersThePracticeTab() {
        // signedIn returns the backend and its store as a pair; only the backend is needed here.
        // The subject and its one chapter each carry lesson and question counts in meta.
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":12}}],"chapters":[
            {"_id":"ch-1","subId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3,"questionCount":12}}]}""")
        backend.use {
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "lesson"))
            // setup takes the activity through create, start and resume, so the page has started
            // loading before the checks.
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            // The subject title and the all-chapters heading must both be found while the lesson
            // tab is open.
            StudyScreens.shown(root, "Reasoning")
            StudyScreens.shown(root, app.getString(R.string.all_chapters_title))
            // the subject page, not the test screen's question bar
            assertNull(root.findViewById<View>(com.dornerio.tbapp.R.id.markNextMb))
            // The tab bar belongs to the subject page and must be visible.
            val tabs = root.findViewById<TabLayout>(com.dornerio.tbapp.R.id.tabLayout)
            assertEquals(View.VISIBLE, tabs.visibility)
            // Index 1 is the second tab, and its label must be the practise title string.
            assertEquals(app.getString(R.string.practise_title), tabs.getTabAt(1)!!.text)
            // Clears the base URL property so the next test does not start with it set.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun practiceTabShowsTheStudentsPracticeAndTheChapters() {
        // Practice p-1 is of type continue with 12 questions, and the student's practice response
        // for it holds no answers yet.
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":12}}],"chapters":[
            {"_id":"ch-1","subId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3,"questionCount":12}}],
            "studyPractices":[{"_id":"p-1","subjectId":"sub-1","title":"Seating drill","chapterTitle":"Puzzles","type":"continue","quesCount":12}],
            "practiceResponses":[{"studentId":"s1","classId":"","moduleId":"p-1","responses":[]}]}""")
        backend.use {
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "practice"))
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            StudyScreens.shown(root, "Seating drill")
            // The seeded practice's type is continue, and its continue label must appear.
            StudyScreens.shown(root, app.getString(R.string.continue_text))
            StudyScreens.shown(root, "Puzzles")
            // no question of the chapter is done yet
            StudyScreens.shown(root, "12 questions")
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun practiceCardCountsTheQuestionsAnsweredWithTheirAccuracyAndSpeed() {
        // Builds three mcq questions, pq-1 to pq-3, for practice p-1, each with two options and co
        // set to "2"; joinToString separates them with commas inside the questions array.
        val questions = (1..3).joinToString(",") {
            """{"_id":"pq-$it","practiceId":"p-1","type":"mcq","en":{"value":"Q$it","options":[{"prompt":"A","value":"x"},{"prompt":"B","value":"y"}],"co":"2"}}"""
        }
        // This time the store is kept as well, to read back the responses the practice posts. The
        // entities record for p-1 carries its practice and module data, and the practice has three
        // questions.
        val (backend, store) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"subjects":[{"_id":"sub-1","properties":{"title":"Reasoning"}}],
            "studyPractices":[{"_id":"p-1","subjectId":"sub-1","title":"Seating drill","chapterTitle":"Puzzles","type":"continue","quesCount":3}],
            "entities":[{"_id":"p-1","practice":{"_id":"p-1","title":"Seating drill","quesCount":3},"module":{"_id":"p-1","name":"Seating drill"}}],
            "questions":[$questions],"practiceResponses":[{"studentId":"s1","classId":"","moduleId":"p-1","responses":[]}]}""")
        backend.use {
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "practice"))
            val subject = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get()
            // The practice card is found by its "3 Qs" label, and the tap goes to the clickable
            // view StudyScreens.clickable returns for it.
            StudyScreens.clickable(StudyScreens.shown(subject.window.decorView, "3 Qs")).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric records a started activity without launching it, so CytaNoActivity is
            // built from the intent the subject screen started.
            val practice = Robolectric.buildActivity(CytaNoActivity::class.java, shadowOf(subject).nextStartedActivity).setup()
            // the first two questions answered, then back to the subject
            listOf("2", "1").forEachIndexed { i, option ->
                val page = StudyScreens.waitFor { practice.get().getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments
                    ?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull { it.currentQuestion?.id == "pq-${i + 1}" } }
                // The answer goes straight to the question page's view model through onAnswered(0,
                // option) instead of a tap on an option. The options answered are "2" and then
                // "1", and only the first equals co.
                ViewModelProvider(page as Fragment).get(CytaNoQuestionViewModel::class.java).onAnswered(0, option)
                // Waits until the store holds a response naming this question before pressing
                // next, so each answer is posted before the practice moves on.
                StudyScreens.waitFor { store.all("practiceResponses").singleOrNull { it.toString().contains("pq-${i + 1}") } }
                // next_cl moves the practice on to the following question.
                practice.get().getQuestionFragment()!!.requireView().findViewById<View>(com.dornerio.tbapp.R.id.next_cl).performClick()
            }
            // Destroying the practice returns to the subject screen, which must now show two of
            // the three questions done.
            practice.pause().stop().destroy()
            // Walks up from the "2/3 Qs" text through its parents to the first view whose id is
            // topic_cv, the card that holds the stats.
            val card = generateSequence<View>(StudyScreens.shown(subject.window.decorView, "2/3 Qs")) { it.parent as? View }
                .first { it.id == com.dornerio.tbapp.R.id.topic_cv }
            // one of the two answered right; the speed, seconds a question, from the times the practice posted (in ms)
            val millis = store.all("practiceResponses").single().getAsJsonArray("responses").filter { it.asJsonObject.has("mo") }.sumOf { it.asJsonObject["time"].asLong }
            // The four text views are joined with no separator, so their texts must run together
            // exactly. For 7300 ms the speed is 7300 / 1000 / 2 = 3.65, truncated by toInt to 3
            // Sec/Q.
            assertEquals("Accuracy: 50% | Speed: ${(millis / 1000f / 2).toInt()} Sec/Q", listOf(com.dornerio.tbapp.R.id.accuracy_tv, com.dornerio.tbapp.R.id.accuracy_score_tv,
                com.dornerio.tbapp.R.id.speed_tv, com.dornerio.tbapp.R.id.speed_score_tv).joinToString("") { card.findViewById<android.widget.TextView>(it).text })
            // Clears the base URL property so the next test does not start with it set.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
