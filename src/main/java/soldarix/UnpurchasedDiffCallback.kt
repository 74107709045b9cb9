/*
 * Compares unpurchased module items by their cta value for DiffUtil. When either item is some
 * other type, the pair counts as the same item with the same contents.
 */
package soldarix

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType

class UnpurchasedDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is UnpurchasedModuleItemViewType && newItem is UnpurchasedModuleItemViewType -> oldItem.cta == newItem.cta
            else -> true
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            // Contents use the same cta check, so a change only in other fields does not trigger a
            // rebind.
            oldItem is UnpurchasedModuleItemViewType && newItem is UnpurchasedModuleItemViewType -> oldItem.cta == newItem.cta
            else -> true
        }
    }
}
