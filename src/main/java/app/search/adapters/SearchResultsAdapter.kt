/*
 * Shows search terms, a no-terms placeholder, trending exams and section titles in one
 * RecyclerView. getItemViewType maps each item's class to a layout resource id. onCreateViewHolder
 * maps that id back to a view holder, and onBindViewHolder casts the item to the type that holder
 * expects. The three methods must stay in step, so a new item type needs a branch in each. List
 * diffing goes to SearchResultsDiffCallback.
 */
package app.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.search.NoTermViewType
import com.dornerio.tbapp.models.search.SearchTerm
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsData
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle
import trendingexams.TrendingExamsViewHolder
import explore.TestSeriesExploreSectionTitleViewHolder

class SearchResultsAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(SearchResultsDiffCallback()) {

	override fun getItemViewType(position: Int): Int {
		super.getItemViewType(position)
		val item = getItem(position)
		// An item matching none of the branches below keeps this search_term_item default.
		var layoutId = R.layout.search_term_item
		when {
			item is SearchTerm -> {
				layoutId = R.layout.search_term_item
			}
			item is NoTermViewType -> {
				layoutId = R.layout.no_search_terms_layout
			}
			item is TrendingExamsData -> {
				layoutId = R.layout.item_trending_exams_rv
			}
			item is TestSeriesExploreSectionTitle -> {
				layoutId = R.layout.item_test_series_section_title
			}
		}
		return layoutId
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// Any view type other than these four layout ids yields null, and the !! below then throws
		// NullPointerException.
		val viewHolder = when (viewType) {
			R.layout.search_term_item -> {
				SearchTermViewHolder.create(inflater, parent)
			}
			R.layout.no_search_terms_layout -> {
				NoTermsViewHolder.create(inflater, parent)
			}
			R.layout.item_trending_exams_rv -> {
				TrendingExamsViewHolder.create(inflater, parent)
			}
			R.layout.item_test_series_section_title -> {
				TestSeriesExploreSectionTitleViewHolder.create(parent.context, inflater,
						parent)
			}
			else -> {
				null
			}
		}
		return viewHolder!!
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		// Dispatch is on the holder's class, which was fixed by the view type. An item whose class
		// does not match its holder throws ClassCastException at the cast.
		when {
			holder is SearchTermViewHolder -> {
				holder.bind(item as SearchTerm)
			}
			holder is NoTermsViewHolder -> {
				holder.bindItem(item as NoTermViewType)
			}
			holder is TrendingExamsViewHolder -> {
				holder.bind(item as TrendingExamsData)
			}
			holder is TestSeriesExploreSectionTitleViewHolder -> {
				holder.bind(item as TestSeriesExploreSectionTitle)
			}
		}
	}
}
