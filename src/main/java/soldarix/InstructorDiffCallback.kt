/*
 * Matches Instructor rows by id for DiffUtil, and any pair involving another type counts as
 * different.
 */
package soldarix

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.course.Instructor

class InstructorDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            (oldItem is Instructor && newItem is Instructor) -> (oldItem.id == newItem.id)
            else -> false
        }
    }

    /**
     * Contents are judged by id alone, so two Instructor objects with equal id count as unchanged
     * whatever their other fields.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            (oldItem is Instructor && newItem is Instructor) -> (oldItem.id == newItem.id)
            else -> false
        }
    }
}
