/*
 * Binds one top-leaderboard row by passing its binding's rank, name, score and picture views, with
 * the Ranker, to bindRanker, which does all the work.
 */
package app.liveclass.viewholders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.databinding.ItemClassTopLeaderboardBinding
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

/** A row of a live class leaderboard. */
class TopLeaderboardViewHolder(private val binding: ItemClassTopLeaderboardBinding, private val context: Context) : RecyclerView.ViewHolder(binding.root) {

    fun bind(ranker: Ranker) {
        bindRanker(ranker, binding.rankText, binding.nameText, binding.scoreText, binding.profileImage)
    }
}
