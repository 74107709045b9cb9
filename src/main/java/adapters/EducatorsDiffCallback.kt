/*
 * Tells DiffUtil how to compare EducatorsInfo rows, with identity decided by equals and contents
 * by name.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.EducatorsInfo

class EducatorsDiffCallback: DiffUtil.ItemCallback<Any>(){

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if(oldItem is EducatorsInfo && newItem is EducatorsInfo) {
            return oldItem == newItem
        }
        // Any pair that is not two EducatorsInfo, mixed types included, counts as the same item
        // with the same contents, so DiffUtil reports no change for it.
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if(oldItem is EducatorsInfo && newItem is EducatorsInfo) {
            return oldItem.name == newItem.name
        }
        return true
    }
}
