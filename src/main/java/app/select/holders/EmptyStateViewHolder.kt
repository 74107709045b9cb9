/*
 * Provides the row shown for the empty state. `create` inflates the layout and builds the holder,
 * and the row's content comes entirely from that layout.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.select.viewmodel.TestBookSelectViewModel
import com.dornerio.tbapp.select.R
import bindings.EmptyStateBinding

class EmptyStateViewHolder(binding: EmptyStateBinding, viewModel: TestBookSelectViewModel) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        val layoutRes = R.layout.item_tbselect_empty_state
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager,
            viewModel: TestBookSelectViewModel
        ): EmptyStateViewHolder {
            val binding: EmptyStateBinding = DataBindingUtil.inflate(
                inflater,
                layoutRes,
                parent,
                false
            )
            return EmptyStateViewHolder(
                binding, viewModel
            )
        }
    }

    /**
     * Does nothing, because the row has no data to fill in; callers can still call it like the
     * other holders' `bind`.
     */
    fun bind() {}


}
