/*
 * Fills one leaderboard row from a LeaderboardItem: rank, name, marks out of total marks, an
 * optional profile picture and a reward line. bindItem sets the text, then calls loadProfileImage
 * and bindRewards. bindRewards first makes both reward views visible, because a recycled row keeps
 * whatever visibility an earlier item set.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderboardItem
import app.common.ViewHelper
import databinding.ScholarshipLeaderboardItemBinding
import java.text.DecimalFormat

class LeaderboardItemViewHolder(private val binding: ScholarshipLeaderboardItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindItem(leaderboardItem: LeaderboardItem) {
        binding.rank.text = "${leaderboardItem.rank}"
        binding.name.text = "${leaderboardItem.name}"

        // "#.##" keeps at most two decimals and drops trailing zeros: marks 72.5 with totalMarks
        // 100 shows "72.5/100", 80.0 shows "80/100", 72.456 shows "72.46/100".
        val df = DecimalFormat("#.##")
        binding.marks.text = df.format(leaderboardItem.marks) + "/${leaderboardItem.totalMarks}"
        loadProfileImage(leaderboardItem.dp)
        bindRewards(leaderboardItem)
    }

    fun loadProfileImage(url: String?) {
        // A null url leaves the image view as it was; otherwise the image loads with
        // default_user_dp as the fallback.
        url?.let { ViewHelper.loadImageWithHttps(itemView.context, binding.leaderBoardImage, it, R.drawable.default_user_dp) }
    }

    fun bindRewards(leaderboardItem: LeaderboardItem) {
        binding.reward.visibility = View.VISIBLE
        binding.rewardText.visibility = View.VISIBLE
        // A "kind" reward hides the amount view and puts the reward into the {prizeName} slot of
        // the won string. Any other type shows the reward as the amount and clears the caption.
        if (leaderboardItem.scholRewardType == "kind") {
            binding.reward.visibility = View.GONE
            binding.rewardText.text = itemView.context.getString(R.string.won).replace("{prizeName}", "${leaderboardItem.scholReward}")
        } else {
            binding.reward.text = "${leaderboardItem.scholReward}"
            binding.rewardText.text = ""
        }
        // Checked after the branch so it overrides both; INVISIBLE, unlike GONE, still keeps the
        // space of the two views in the layout.
        if (leaderboardItem.scholReward == null) {
            binding.reward.visibility = View.INVISIBLE
            binding.rewardText.visibility = View.INVISIBLE
        }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LeaderboardItemViewHolder {
            val binding: ScholarshipLeaderboardItemBinding = DataBindingUtil.inflate(
                inflater, R.layout.scholarship_leaderboard_item, viewGroup, false
            )
            return LeaderboardItemViewHolder(binding)
        }
    }
}
