/*
 * Feeds the live-panel category row, where each list item is either a Category, shown with a
 * selected or unselected layout by its isChecked flag, or any other object, shown as the
 * more-categories entry. The view type for a position is the layout id itself, which
 * onCreateViewHolder maps back to a holder and CategorySpacingDecoration reads to add spacing.
 * List updates go through ListAdapter, with CategoryDiffCallback deciding which rows changed.
 * Clicks reach the LivePanelClickListener passed in, which each holder receives when bound.
 */
package app.livepanel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.adapter.MoreCategoriesViewHolder
import app.livepanel.adapter.SelectedExamCategoryViewHolder
import app.livepanel.adapter.UnselectedExamCategoryViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category

class LivePanelAdapter(
    context: Context,
    livePanelClickListeners: LivePanelClickListener
) : ListAdapter<Any, RecyclerView.ViewHolder>(CategoryDiffCallback()) {
    private val listener = livePanelClickListeners

    override fun getItemViewType(position: Int): Int {
        if(position > -1) {
            getItem(position)?.let {
                return when (it) {
                    is Category -> {
                        // Flipping isChecked changes the view type, so the row is given the other
                        // layout's holder.
                        if (it.isChecked) R.layout.selected_exam_category_item
                        else R.layout.unselected_exam_category_item
                    }
                    else -> {
                        R.layout.more_categories_item
                    }
                }
            }
        }
        // Reached only for a negative position.
        return 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(position > -1) {
            val item = getItem(position)
            // The holder's class, set by onCreateViewHolder from the view type, decides the cast,
            // and the more-categories holder needs only the listener.
            when (holder) {
                is SelectedExamCategoryViewHolder -> holder.bind(item as Category, listener)
                is UnselectedExamCategoryViewHolder -> holder.bind(item as Category, listener)
                is MoreCategoriesViewHolder -> holder.bindClickListener(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // A selected-category holder is created up front and used for unknown view types
        var viewHolder: RecyclerView.ViewHolder? = SelectedExamCategoryViewHolder.create(layoutInflater, parent)
        when (viewType) {
            R.layout.selected_exam_category_item -> viewHolder = SelectedExamCategoryViewHolder.create(layoutInflater, parent)
            R.layout.unselected_exam_category_item -> viewHolder = UnselectedExamCategoryViewHolder.create(layoutInflater, parent)
            R.layout.more_categories_item -> viewHolder = MoreCategoriesViewHolder.create(layoutInflater, parent)
        }
        // Cannot be null, since viewHolder starts with a created holder and every branch assigns
        // another.
        return viewHolder!!
    }
}
