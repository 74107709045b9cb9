package app.dashboard.adapter

import androidx.recyclerview.widget.DiffUtil

internal class ObjectDiffCallback() : DiffUtil.ItemCallback<Any>() {
    /**
     * Never matches, so DiffUtil treats every item as removed and reinserted.
     */
    override fun areItemsTheSame(old: Any, new: Any): Boolean {
        return false
    }

    // Always reports a change, so every item is rebound on each submitted list.
    override fun areContentsTheSame(old: Any, new: Any): Boolean {
        return false
    }
}
