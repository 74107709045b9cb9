/*
 * Holds the row shown for a NoTermViewType item. create inflates no_search_terms_layout through
 * data binding, and bindItem reads the item's title as a string resource id.
 */
package app.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.search.NoTermViewType
import databinding.NoSearchTermsLayoutBinding

class NoTermsViewHolder(private val binding: NoSearchTermsLayoutBinding) :
		RecyclerView.ViewHolder(binding.root) {

	fun bindItem(item: NoTermViewType) {
		binding.titleText.text = itemView.context.getString(item.title)
	}

	companion object {
		fun create(inflater: LayoutInflater, viewGroup: ViewGroup): NoTermsViewHolder {
			// attachToParent is false because RecyclerView attaches the row itself.
			val binding = DataBindingUtil
					.inflate<NoSearchTermsLayoutBinding>(inflater,
							R.layout.no_search_terms_layout,
							viewGroup,
							false)
			return NoTermsViewHolder(binding)
		}
	}
}
