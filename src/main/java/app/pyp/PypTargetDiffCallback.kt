package app.pyp

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.pyp.PypCollapsedStateViewType

/** Year rows of one exam's papers: the same row when the years match; its content when the same object. */
class PypTargetDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is PypCollapsedStateViewType && newItem is PypCollapsedStateViewType)
            return oldItem.yearFilters.year == newItem.yearFilters.year
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem
}
