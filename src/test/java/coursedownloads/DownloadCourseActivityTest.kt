package coursedownloads

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.downloads.DownloadCourseActivity
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The downloads screen lists each course with finished downloads and how many it holds. */
@RunWith(RobolectricTestRunner::class)
class DownloadCourseActivityTest {

    @Test
    fun listsCoursesWithFinishedDownloads() {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        val course = ModuleItemViewType(courseName = "Banking Foundation")
        Executors.newSingleThreadExecutor().submit {
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v1", "c1", "Maths", "m1", course, 3, 1))
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v2", "c1", "Maths", "m2", course, 3, 1))
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v3", "c2", "GK", "m3", null, 1, 0))
        }.get()

        val activity = Robolectric.buildActivity(DownloadCourseActivity::class.java).setup().get()
        val list = activity.findViewById<android.view.ViewGroup>(R.id.fragment_container_fl).getChildAt(0) as RecyclerView
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Banking Foundation", row.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals("2 downloaded", row.findViewById<TextView>(android.R.id.text2).text.toString())
    }
}
