package diff

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem

/**
 * Diff of the attempt-status filter rows: one row a filter name, rebound when its check changes.
 */
class AttemptFilterDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is AttemptStatusFilterItem && newItem is AttemptStatusFilterItem)
            return oldItem.filterName == newItem.filterName
        return false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
