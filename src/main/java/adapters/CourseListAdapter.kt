/*
 * Shows every item as a PopularCourseCardHolder under one view type. Each item must be a Course,
 * or the cast in onBindViewHolder throws ClassCastException. CourseListDiffCallback marks all
 * items as equal, so a newly submitted list of the same length dispatches no updates.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.coursesCategory.Course
import app.select.holders.PopularCourseCardHolder

class CourseListAdapter(private val fromScreen: String) : ListAdapter<Any, RecyclerView.ViewHolder>(CourseListDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as PopularCourseCardHolder).bind(item as Course)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates from the parent's context and passes the screen name to the holder.
        return PopularCourseCardHolder
                .create(
                        LayoutInflater.from(parent.context),
                        parent,
                        fromScreen
                )
    }

}
