/*
 * Tests the attempted-tests screen against a stub backend. attemptedTests signs in as s1, opens
 * the screen the way an exam card does, polls the view tree until an expected title shows, and
 * then hands the root view to a check. One test gives s1 a single graded attempt among other
 * students' attempts; the other gives s1 twelve attempts, so the list has to load past its first
 * page.
 */
package com.dornerio.tbapp.android.ui.activities.jallaRix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** From an exam's attempted-tests card, the screen lists the tests the student attempted, and only theirs, with their marks and rank. */
@RunWith(RobolectricTestRunner::class)
class CalveVioActivityTest {

    @Test
    fun listsTheStudentsAttemptedTests() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"},{"_id":"s2"}],
            "tests":[{"_id":"tt1","title":"SSC Mock 1","totalMark":2},{"_id":"tt2","title":"Bank Mock 9","totalMark":1}],
            "questions":[{"_id":"q1","testId":"tt1","question":"2+2?","options":["3","4"],"correctOption":"2"},
              {"_id":"q2","testId":"tt1","question":"3+3?","options":["6","7"],"correctOption":"1"},
              {"_id":"q3","testId":"tt2","question":"5+5?","options":["10","11"],"correctOption":"1"}],
            "testSubmissions":[
            {"studentId":"s1","testId":"tt1","updatedAt":"2026-11-02T10:00:00Z","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"}}},
            {"studentId":"s2","testId":"tt1","updatedAt":"2026-11-02T11:00:00Z","responses":{"q1":{"markedOption":"1"}}},
            {"studentId":"s2","testId":"tt2","updatedAt":"2026-11-03T10:00:00Z","responses":{"q3":{"markedOption":"1"}}}]}""").asJsonObject)
        // s1 answered q1 with 2 and q2 with 1, both correct, for 2 of 2. s2's only answer on tt1
        // is wrong, so s1 ranks first of the two students who sat it. Only s2 attempted Bank Mock
        // 9.
        attemptedTests(store, "SSC Mock 1") { root ->
            assertNull(find(root, "Bank Mock 9"))
            // The row shows the student's graded marks and rank among the test's students.
            assertNotNull(find(root, "2/2.0 Marks . 1/2 Rank"))
        }
    }

    @Test
    fun listsTheAttemptedTestsBeyondTheFirstPage() {
        // Titles run from Mock 1 to Mock 12; find matches the whole text, so Mock 10, 11 or 12
        // cannot stand in for Mock 1.
        val tests = (1..12).joinToString(",") { """{"_id":"tt$it","title":"Mock $it","totalMark":1}""" }
        val submissions = (1..12).joinToString(",") { """{"studentId":"s1","testId":"tt$it","updatedAt":"2026-11-02T10:00:00Z","responses":{}}""" }
        // Every submission has empty responses, because only the number of attempts matters here.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"tests":[$tests],"testSubmissions":[$submissions]}""").asJsonObject)
        // The first page holds ten tests; the list's end asks for the rest.
        attemptedTests(store, "Mock 12") { root -> assertNotNull(find(root, "Mock 1")) }
    }

    /** Opens the screen from an exam's card, signed in as s1 on [store], waits until [title] is listed, then runs [check] on it. */
    private fun attemptedTests(store: Store, title: String, check: (View) -> Unit) {
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Opens the screen from a host activity; the intent this records is then used to build
            // the screen.
            CalveVioActivity.start(host, false, "target-ssc", "SSC CGL")
            val controller = Robolectric.buildActivity(CalveVioActivity::class.java, shadowOf(host).nextStartedActivity).setup()

            val root = controller.get().window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            // Waits up to ten seconds: the sleep is for the network, the idle for posted
            // main-thread work, and the relayout so that new rows get created.
            while (find(root, title) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            // The loop can also end at the deadline, so the title's presence is asserted here.
            assertNotNull(find(root, title))
            check(root)
            // Teardown and clearing the property both run inside use, before the server closes.
            controller.pause().stop().destroy()
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    /**
     * The same depth-first, whole-text search the other screen tests use.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
