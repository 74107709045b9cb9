package tornetix

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.dashboard.hamburger.QuickLink

/**
 * Quick links are the same item when their links match and unchanged when their titles match too;
 * any other pair is the same, unchanged item only when equal.
 */
class TorneTixDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is QuickLink && newItem is QuickLink) oldItem.link == newItem.link else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is QuickLink && newItem is QuickLink) oldItem.title == newItem.title else oldItem == newItem

    }

}
