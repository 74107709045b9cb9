/*
 * Renders the mixed item list, where only Category items have a row type and get a
 * CategoryViewHolder. getItemViewType picks the type, onCreateViewHolder inflates a holder for
 * that type, and onBindViewHolder binds the Category to it.
 */
package app.bravotix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category

class CategoryAdapter :
    ListAdapter<Any, RecyclerView.ViewHolder>(CategoryDiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, so onCreateViewHolder and the spacing decoration
        // match on the same constant; any other item gets 0.
        return when (val item = getItem(position)) {
            is Category -> R.layout.exam_category_filter_item
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (holder) {
            is CategoryViewHolder -> {
                holder.bind(item as Category)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

            return when (viewType) {
                R.layout.exam_category_filter_item -> {
                    CategoryViewHolder.Factory.create(inflater,parent)
                }
                else -> null
            }!!


    }
}
