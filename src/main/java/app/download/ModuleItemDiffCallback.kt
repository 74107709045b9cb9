package app.download

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** Module rows are the same row when kind and id match; a row is redrawn when its item object changed. */
class ModuleItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ModuleItemViewType && newItem is ModuleItemViewType)
            oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem
}
