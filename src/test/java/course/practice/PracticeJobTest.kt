package course.practice

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.cytano.questions.CytaNoQuestionFragment
import app.cytano.questions.CytaNoQuestionViewModel
import app.zalvero.ZalveRoScheduleFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import cytano.CytaNoAnalysisFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import study.StudyScreens
import study.StudyScreens.waitFor

/** A course practice: it opens on its first question, an answer is stored on the server, and finishing (a finger on Next) shows the analysis, which covers the page beneath, with its counts and their words, whose section name opens the class schedule and whose rating row opens the feedback sheet; a question picked in the drawer is shown; one whose saved answers are for questions no longer in it still opens; an analysis whose reload failed loads again on retry. */
@RunWith(RobolectricTestRunner::class)
class PracticeJobTest {

    @Test
    fun answersAPracticeAndSeesTheAnalysis() {
        val (backend, store) = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "entities":[{"_id":"prac-1","practice":{"_id":"prac-1","title":"Percentages drill","quesCount":1},"module":{"_id":"prac-1","name":"Percentages drill"}}],
            "questions":[{"_id":"pq-1","practiceId":"prac-1","type":"mcq",
                "en":{"value":"20% of 150 is?","options":[{"prompt":"A","value":"20"},{"prompt":"B","value":"30"}],"co":"2","sol":[{"value":"150 x 0.2 = 30"}]}}],
            "practiceResponses":[{"studentId":"s1","classId":"crs-1","moduleId":"prac-1","responses":[]}]}""")
        backend.use {
            val intent = Intent(RuntimeEnvironment.getApplication(), CytaNoActivity::class.java)
                .putExtra(CytaNoFragment.getCourseBundleKey(), CytaNoNewBundle("crs-1", "prac-1", "sec-1", "Arithmetic", "Quant", true, "crs-1"))
            val activity = Robolectric.buildActivity(CytaNoActivity::class.java, intent).setup().get()

            val page = waitFor { activity.getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull()?.takeIf { it.currentQuestion != null } }
            assertEquals("pq-1", page.currentQuestion!!.id)

            // The page's script answers through its bridge: option 2 is right.
            ViewModelProvider(page as Fragment).get(CytaNoQuestionViewModel::class.java).onAnswered(0, "2")
            val stored = waitFor { store.all("practiceResponses").singleOrNull { it.toString().contains("\"2\"") } }
            assertTrue(stored.toString(), stored.toString().contains("pq-1"))

            // a finger on the last page's Next word
            val root = activity.window.decorView
            touch(root, activity.getQuestionFragment()!!.requireView().findViewById<TextView>(R.id.next_tv))
            val analysis = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CytaNoAnalysisFragment>().firstOrNull { it.isAdded } }
            // its stats row counts the right answer, each count beside its word
            val correct = waitFor { StudyScreens.layout(root); analysis.view?.findViewById<TextView>(R.id.correct_count_tv)?.takeIf { it.text.isNotEmpty() } }
            assertEquals("1", correct.text.toString())
            assertEquals("0", analysis.requireView().findViewById<TextView>(R.id.incorrect_count_tv).text.toString())
            // it covers the page it is added over: it fills the container, opaque, and a finger where the page's Next lies beneath stays on it
            assertEquals(activity.findViewById<View>(R.id.fragment_container_fl).height, analysis.requireView().height)
            assertEquals(PixelFormat.OPAQUE, analysis.requireView().background?.opacity)
            val pageNext = activity.getQuestionFragment()!!.requireView().findViewById<View>(R.id.next_cl)
            var reached = false
            pageNext.setOnTouchListener { _, _ -> reached = true; false }
            touch(root, pageNext)
            assertFalse("the page beneath took the touch", reached)
            assertTrue(StudyScreens.shown(analysis.requireView(), activity.getString(R.string.correct)).isShown)
            // a finger on the section's name opens its class schedule
            touch(root, StudyScreens.shown(analysis.requireView(), "Arithmetic"))
            waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ZalveRoScheduleFragment>().firstOrNull() }
            // no feedback yet: the rating row asks for one, and a finger on its fourth star opens the feedback sheet
            assertTrue(StudyScreens.shown(analysis.requireView(), activity.getString(R.string.practice_rating)).isShown)
            touch(root, analysis.requireView().findViewById(R.id.four_rating_Iv))
            waitFor { activity.supportFragmentManager.findFragmentByTag("feedback_sheet") }
        }
    }

    /** The analysis reopened while the server turns the student away shows its error; retry, once the server answers, loads it again. */
    @Test
    fun retryAfterAFailedReloadShowsTheAnalysis() {
        val (backend, store) = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "entities":[{"_id":"prac-1","practice":{"_id":"prac-1","title":"Percentages drill","quesCount":1},"module":{"_id":"prac-1","name":"Percentages drill"}}],
            "questions":[{"_id":"pq-1","practiceId":"prac-1","type":"mcq","en":{"value":"20% of 150 is?","options":[{"prompt":"A","value":"20"},{"prompt":"B","value":"30"}],"co":"2"}}],
            "practiceResponses":[{"studentId":"s1","classId":"crs-1","moduleId":"prac-1","responses":[{"qid":"pq-1","mo":"2"}]}]}""")
        backend.use {
            val intent = Intent(RuntimeEnvironment.getApplication(), CytaNoActivity::class.java)
                .putExtra(CytaNoFragment.getCourseBundleKey(), CytaNoNewBundle("crs-1", "prac-1", null, null, "Quant", true, "crs-1"))
            val controller = Robolectric.buildActivity(CytaNoActivity::class.java, intent).setup()
            waitFor { controller.get().supportFragmentManager.fragments.filterIsInstance<CytaNoAnalysisFragment>().firstOrNull()?.view?.findViewById<TextView>(R.id.correct_count_tv)?.takeIf { it.text.isNotEmpty() } }

            // the screen is rebuilt (a turn of the device) while the server knows no such student
            val student = store.all("students").single()
            store.remove("students") { true }
            controller.recreate()
            val activity = controller.get()
            val analysis = activity.supportFragmentManager.fragments.filterIsInstance<CytaNoAnalysisFragment>().single()
            val error = waitFor { analysis.view?.findViewById<View>(UiR.id.empty_state_error_container)?.takeIf { it.visibility == View.VISIBLE } }

            store.add("students", student)
            touch(activity.window.decorView, error.findViewById(R.id.retry))
            waitFor { error.takeIf { it.visibility == View.GONE } }
            val correct = waitFor { StudyScreens.layout(activity.window.decorView); analysis.view?.findViewById<TextView>(R.id.correct_count_tv)?.takeIf { it.isShown && it.text.isNotEmpty() } }
            assertEquals("1", correct.text.toString())
        }
    }

    /** A finger put down and lifted at the centre of [view], through the window's root. */
    private fun touch(root: View, view: View) {
        StudyScreens.layout(root)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensWhenTheSavedAnswersAreForQuestionsNoLongerInIt() {
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "entities":[{"_id":"prac-1","practice":{"_id":"prac-1","title":"Percentages drill","quesCount":1},"module":{"_id":"prac-1","name":"Percentages drill"}}],
            "questions":[{"_id":"pq-1","practiceId":"prac-1","type":"mcq","en":{"value":"20% of 150 is?","options":[{"prompt":"A","value":"20"},{"prompt":"B","value":"30"}],"co":"2"}}],
            "practiceResponses":[{"studentId":"s1","classId":"crs-1","moduleId":"prac-1","responses":[{"qid":"pq-old","mo":"1"}]}]}""")
        backend.use {
            val intent = Intent(RuntimeEnvironment.getApplication(), CytaNoActivity::class.java)
                .putExtra(CytaNoFragment.getCourseBundleKey(), CytaNoNewBundle("crs-1", "prac-1", null, null, "Quant", true, "crs-1"))
            val activity = Robolectric.buildActivity(CytaNoActivity::class.java, intent).setup().get()
            val page = waitFor { activity.getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull()?.takeIf { it.currentQuestion != null } }
            assertEquals("pq-1", page.currentQuestion!!.id)
        }
    }

    @Test
    fun aQuestionPickedInTheDrawerIsShown() {
        val (backend, _) = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "entities":[{"_id":"prac-1","practice":{"_id":"prac-1","title":"Percentages drill","quesCount":2},"module":{"_id":"prac-1","name":"Percentages drill"}}],
            "questions":[{"_id":"pq-1","practiceId":"prac-1","type":"mcq","en":{"value":"20% of 150 is?","options":[{"prompt":"A","value":"20"},{"prompt":"B","value":"30"}],"co":"2"}},
                {"_id":"pq-2","practiceId":"prac-1","type":"mcq","en":{"value":"10% of 90 is?","options":[{"prompt":"A","value":"9"},{"prompt":"B","value":"10"}],"co":"1"}}],
            "practiceResponses":[{"studentId":"s1","classId":"crs-1","moduleId":"prac-1","responses":[]}]}""")
        backend.use {
            val intent = Intent(RuntimeEnvironment.getApplication(), CytaNoActivity::class.java)
                .putExtra(CytaNoFragment.getCourseBundleKey(), CytaNoNewBundle("crs-1", "prac-1", null, null, "Quant", true, "crs-1"))
            val activity = Robolectric.buildActivity(CytaNoActivity::class.java, intent).setup().get()
            val pager = waitFor { activity.getQuestionFragment()?.view?.findViewById<ViewPager>(R.id.course_practice_questions_vp)?.takeIf { it.adapter?.count == 2 } }
            assertEquals(0, pager.currentItem)

            shadowOf(activity).clickMenuItem(R.id.course_practice_menu_drawer)
            val rows = activity.findViewById<RecyclerView>(R.id.course_practice_drawer_questions_rv)
            waitFor { StudyScreens.layout(activity.window.decorView); rows.findViewHolderForAdapterPosition(1) }.itemView.performClick()
            waitFor { pager.currentItem.takeIf { it == 1 } }
        }
    }
}
