package lessons2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import study.Finger
import study.StudyScreens
import study.StudyScreens.shown

/**
 * A course lesson lists its modules from the server as the lesson's rows (a quiz's and a video's numbered in the
 * lesson); a touched row opens its module: the quiz's module screen, the notes module the lesson's notes screen.
 */
@RunWith(RobolectricTestRunner::class)
class LessonsExploreFragmentTest {

    @Test
    fun aTouchedModuleRowOpensItsModule() {
        StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"lessons":[{"_id":"l1","lesson":{"name":"Ratios, part one",
            "modules":[{"_id":"n1","name":"Ratio notes","type":"Notes"},{"_id":"q1","name":"Ratio quiz","type":"Quiz"},
            {"_id":"v1","name":"Ratio class","type":"Video"}]}}]}""").first.use {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            val page = LessonsExploreFragment.newInstance(Bundle().apply { putString("module_id", "l1"); putString("course_id", "c1") })
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            val root = host.window.decorView
            shown(root, "Ratios, part one")
            shown(root, "Ratio class")

            val quizTitle = shown(root, "Ratio quiz")
            assertNotNull(StudyScreens.find(StudyScreens.clickable(quizTitle)) { it == "2" })
            Finger.touch(quizTitle)
            val quiz = shadowOf(host).nextStartedActivity
            assertEquals(ModuleStateHandlingActivity::class.java.name, quiz.component!!.className)
            assertEquals("q1", quiz.getStringExtra("MODULE_ID"))
            assertEquals("Quiz", quiz.getStringExtra("MODULE_TYPE"))

            Finger.touch(shown(root, "Ratio notes"))
            val notes = shadowOf(host).nextStartedActivity
            assertEquals(IxbeVexNotesActivity::class.java.name, notes.component!!.className)
            assertEquals("n1", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_ID))
            assertEquals("Ratio notes", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_TITLE))
            assertEquals("l1", notes.getStringExtra(IxbeVexNotesActivity.LESSON_ID))
            assertEquals("c1", notes.getStringExtra(IxbeVexNotesActivity.COURSE_ID))
        }
    }
}
