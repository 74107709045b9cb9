/*
 * Row that calls onClose on the given listener when tapped anywhere; nothing else about the row
 * changes.
 */
package app.livepanel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.LivePanelClickListener
import com.dornerio.tbapp.R
import databinding.MoreCategoriesItemBinding

class MoreCategoriesViewHolder(private val binding: MoreCategoriesItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindClickListener(livePanelClickListeners: LivePanelClickListener) {
        // The listener is set on the root view, so the whole row is the tap target. Calling
        // bindClickListener again replaces the earlier listener.
        binding.root.setOnClickListener { view ->
            livePanelClickListeners.onClose()
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): MoreCategoriesViewHolder {
            val view = DataBindingUtil
                    .inflate<MoreCategoriesItemBinding>(inflater, R.layout.more_categories_item, viewGroup, false)
            return MoreCategoriesViewHolder(view)
        }
    }
}
