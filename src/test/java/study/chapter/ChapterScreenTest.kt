package study.chapter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.study_module.ui.chapterScreen.ChapterActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.models.misc.Student
import com.google.gson.Gson
import com.google.gson.JsonParser
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cytano.questions.CytaNoQuestionFragment
import app.cytano.questions.CytaNoQuestionViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import cytano.drawer.PracticeDrawerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * Opening a chapter lists its sections' lessons in the lessons tab and its practices in the practice tab;
 * a practice card opens the practice, and its answers (right, wrong, skipped) are scored on submit.
 */
@RunWith(RobolectricTestRunner::class)
class ChapterScreenTest {

    @Test
    fun chapterPageListsLessonsAndPractices() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":2,"questionCount":10}}],
            "modules":[{"_id":"sec-1","chapterId":"ch-1","properties":{"title":"Basics"},"lessons":[{"id":"l1","properties":{"name":"Seating puzzles"}}]},
            {"_id":"sec-2","chapterId":"ch-1","properties":{"title":"Advanced"},"lessons":[{"id":"l2","properties":{"name":"Blood relations"}}]}],
            "practiceSections":[{"_id":"ps-1","chapterId":"ch-1","properties":{"title":"Drills"},"practices":[{"id":"p1","title":"Seating drill","quesCount":10}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
                .putExtra("pageBundle", ChapterPageBundle("sub-1", "ch-1", "lesson"))
            val root = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get().window.decorView
            val texts = listOf("Puzzles", "Basics", "Seating puzzles", "Blood relations", "Seating drill")
            val deadline = System.currentTimeMillis() + 10_000
            while (texts.any { find(root, it) == null } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            texts.forEach { assertNotNull(it, find(root, it)) }
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun practiceCardOpensThePracticeAndSubmittingShowsTheScore() {
        val questions = (1..3).joinToString(",") {
            """{"_id":"pq-$it","practiceId":"p1","type":"mcq","en":{"value":"Q$it","options":[{"prompt":"A","value":"x"},{"prompt":"B","value":"y"}],"co":"2"}}"""
        }
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":0,"questionCount":3}}],
            "practiceSections":[{"_id":"ps-1","chapterId":"ch-1","properties":{"title":"Drills"},"practices":[{"id":"p1","title":"Seating drill","quesCount":3}]}],
            "entities":[{"_id":"p1","practice":{"_id":"p1","title":"Seating drill","quesCount":3},"module":{"_id":"p1","name":"Seating drill"}}],
            "questions":[$questions]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
                .putExtra("pageBundle", ChapterPageBundle("sub-1", "ch-1", "practice"))
            val chapter = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get()
            var card: View? = waitFor { layout(chapter.window.decorView); find(chapter.window.decorView, "Seating drill") }
            while (!card!!.hasOnClickListeners()) card = card.parent as View
            card.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(chapter).nextStartedActivity
            assertEquals(CytaNoActivity::class.java.name, started.component?.className)
            val practice = Robolectric.buildActivity(CytaNoActivity::class.java, started).setup().get()

            // First question right, second wrong, third left unanswered; Next on the last one submits.
            listOf("2", "1", null).forEachIndexed { i, option ->
                val page = waitFor { practice.getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments
                    ?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull { it.currentQuestion?.id == "pq-${i + 1}" } }
                if (option != null) {
                    ViewModelProvider(page as Fragment).get(CytaNoQuestionViewModel::class.java).onAnswered(0, option)
                    waitFor { store.all("practiceResponses").singleOrNull { it.toString().contains("pq-${i + 1}") } }
                }
                practice.getQuestionFragment()!!.requireView().findViewById<View>(com.dornerio.tbapp.R.id.next_cl).performClick()
            }
            // The study-tab drawer lists the questions, and its counts follow the answers.
            val drawer = practice.supportFragmentManager.fragments.filterIsInstance<PracticeDrawerFragment>().single()
            assertEquals(3, drawer.binding.questionRecyclerView.adapter!!.itemCount)
            assertEquals(0, drawer.viewModel!!.questionsStats.value!!.unSeenQuestionCount)
            val score = waitFor { layout(practice.window.decorView); find(practice.window.decorView) { it.startsWith("Attempted") } }
            assertTrue(score.text.toString(), score.text.contains("Correct 1 · Incorrect 1 · Skipped 1"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun layout(root: View) = root.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun <T> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find()
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = find()
        }
        return found ?: throw AssertionError("not shown in time")
    }

    private fun find(view: View, text: String): TextView? = find(view) { it == text }

    private fun find(view: View, match: (String) -> Boolean): TextView? = when {
        view is TextView && match(view.text.toString()) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
