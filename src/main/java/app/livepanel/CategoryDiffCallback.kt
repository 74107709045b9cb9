/*
 * Tells the list differ whether two panel entries are the same entry and whether their shown
 * contents match, comparing Category items by equality.
 */
package app.livepanel

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category

class CategoryDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Any pair that is not two Categories, such as the more-categories entry, is reported as
        // unchanged in content.
        return if (oldItem is Category && newItem is Category)
            oldItem == newItem
        else true
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Category && newItem is Category)
            oldItem == newItem
        else oldItem == newItem
    }
}
