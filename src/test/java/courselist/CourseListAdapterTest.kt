/*
 * One test builds a CourseListAdapter in a themed plain activity and feeds it three different row
 * models: a heading, an enrolled class and a course not yet bought. It flushes the main looper and
 * lays the list out tall enough for all three rows to be children. It then reads each row's text
 * and clicks the last row, checking through Robolectric that the Intent for VelviRaActivity
 * carries the course id.
 */
package courselist

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.course.category.UnEnrolledClassData
import com.dornerio.tbapp.models.viewType.TitleItem
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import dl.CourseSearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A course list shows its heading, the student's class and a course to buy; tapping the course opens its selling page. */
@RunWith(RobolectricTestRunner::class)
class CourseListAdapterTest {

    @Test
    fun showsRowsAndOpensTheCourse() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme goes on before setup(), because views inflated in onCreate resolve attributes
        // from it.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // The enrolled-class callback does nothing: the test clicks only the course row, whose
        // result it checks through the started Intent.
        val clicks = object : CourseSearchViewModel {
            override fun onEnrolledClassClicked(enrolledClassData: EnrolledClassData) {}
        }
        val adapter = CourseListAdapter(activity, clicks, activity.supportFragmentManager, "CourseList")
        // A layout manager is required before the RecyclerView can lay out any child.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList(listOf(
            TitleItem("Your classes"),
            EnrolledClassData().apply { classes.titles = "Maths Live"; nextLiveClassStatus = "live_class_expired" },
            UnEnrolledClassData().apply { course._id = "c7"; course.titles = "Railway Clerk Course" }
        ))
        // Runs the work that submitList posted to the main thread, so the adapter holds the three
        // rows before layout.
        shadowOf(Looper.getMainLooper()).idle()
        // 4000 px of height leaves room for all three rows, so children 0, 1 and 2 match list
        // positions in order.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)

        assertEquals("Your classes", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Maths Live", list.getChildAt(1).findViewById<TextView>(R.id.courseName).text.toString())
        val course = list.getChildAt(2)
        assertEquals("Railway Clerk Course", course.findViewById<TextView>(R.id.titleText).text.toString())
        // The click goes to the row view itself, not to a child of it.
        course.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VelviRaActivity::class.java.name, started.component!!.className)
        // The extra comes from course._id set on the third item.
        assertEquals("c7", started.getStringExtra("courseId"))
    }
}
