/*
 * Compares chapter list items for ListAdapter. Two LanneVexCards are the same item when equal, and
 * have the same contents when id and progress match; every other pair is compared by hashCode in
 * both checks.
 */
package study.chapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard

class ChapterItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is LanneVexCard && newItem is LanneVexCard)
            oldItem == newItem
        else
            oldItem.hashCode() == newItem.hashCode()

    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is LanneVexCard && newItem is LanneVexCard)
            oldItem.id == newItem.id && oldItem.progress == newItem.progress
        else
            oldItem.hashCode() == newItem.hashCode()
    }
}
