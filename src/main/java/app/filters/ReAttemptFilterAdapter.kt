/*
 * Feeds attempt-status filter rows to a RecyclerView. ListAdapter diffs each submitted list with
 * AttemptFilterDiffCallback, getItemViewType maps each AttemptStatusFilterItem to a layout-id view
 * type, onCreateViewHolder builds a FilterViewHolder for that type, and onBindViewHolder hands the
 * holder its item plus the shared view model, so checkbox changes go straight to it.
 */
package app.filters

import diff.AttemptFilterDiffCallback
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.test.R
import reattempt.question.ReAttemptQuestionsSharedViewModel

class ReAttemptFilterAdapter(private val reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel) : ListAdapter<Any, RecyclerView.ViewHolder>(AttemptFilterDiffCallback()) {

    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The layout id doubles as the view type; any item that is not a filter gets 0.
        return when (getItem(position)) {
            is AttemptStatusFilterItem -> R.layout.item_nav_drawer_question
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        when (holder) {
            is FilterViewHolder -> holder.bind(data as AttemptStatusFilterItem, reAttemptQuestionsSharedViewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: FilterViewHolder? = when (viewType) {
            R.layout.item_nav_drawer_question -> FilterViewHolder.create(inflater, parent)
            else -> null
        }
        // Only the filter-row type yields a holder; for type 0 the !! throws a
        // NullPointerException.
        return viewHolder!!
    }
}
