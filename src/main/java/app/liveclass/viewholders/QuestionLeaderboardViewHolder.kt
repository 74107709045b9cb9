/*
 * Binds one leaderboard row by handing this layout's rank, name, score and picture views, with the
 * Ranker, to the shared bindRanker.
 */
package app.liveclass.viewholders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.databinding.ItemQuestionLeaderboardBinding
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker

/** A row of a live class leaderboard. */
class QuestionLeaderboardViewHolder(private val binding: ItemQuestionLeaderboardBinding, private val context: Context) : RecyclerView.ViewHolder(binding.root) {

    fun bind(ranker: Ranker) {
        // The same call fills the rows of RankerViewHolder and TopLeaderboardViewHolder.
        bindRanker(ranker, binding.rankText, binding.nameText, binding.scoreText, binding.profileImage)
    }
}
