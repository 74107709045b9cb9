/*
 * Binds one SearchTerm row. bind sets the term on the data binding and attaches a click listener
 * that posts a SearchTermSelectedEvent carrying that term on the default EventBus. create inflates
 * search_term_item without attaching it to the parent.
 */
package app.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.search.SearchTerm
import de.greenrobot.event.EventBus
import events.SearchTermSelectedEvent
import databinding.SearchTermItemBinding

class SearchTermViewHolder(private val binding: SearchTermItemBinding) :
		RecyclerView.ViewHolder(binding.root) {

	fun bind(searchTerm: SearchTerm) {
		bindTerm(searchTerm)
		bindClickListener(searchTerm)
	}

	private fun bindClickListener(term: SearchTerm) {
		// The listener is replaced on each bind, so a recycled row posts the term it was last
		// bound to.
		binding.root.setOnClickListener {
			val event = SearchTermSelectedEvent(term)
			EventBus.getDefault().post(event)
		}
	}

	private fun bindTerm(term: SearchTerm) {
		binding.term = term
	}

	companion object {
		fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SearchTermViewHolder {
			val binding = DataBindingUtil
					.inflate<SearchTermItemBinding>(inflater,
							R.layout.search_term_item,
							viewGroup,
							false)
			return SearchTermViewHolder(binding)
		}
	}
}
