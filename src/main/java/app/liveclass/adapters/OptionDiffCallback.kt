/*
 * Matches poll options for DiffUtil, using Option equality for identity and the checked and
 * question-view flags for content.
 */
package app.liveclass.adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.liveClassPolling.Option

class OptionDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Option && newItem is Option) {
            oldItem == newItem
        } else {
            // Any pair where either item is not an Option counts as the same item with the same
            // contents, so a diff never redraws it.
            true
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Option && newItem is Option) {
            oldItem.isChecked == newItem.isChecked && oldItem.isForQuestionView == newItem.isForQuestionView
        } else {
            true
        }
    }
}
