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
     * Also true for every pair, so a content change alone never triggers a rebind through this
     * callback.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is TargetSuperGroupResponse.Data.SuperGroup &&
            newItem is TargetSuperGroupResponse.Data.SuperGroup
        )
            oldItem.isSelected == newItem.isSelected
        return true
    }
}
