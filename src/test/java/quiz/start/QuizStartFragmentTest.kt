/*
 * Runs QuizStartActivity under Robolectric as a lesson would open it. A plain AppCompatActivity
 * stands in for the lesson page, QuizStartActivity.start records its launch intent there, and that
 * intent is replayed to build the activity whose single QuizStartFragment is checked. The main
 * looper is moved on by fixed spans of simulated time so the countdown text can appear. The first
 * test taps the countdown and reads the started attempt's extras; the second pauses and resumes
 * the page and lets the countdown launch the attempt by itself.
 */
package quiz.start

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.quizStart.QuizStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import study.Finger

/** A lesson's quiz start page names the quiz; starting it opens the attempt of that quiz within its course. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class QuizStartFragmentTest {

    @Test
    fun startOpensTheQuizAttempt() {
        // The theme is set inside also, before setup() creates the activity, because AppCompat
        // views need an AppCompat theme when they are inflated.
        val lesson = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        QuizStartActivity.start(lesson, "exam1", "quiz1", "10 questions", "Percentages quiz", "course1", "lesson1", "Quant", true)
        // nextStartedActivity consumes the intent that start recorded on the lesson's shadow, so
        // it can be read only once.
        val host = Robolectric.buildActivity(QuizStartActivity::class.java, shadowOf(lesson).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // single() fails when there is no QuizStartFragment or more than one.
        val page = host.supportFragmentManager.fragments.filterIsInstance<QuizStartFragment>().single()
        assertEquals("Percentages quiz", page.requireView().findViewById<TextView>(R.id.quiz_name).text.toString())

        // The countdown shows on the start button; a finger on its words starts the quiz at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After 300 ms of simulated time the start button shows the countdown.
        val countdown = page.requireView().findViewById<TextView>(R.id.starting_text_tv)
        assertTrue(countdown.text.startsWith("Starting in "))
        // Finger.touch lays out the window root and taps the middle of the shown words, not the
        // view's centre.
        Finger.touch(countdown)
        val attempt = shadowOf(host).nextStartedActivity
        assertEquals(DailyQuizAttemptActivity::class.java.name, attempt.component!!.className)
        // The extras show how start's arguments travel: "quiz1" becomes TEST_ID, "course1"
        // PARENT_ID, and the quiz name TITLE.
        assertEquals("quiz1", attempt.getStringExtra(DailyQuizAttemptActivity.TEST_ID))
        assertEquals("course1", attempt.getStringExtra(DailyQuizAttemptActivity.PARENT_ID))
        assertEquals("Percentages quiz", attempt.getStringExtra(DailyQuizAttemptActivity.TITLE))
    }

    @Test
    fun countdownGoesOnAfterThePageIsPausedAndResumed() {
        val lesson = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        QuizStartActivity.start(lesson, "exam1", "quiz1", "10 questions", "Percentages quiz", "course1", "lesson1", "Quant", true)
        val controller = Robolectric.buildActivity(QuizStartActivity::class.java, shadowOf(lesson).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        // A call coming in pauses the page; back on it, the quiz still starts by itself.
        controller.pause()
        // The page stays paused for 1 s; 8 s more after resume is enough for the countdown to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val attempt = shadowOf(controller.get()).nextStartedActivity
        // Safe calls turn a missing launch into an assertion failure on null instead of a
        // NullPointerException.
        assertEquals(DailyQuizAttemptActivity::class.java.name, attempt?.component?.className)
        // Takes the activity through its full teardown so the countdown stops once the test ends.
        controller.pause().stop().destroy()
    }
}
