/*
 * Both tests share one setup. @Before signs in against a local BackendServer seeded with two
 * students, one four-question test and both students' submissions, then initialises
 * ApplicationHolder; @After closes the server and clears the base-URL property. Each test opens
 * the screen as the app would, through TestAnalysis2Activity.start on a themed host, and turns the
 * recorded Intent into a real activity. It then lets the main looper run until the loaded figures
 * appear, and only then checks them.
 */
package com.dornerio.tbapp.test.analysis2

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/**
 * After a test, its analysis screen shows the student's rank among the test's students, score, accuracy, attempted count and percentile, graded from their answers;
 * its Leaderboard tab ranks the test's students by their graded marks.
 */
@RunWith(RobolectricTestRunner::class)
class TestAnalysis2ActivityTest {
    /**
     * Created fresh in start() for each test and closed in stop(), so no test reads another's
     * data.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Graded, this data gives: s1 marks q1 and q2 right (+2 each), q3 wrong (−0.5) and skips
        // q4, so 3.5 of 8; s2 marks all four right, so 8 of 8. Only .first of the returned pair,
        // the server, is kept.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"},{"_id":"s2","name":"Ravi"}],
            "tests":[{"_id":"t1","title":"Mock 3"}],
            "questions":[
              {"_id":"q1","testId":"t1","question":"2+2?","options":["3","4"],"correctOption":"2","posMarks":2,"negMarks":0.5},
              {"_id":"q2","testId":"t1","question":"3+3?","options":["6","7"],"correctOption":"1","posMarks":2,"negMarks":0.5},
              {"_id":"q3","testId":"t1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2","posMarks":2,"negMarks":0.5},
              {"_id":"q4","testId":"t1","question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1","posMarks":2,"negMarks":0.5}],
            "testSubmissions":[
              {"studentId":"s2","testId":"t1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"},"q3":{"markedOption":"2"},"q4":{"markedOption":"1"}}},
              {"studentId":"s1","testId":"t1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"},"q3":{"markedOption":"1"}}}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // System properties last for the whole JVM, so without this a later test would still see
        // the closed server's URL.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheStudentsOwnResult() {
        // The theme is set before setup() because setup runs onCreate, where the host's views are
        // inflated against it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        TestAnalysis2Activity.start(host, "t1")
        // Robolectric records the Intent that start() fired instead of launching it; building from
        // that Intent hands the "t1" extra to the screen.
        val screen = Robolectric.buildActivity(TestAnalysis2Activity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        var rank: TextView? = null
        // Each pass runs the queued main-looper work, then sleeps 50 ms unless the rank already
        // has text, so the wait lasts at most about 300 × 50 ms = 15 s.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            rank = screen.findViewById(R.id.rankTv)
            if (rank?.text?.isNotEmpty() == true) return@repeat
            Thread.sleep(50)
        }
        // s1 scored 3.5 against s2's 8, so s1 is second of two.
        assertEquals("2/2", rank!!.text.toString())
        assertEquals("3.5/8", screen.findViewById<TextView>(R.id.scoreTv).text.toString())
        // Two right out of three attempted: 2 / 3 = 66.67 %.
        assertEquals("66.67 %", screen.findViewById<TextView>(R.id.accuracy_tv).text.toString())
        // q4 was left unanswered, so three of four.
        assertEquals("3/4", screen.findViewById<TextView>(R.id.attemptedTv).text.toString())
        assertEquals("50 %", screen.findViewById<TextView>(R.id.percentileTv).text.toString())
    }

    @Test
    fun leaderboardTabRanksTheTestsStudents() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        TestAnalysis2Activity.start(host, "t1")
        val screen = Robolectric.buildActivity(TestAnalysis2Activity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        // The tabs exist only after loading, so it waits until the adapter holds more than two
        // pages before selecting index 2.
        StudyScreens.waitFor { pager.adapter?.itemCount?.takeIf { it > 2 } }
        // The third page is the Leaderboard tab.
        pager.currentItem = 2
        val root = screen.window.decorView
        StudyScreens.shown(root, "#1  Ravi")
        // Ravi's four right answers at 2 marks each, against a total of 4 × 2 = 8.0.
        StudyScreens.shown(root, "8 / 8.0")
        StudyScreens.shown(root, "#2  Asha")
        // Asha's 2 + 2 − 0.5 from the same marking.
        StudyScreens.shown(root, "3.5 / 8.0")
    }
}
