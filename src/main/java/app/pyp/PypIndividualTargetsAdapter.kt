/*
 * Outer list adapter for a target's year-wise papers, whose rows are either expanded-state or
 * collapsed-state models. Each row's view type is its layout id, which onCreateViewHolder maps
 * back to the matching view holder factory. Collapsed rows receive this adapter so they can
 * request their own rebind after a click. Expanded rows get a click listener here that toggles
 * their model's expanded flag.
 */
package app.pyp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.common.pyp.PypCollapsedStateViewType
import com.dornerio.tbapp.models.common.pyp.PypExpandedStateViewType
import com.dornerio.tbapp.ui.R

class PypIndividualTargetsAdapter(
    private val viewModel: PreviousYearPaperViewModel,
    requireFragmentManager: FragmentManager,
    private val targetId: String,
    private val lifecycle: Lifecycle
) : ListAdapter<Any, RecyclerView.ViewHolder>(PypTargetDiffCallback()) {

    /**
     * Returns a layout id as the view type. Any other model type yields 0, which
     * onCreateViewHolder has no case for.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val currentItem = getItem(position)
        return when (currentItem) {
            is PypExpandedStateViewType -> {
                R.layout.item_pyp_individual_yearwise_target
            }
            is PypCollapsedStateViewType -> {
                R.layout.item_pyp_individual_targets_collapsed_state
            }
            else -> {
                0
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            R.layout.item_pyp_individual_yearwise_target -> {
                viewHolder = PypExpandedStateViewHolder.create(
                    parent.context,
                    layoutInflater,
                    parent,
                    viewModel
                )
            }
            R.layout.item_pyp_individual_targets_collapsed_state -> {
                viewHolder = PypCollapsedStateViewHolder.create(
                    parent.context,
                    layoutInflater,
                    parent,
                    viewModel
                )
            }
        }
        // For a view type other than the two layouts, viewHolder stays null and the !! throws a
        // NullPointerException.
        return viewHolder!!
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentEntity = getItem(position)
        when (holder) {
            is PypExpandedStateViewHolder -> {
                // The cast relies on getItemViewType having paired this holder type with this
                // model type at the same position.
                holder.bind(currentEntity as PypExpandedStateViewType, targetId, lifecycle)
                // The listener is set again on every bind, replacing the old one. It flips the
                // model's expanded flag and rebinds the row at its current position.
                holder.itemView.setOnClickListener {
                    currentEntity.expanded = !currentEntity.expanded
                    // The position is read at tap time rather than captured at bind, since the row
                    // may have moved in the meantime.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(currentPosition)
                    }
                }
            }
            is PypCollapsedStateViewHolder -> {
                // Passing this adapter lets the collapsed row notify it after expanding or
                // collapsing.
                holder.bind(currentEntity as PypCollapsedStateViewType, this, targetId, lifecycle)
            }
        }
    }

}
