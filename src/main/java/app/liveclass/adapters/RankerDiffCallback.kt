/*
 * Returns false for both DiffUtil checks, so each new Ranker list shows up as removals and
 * insertions rather than moves or updates.
 */
package app.liveclass.adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

class RankerDiffCallback : DiffUtil.ItemCallback<Ranker>() {
    override fun areItemsTheSame(oldItem: Ranker, newItem: Ranker): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Ranker, newItem: Ranker): Boolean {
        return false
    }
}
