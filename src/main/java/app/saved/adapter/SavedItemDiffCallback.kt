/*
 * Items and chapters match only their own class by id. contentsSame then decides whether a matched
 * row is rebound.
 */
package app.saved.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.savedItems.SavedItemChapter
import com.dornerio.tbapp.models.savedItems.SavedItemData

/** Saved rows (items and chapters) are the same row while their ids are. */
class SavedItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * A SavedItemData never matches a SavedItemChapter, even when their ids are equal.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is SavedItemData && newItem is SavedItemData -> oldItem.id == newItem.id
        oldItem is SavedItemChapter && newItem is SavedItemChapter -> oldItem.id == newItem.id
        else -> false
    }

    /**
     * The lint check is silenced because contents are compared with equals on Any.
     */
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
