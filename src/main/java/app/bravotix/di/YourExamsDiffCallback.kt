/*
 * Tells ListAdapter how to match old and new entries. Targets are the same item when their _id
 * values match, section titles are the same when their titles resolved with context are equal, and
 * mixed types never match. Contents are compared with ==, which decides whether a matched row is
 * rebound.
 */
package app.bravotix.di

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2

class YourExamsDiffCallback(
    private val context: Context
) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Target && newItem is Target) oldItem._id == newItem._id
        else if (oldItem is SectionTitleViewType2 && newItem is SectionTitleViewType2) oldItem.getTitle(
            context
        ) == newItem.getTitle(context)
        else false
    }

    /**
     * The lint check is suppressed because each branch first narrows both items to the same
     * concrete type before comparing them with ==.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Target && newItem is Target) oldItem == newItem
        else if (oldItem is SectionTitleViewType2 && newItem is SectionTitleViewType2) oldItem == newItem
        else false
    }
}
