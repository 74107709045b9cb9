/*
 * Tells ListAdapter how to match old and new list items, treating any pair that includes a
 * non-Subsection as different.
 */
package app.syvivik

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tests.instructions.Subsection

class SubsectionDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Subsection && newItem is Subsection) {
            // Identity uses full equals, so any changed field makes it a new item.
            oldItem == newItem
        } else false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Subsection && newItem is Subsection) {
            // Contents compare only sSSNo, so a changed title alone is not redrawn.
            oldItem.sSSNo == newItem.sSSNo
        } else false
    }
}
