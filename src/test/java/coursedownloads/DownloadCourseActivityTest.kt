/*
 * Both tests seed the app's download records through the DAO, open a screen, then force a layout
 * so the list rows are bound before their text is read. The first test checks the course list of
 * the downloads screen. The second starts SelvoLiaDownloadActivity for course c1 through a host
 * activity, rebuilds it from the recorded Intent, and searches the laid-out window for titles. The
 * private helpers saved() and shown() are the only shared code: saved() must finish before any
 * activity is built, and shown() counts a text only when its view is visible.
 */
package coursedownloads

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.downloads.DownloadCourseActivity
import com.dornerio.tbapp.android.selvoLia.download.tab.SelvoLiaDownloadActivity
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import study.StudyScreens

/**
 * The downloads screen lists each course with finished downloads and how many it holds; a bought course's downloads
 * list the course's finished downloads by title, not those still downloading or of other courses.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadCourseActivityTest {

    /** Stores [configs] as the app's download records. */
    private fun saved(vararg configs: VideoDownloadConfig) {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        // The inserts run on another thread while the test thread blocks on get(), so every row
        // exists before the screen queries it; an insert that throws surfaces here as an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit { configs.forEach { dao.insertVideoDownloadConfig(it) } }.get()
    }

    @Test
    fun listsCoursesWithFinishedDownloads() {
        val course = ModuleItemViewType(courseName = "Banking Foundation")
        // v1 and v2 share course c1, the same course item and the same last two values; v3 belongs
        // to c2 and has neither.
        saved(VideoDownloadConfig("v1", "c1", "Maths", "m1", course, 3, 1), VideoDownloadConfig("v2", "c1", "Maths", "m2", course, 3, 1),
            VideoDownloadConfig("v3", "c2", "GK", "m3", null, 1, 0))

        val activity = Robolectric.buildActivity(DownloadCourseActivity::class.java).setup().get()
        // The course list is read as the first child of the fragment container.
        val list = activity.findViewById<android.view.ViewGroup>(R.id.fragment_container_fl).getChildAt(0) as RecyclerView
        // Rows arrive after an asynchronous load, so the test waits for a non-empty adapter before
        // laying out.
        StudyScreens.waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        list.measure(0, 0)
        // Measuring unspecified and laying out at 1000×1000 makes the RecyclerView bind its rows,
        // so position 0 has a view holder.
        list.layout(0, 0, 1000, 1000)
        // One row: c1's two records make a single course, and c2's record does not show.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Banking Foundation", row.findViewById<TextView>(android.R.id.text1).text.toString())
        // Counts v1 and v2, the two c1 records.
        assertEquals("2 downloaded", row.findViewById<TextView>(android.R.id.text2).text.toString())
    }

    @Test
    fun aBoughtCourseListsItsFinishedDownloads() {
        saved(VideoDownloadConfig("v1", "c1", "Maths", "m1", ModuleItemViewType(title = "Percentages class"), 3, 1),
            VideoDownloadConfig("v2", "c1", "Reasoning", "m2", null, 1, 0),
            VideoDownloadConfig("v3", "c2", "GK", "m3", null, 3, 1))
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SelvoLiaDownloadActivity.start(host, "c1")
        val root = Robolectric.buildActivity(SelvoLiaDownloadActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().window.decorView
        // Measures and lays out the window again on every try, since the sections appear only
        // after loading.
        StudyScreens.waitFor { root.measure(0, 0); root.layout(0, 0, 1080, 1920); shown(root, "Maths") }
        assertNotNull(shown(root, "Percentages class"))
        // v2 is in c1 too, but its last two values differ from v1's, and it is not listed.
        assertNull(shown(root, "Reasoning"))
        // GK belongs to course c2, not the one opened.
        assertNull(shown(root, "GK"))
    }

    /** The visible text view under [view] showing [text]. */
    private fun shown(view: android.view.View, text: String): TextView? =
        StudyScreens.find(view) { it == text }?.takeIf { it.isShown }
}
