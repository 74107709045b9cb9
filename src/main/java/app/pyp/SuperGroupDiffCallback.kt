package app.pyp

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse

/**
 * Utility callback class to handle change in data and call change in Adapter item change
 * */
class SuperGroupDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Super groups are the same item when their ids match; any other pair only when equal.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is TargetSuperGroupResponse.Data.SuperGroup &&
            newItem is TargetSuperGroupResponse.Data.SuperGroup
        )
            return oldItem._id == newItem._id
        return oldItem == newItem
    }

    /**
     * For super groups, compares the selection state; true for every other pair.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is TargetSuperGroupResponse.Data.SuperGroup &&
            newItem is TargetSuperGroupResponse.Data.SuperGroup
        )
            return oldItem.isSelected == newItem.isSelected
        return true
    }
}
