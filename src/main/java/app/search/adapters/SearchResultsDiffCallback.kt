/*
 * Tells ListAdapter which rows are the same. Two SearchTerms match when their curTime is equal and
 * have the same contents when they are equal. Any two NoTermViewType items count as one unchanged
 * row, and every other pairing reports different.
 */
package app.search.adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.search.NoTermViewType
import com.dornerio.tbapp.models.search.SearchTerm

class SearchResultsDiffCallback : DiffUtil.ItemCallback<Any>() {
	override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
		return if (oldItem is SearchTerm && newItem is SearchTerm) {
			oldItem.curTime == newItem.curTime
		} else {
			oldItem is NoTermViewType && newItem is NoTermViewType
		}
	}

	override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
		return if (oldItem is SearchTerm && newItem is SearchTerm) {
			oldItem == newItem
		} else {
			oldItem is NoTermViewType && newItem is NoTermViewType
		}
	}
}
