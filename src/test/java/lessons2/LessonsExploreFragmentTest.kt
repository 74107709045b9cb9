package lessons2

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A course lesson lists its modules from the server; its notes module opens the lesson's notes screen. */
@RunWith(RobolectricTestRunner::class)
class LessonsExploreFragmentTest {

    @Test
    fun notesModuleOpensTheLessonsNotes() {
        val store = Store.of(JsonParser.parseString("""{"lessons":[{"_id":"l1","lesson":{"name":"Ratios, part one",
            "modules":[{"_id":"n1","name":"Ratio notes","type":"Notes"},{"_id":"q1","name":"Ratio quiz","type":"Quiz"}]}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            val page = LessonsExploreFragment.newInstance(Bundle().apply { putString("module_id", "l1"); putString("course_id", "c1") })
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            val root = host.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Ratio notes") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Ratios, part one"))
            assertNotNull(find(root, "Ratio quiz"))

            find(root, "Ratio notes")!!.performClick()
            val notes = shadowOf(host).nextStartedActivity
            assertEquals(IxbeVexNotesActivity::class.java.name, notes.component!!.className)
            assertEquals("n1", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_ID))
            assertEquals("Ratio notes", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_TITLE))
            assertEquals("l1", notes.getStringExtra(IxbeVexNotesActivity.LESSON_ID))
            assertEquals("c1", notes.getStringExtra(IxbeVexNotesActivity.COURSE_ID))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
