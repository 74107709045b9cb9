/*
 * Binds one class-level leaderboard row by passing its binding's rank, name, score and picture
 * views, with the Ranker, to bindRanker.
 */
package app.liveclass.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.liveclass.databinding.ItemClassLevelLeaderboardBinding
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

/** A row of a live class leaderboard. */
class RankerViewHolder(private val binding: ItemClassLevelLeaderboardBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(ranker: Ranker) {
        bindRanker(ranker, binding.rankText, binding.nameText, binding.scoreText, binding.profileImage)
    }
}
