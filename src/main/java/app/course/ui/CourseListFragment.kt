/*
 * Inflates the course list layout, then fetches the student's courses in a coroutine tied to the
 * view's lifecycle and hands them to a private adapter that binds one row per course. The
 * empty-state text also serves as the error message: a failed fetch swaps in a retry prompt and
 * makes the text clickable, and the local load function runs the whole fetch again from that
 * click. Tapping a row opens the course screen with the course's id and title.
 */
package app.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attempted.DashboardRepository
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoaching
import kotlinx.coroutines.launch

/** The study tab's courses page: the student's enrolled courses with the modules done of each; a tap opens the course. */
class CourseListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_course_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.course_list_rv)
        val empty = view.findViewById<TextView>(R.id.course_list_empty_tv)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Kept so that a successful reload after an error puts back the layout's own empty message
        // in place of the retry prompt.
        val emptyText = empty.text
        fun load() {
            // Clears any retry listener first, so taps during a reload do nothing instead of
            // launching a second fetch.
            empty.setOnClickListener(null)
            viewLifecycleOwner.lifecycleScope.launch {
                val courses = try {
                    // A null result and a null course list both become an empty list, which shows
                    // the empty message rather than the error.
                    DashboardRepository(resources).getMyClasses()?.liveCoaching.orEmpty()
                } catch (e: Exception) {
                    empty.text = "Couldn't load your courses. Tap to retry."
                    empty.visibility = View.VISIBLE
                    empty.setOnClickListener { load() }
                    return@launch
                }
                empty.text = emptyText
                list.adapter = CourseRows(courses)
                empty.visibility = if (courses.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        load()
    }

    private class CourseRows(private val courses: List<LiveCoaching>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_course_list_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val course = courses[position]
            holder.itemView.findViewById<TextView>(R.id.course_title_tv).text = course.titles
            // For example, 3 modules done of 10 shows "3/10"; a missing total shows as 0, giving
            // "3/0".
            holder.itemView.findViewById<TextView>(R.id.course_progress_tv).text =
                "${course.courseProgress.modulesCompleted}/${course.courseProgress.totalModules ?: 0}"
            holder.itemView.setOnClickListener { SelvoLiaActivity.launch(it.context, SelvoLiaBundle(course.id, course.titles)) }
        }

        override fun getItemCount() = courses.size
    }

    companion object {
        fun newInstance() = CourseListFragment()
    }
}
