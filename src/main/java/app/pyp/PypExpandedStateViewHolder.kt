package app.pyp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.YearListBaseBinding
import com.dornerio.tbapp.models.common.pyp.PypExpandedStateViewType
import com.dornerio.tbapp.ui.R

/**
 * A year row in its open or closed state: the arrow turns and the year's paper list shows while
 * open. The adapter flips the state on a tap and binds the row again.
 */
class PypExpandedStateViewHolder(
    private val context: Context,
    val binding: YearListBaseBinding,
    private val viewModel: PreviousYearPaperViewModel
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PypExpandedStateViewType, targetId: String, lifecycle: Lifecycle) {
        binding.showHideIcon.rotation = if (item.expanded) 180f else 0f
        binding.yearSublistRV.visibility = if (item.expanded) View.VISIBLE else View.GONE
        binding.viewMoreGroup.visibility = if (item.expanded) View.VISIBLE else View.GONE
        binding.progressBar.visibility = View.GONE
    }

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewModel: PreviousYearPaperViewModel
        ) = PypExpandedStateViewHolder(
            context,
            DataBindingUtil.inflate(inflater, R.layout.item_pyp_individual_yearwise_target, parent, false),
            viewModel
        )
    }
}
