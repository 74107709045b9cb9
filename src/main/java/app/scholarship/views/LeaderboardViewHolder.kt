/*
 * Hosts a nested vertical list of leaderboard entries inside one outer row. Each holder owns one
 * LeaderBoardAdapter. bindLeaderboard sets the layout manager, attaches that adapter and then
 * submits LeaderBoardData.data to it.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderBoardData
import databinding.ScholarshipLeaderboardRvBinding
import testpromotion.LeaderBoardAdapter

class LeaderboardViewHolder(private val binding: ScholarshipLeaderboardRvBinding) : RecyclerView.ViewHolder(binding.root) {
    private val adapter = LeaderBoardAdapter()

    fun bindLeaderboard(leaderBoardData: LeaderBoardData) {
        binding.leaderboardRv.apply {
            // Runs on every bind, so each rebind installs a fresh LinearLayoutManager on the
            // nested list.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            // The qualifier is needed because, inside apply, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@LeaderboardViewHolder.adapter
        }
        adapter.submitList(leaderBoardData.data)
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LeaderboardViewHolder {
            val binding: ScholarshipLeaderboardRvBinding = DataBindingUtil.inflate(
                inflater, R.layout.scholarship_leaderboard_rv, viewGroup, false
            )
            return LeaderboardViewHolder(binding)
        }
    }
}
