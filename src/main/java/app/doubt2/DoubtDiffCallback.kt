/*
 * Compares items by equality for both identity and contents. Two items match only if both are
 * DoubtChapterItem values that are equal, so items of any other type never match.
 */
package app.doubt2

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.dnd.DoubtChapterItem

class DoubtDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem is DoubtChapterItem && newItem is DoubtChapterItem && oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem is DoubtChapterItem && newItem is DoubtChapterItem && oldItem == newItem
    }
}
