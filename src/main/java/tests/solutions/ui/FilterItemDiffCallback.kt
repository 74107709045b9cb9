/*
 * Tells DiffUtil how to match filter rows: two QuestionTypeFiltersItems count as the same, and as
 * unchanged, only when both filterId and isSelected agree, and any other pair is never matched.
 */
package tests.solutions.ui

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem

class FilterItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is QuestionTypeFiltersItem && newItem is QuestionTypeFiltersItem) {
            // A change in isSelected therefore reads as a different item, not as a content change.
            oldItem.filterId == newItem.filterId &&
                    oldItem.isSelected == newItem.isSelected
        } else false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is QuestionTypeFiltersItem && newItem is QuestionTypeFiltersItem) {
            oldItem.filterId == newItem.filterId &&
                    oldItem.isSelected == newItem.isSelected
        } else false
    }
}
