/*
 * Shows a list of Course items through a ListAdapter, so a new list is diffed against the old one
 * instead of being redrawn whole. Each row is a CourseItemViewHolder built with the screen name
 * passed in and bound to its course.
 */
package popularclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.scholarship.views.CourseItemViewHolder
import com.dornerio.tbapp.models.coursesCategory.Course

/** Popular courses to improve the score with, one logo card each; a tap opens the course's page. */
class PopularClassesAdapter(private val context: Context, private val fromScreen: String) :
    ListAdapter<Course, CourseItemViewHolder>(object : DiffUtil.ItemCallback<Course>() {
        /**
         * Rows match by course id. Only the logo decides whether a matched row has changed, so a
         * course that differs in other fields is not rebound.
         */
        override fun areItemsTheSame(oldItem: Course, newItem: Course) = oldItem._id == newItem._id
        override fun areContentsTheSame(oldItem: Course, newItem: Course) = oldItem.courseLogo == newItem.courseLogo
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CourseItemViewHolder.create(LayoutInflater.from(context), parent, fromScreen)

    override fun onBindViewHolder(holder: CourseItemViewHolder, position: Int) = holder.bindCourse(getItem(position))
}
