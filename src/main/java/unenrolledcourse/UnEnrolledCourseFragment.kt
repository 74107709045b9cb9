/*
 * Lists the courses the student has left, fed by two LiveData streams from the view model.
 * onViewCreated sets up the list and subscribes to the request result and to the empty signal,
 * then starts the load. The result stream controls the progress bar and supplies either the rows
 * or a server-error text. The empty signal shows the no-courses text in the list's place. Rows are
 * matched by _id and redrawn when titles change.
 */
package unenrolledcourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.unenroll.UnEnrolledCourseFragmentViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.unenrolledCourses.AllClassesData.UnenrolledClass
import com.dornerio.tbapp.network.RequestResult

/** The courses the student left, one row each; an empty list says so. */
class UnEnrolledCourseFragment : Fragment() {

    /**
     * Lazy, so the provider is first asked in onViewCreated, once the fragment is attached; the
     * view model is scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(UnEnrolledCourseFragmentViewModel::class.java) }
    private val adapter = CourseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_unenrolled_course, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.unenrolled_course_rv)
        val progress = view.findViewById<ProgressBar>(R.id.unenrolled_progress)
        val empty = view.findViewById<TextView>(R.id.unenrolled_empty_tv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Tied to viewLifecycleOwner, so results stop reaching these views once the fragment's
        // view is destroyed.
        viewModel.unEnrollResult.observe(viewLifecycleOwner) {
            // The progress bar shows only while the state is Loading; Success, Error and any other
            // state hide it.
            progress.visibility = if (it is RequestResult.Loading) View.VISIBLE else View.GONE
            when (it) {
                is RequestResult.Success -> {
                    // The cast checks only that data is a List; its elements are treated as
                    // UnenrolledClass when rows bind.
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(it.data as List<UnenrolledClass>)
                }
                is RequestResult.Error -> empty.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.server_error)
                }
                else -> {}
            }
        }
        // Only the arrival of the signal matters; its value is never read.
        viewModel.unEnrolled.observe(viewLifecycleOwner) {
            progress.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.text = getString(R.string.no_unenrolled_course)
        }
        // Called after both observers are registered, so they see every state the load produces.
        viewModel.unEnrollCourses()
    }

    /**
     * Two rows are the same course when their _id values match; a matched row is rebound only when
     * titles differs, e.g. "Physics" becoming "Physics 2".
     */
    private class CourseAdapter : ListAdapter<UnenrolledClass, RowHolder>(object : DiffUtil.ItemCallback<UnenrolledClass>() {
        override fun areItemsTheSame(oldItem: UnenrolledClass, newItem: UnenrolledClass) = oldItem._id == newItem._id
        override fun areContentsTheSame(oldItem: UnenrolledClass, newItem: UnenrolledClass) = oldItem.titles == newItem.titles
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.unenrolled_course_item, parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(getItem(position))
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: UnenrolledClass) {
            // titles is used whenever it is not null, even when empty; title shows only when
            // titles is null.
            itemView.findViewById<TextView>(R.id.course_title_tv).text = item.titles ?: item.title
        }
    }
}
