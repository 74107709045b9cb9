package livepanellist

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper

/**
 * Diff of live-panel rows: the same test when the ids match, unchanged while every field is equal.
 */
class LivePanelDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        oldItem is LivePanelDataWrapper && newItem is LivePanelDataWrapper && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        oldItem is LivePanelDataWrapper && newItem is LivePanelDataWrapper && oldItem == newItem
}
