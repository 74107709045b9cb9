/*
 * Hosts VideoSelectFragment for course c1 in a plain themed activity, with a local BackendServer
 * serving one product. show starts the server, points the base URL at it and adds the fragment
 * synchronously. The test then waits for the list to fill, lays it out so the rows exist, and
 * reads the title, the language and the curriculum item from the adapter.
 */
package app.selectui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.JsonParser
import course.videoselect.VideoSelectFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens
import velvira.VelviRaAdapter

/**
 * The course panel beside a video shows the course (title, language) and lists its curriculum download.
 */
@RunWith(RobolectricTestRunner::class)
class SelectFragmentTest {
    /**
     * Nullable so that stop tolerates a test that never started a server.
     */
    private var backend: BackendServer? = null

    @After
    fun stop() {
        backend?.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** Shows [fragment] in a plain activity with the stand-in serving [json]; returns the activity and its list. */
    private fun show(json: String, fragment: Fragment): Pair<AppCompatActivity, RecyclerView> {
        backend = BackendServer.start(Store.of(JsonParser.parseString(json).asJsonObject)).also {
            // The base URL is set as soon as the server starts, before any screen is built that
            // could read it.
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, it.url())
        }
        TestNetwork.online()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow adds the fragment synchronously, so requireView on the next line already has a
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun videoCoursePanelListsCourseAndCurriculum() {
        // The response carries no students, so the panel loads without anyone signed in.
        val (_, list) = show("""{"products":[{"_id":"c1","titles":"Banking Foundation","quantity":-1,
            "classProperties":{"classType":{"classFrom":"2026-01-01","classTill":"2026-03-02"},"languageInfo":"Hindi",
            "curriculum":{"url":"https://files.example/c1.pdf","name":"Syllabus"}}}]}""",
            VideoSelectFragment.newInstance(Bundle().apply { putString("courseId", "c1"); putString("course_name", "Banking Foundation") }))
        // Items arrive asynchronously, so the test waits until the adapter holds at least one.
        StudyScreens.waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        // Without an explicit measure and layout the RecyclerView has no child views, and
        // findViewById on it would find nothing.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Banking Foundation", list.findViewById<TextView>(R.id.course_title_tv).text.toString())
        assertEquals("Hindi", list.findViewById<TextView>(R.id.course_language_tv).text.toString())
        // The curriculum is read from the adapter's list rather than from a view, and single
        // requires exactly one.
        val curriculum = (list.adapter as VelviRaAdapter).currentList.filterIsInstance<CurriculumAndSelection>().single()
        // The file name joins the curriculum name and the course title with a space: "Syllabus"
        // and "Banking Foundation".
        assertEquals("Syllabus Banking Foundation", curriculum.curriculum.downloadFileName)
    }
}
