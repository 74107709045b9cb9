/*
 * Tells DiffUtil how to compare a mixed list holding LandingScreenSearch, VaultGridParent and
 * SavedItemData objects.
 */
package app.home.explore

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.vault.VaultGridParent
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch

class VaultItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * Only a pair of LandingScreenSearch items, compared with equals, counts as the same item.
     * Every other pair is reported as different, so DiffUtil treats the change as a removal plus
     * an insertion.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        when {
            oldItem is LandingScreenSearch && newItem is LandingScreenSearch -> oldItem == newItem
            oldItem is VaultGridParent && newItem is VaultGridParent -> false
            oldItem is SavedItemData && newItem is SavedItemData -> false
            else -> false
        }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is LandingScreenSearch && newItem is LandingScreenSearch -> true
            oldItem is VaultGridParent && newItem is VaultGridParent -> true
            // Saved items count as equal in content when their ids match, whatever their other
            // fields hold.
            oldItem is SavedItemData && newItem is SavedItemData -> {
                oldItem.id == newItem.id
            }
            else -> false
        }
    }
}
