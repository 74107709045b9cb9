/*
 * Answers false to both DiffUtil checks, so every submitted Ranker list replaces all old rows with
 * newly inserted ones.
 */
package app.liveclass.adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

class LeaderboardDiffCallback : DiffUtil.ItemCallback<Ranker>() {
    override fun areItemsTheSame(oldItem: Ranker, newItem: Ranker): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Ranker, newItem: Ranker): Boolean {
        return false
    }
}
