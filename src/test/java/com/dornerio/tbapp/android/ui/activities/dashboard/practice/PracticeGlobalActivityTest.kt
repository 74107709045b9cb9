/*
 * Checks, against a stub backend that holds one practice course, that the practice screen shows
 * the course's name and that tapping its row starts ExamScreenActivity for that course on the
 * Study tab and stores it as the selected exam. The test signs in as s1, launches the screen
 * through its start method, polls until the name appears, and climbs from the name's TextView to
 * the clickable row.
 */
package com.dornerio.tbapp.android.ui.activities.dashboard.practice

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.examscreen.ExamScreenActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The practice screen lists the server's practice courses by name; a course's row selects it as the exam and opens that exam's page on its study tab. */
@RunWith(RobolectricTestRunner::class)
class PracticeGlobalActivityTest {

    @Test
    fun listsThePracticeCoursesAndARowOpensItsPractices() {
        val store = Store.of(JsonParser.parseString(
            """{"students":[{"_id":"s1"}],"practiceCourses":[{"_id":"pc1","text":"Quantitative Aptitude","logo":""}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            TestNetwork.online()
            // Sets BaseRepository's base URL property to the stub server before the screen makes
            // any requests.
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            PracticeGlobalActivity.start(home)
            // start only fires an intent, which Robolectric records; building the screen from that
            // intent keeps its extras.
            val intent = shadowOf(home).nextStartedActivity
            val screen = Robolectric.buildActivity(PracticeGlobalActivity::class.java, intent).setup().get()
            val root = screen.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds: the sleep gives the network reply time to arrive, the
            // idle runs the main-thread work it posts, and a new layout makes the list create its
            // rows.
            while (find(root, "Quantitative Aptitude") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            var row: View = find(root, "Quantitative Aptitude")!!
            // The text view itself is not clickable, so the walk goes up to the nearest ancestor
            // that has a click listener.
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(ExamScreenActivity::class.java.name, started.component?.className)
            assertEquals(listOf("pc1", "Study", "pc1"), listOf(started.getStringExtra("exam_id"), started.getStringExtra("tab_name"), MySharedPreferences.getSelectedExam()))
        }
    }

    /**
     * Searches depth first, in child order, for a TextView whose whole text equals text, and
     * returns null when none matches.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
