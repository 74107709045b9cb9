/*
 * Diffs Course rows: two courses are one item only when they are equal, and their contents match
 * when their _id values match.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.coursesCategory.Course

class CourseDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Pairs that are not both Course count as the same unchanged item.
        return if (oldItem is Course && newItem is Course) oldItem == newItem else true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Course && newItem is Course) oldItem._id == newItem._id else true
    }
}
