/*
 * Shows Course items as suggested-course cards. getItemViewType gives each Course the holder's
 * layout id. onCreateViewHolder inflates the data-bound layout for that id and wraps it with the
 * fragment manager and screen name, and onBindViewHolder binds the course. CourseDiffCallback
 * diffs submitted lists.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.SuggestedCourseBinding
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.select.R
import app.select.holders.SuggestedCourseViewHolder

class SuggestedCoursesAdapter(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val fromScreen: String
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(CourseDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is SuggestedCourseViewHolder) {
            // This cast statement makes item a Course for the bind and throws ClassCastException
            // if it is not one.
            item as Course
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            SuggestedCourseViewHolder.layoutId -> {
                // attachToParent is false because RecyclerView adds the view itself.
                val binding = DataBindingUtil.inflate<SuggestedCourseBinding>(
                    inflater, R.layout.item_suggested_course, parent, false
                )
                SuggestedCourseViewHolder(binding, fragmentManager, fromScreen)
            }

            else -> null
        }!!
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // A negative position returns 0 before getItem is reached. Like any non-Course item, 0 has
        // no branch in onCreateViewHolder, whose !! then throws.
        return if (position >= 0) {
            val item = getItem(position)
            when (item) {
                is Course -> SuggestedCourseViewHolder.layoutId
                else -> 0
            }
        } else {
            0
        }

    }
}
