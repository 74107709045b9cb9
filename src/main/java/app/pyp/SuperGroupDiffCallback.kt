package app.pyp

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse

/**
 * Utility callback class to handle change in data and call change in Adapter item change
 * */
class SuperGroupDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Returns true for every pair of items, whatever their types.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is TargetSuperGroupResponse.Data.SuperGroup &&
            newItem is TargetSuperGroupResponse.Data.SuperGroup
        )
            oldItem.isSelected == newItem.isSelected
        return true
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
