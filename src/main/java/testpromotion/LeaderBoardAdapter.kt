/*
 * A ListAdapter that creates LeaderboardItemViewHolder rows and binds each one to its item,
 * letting DiffUtil work out the changes between submitted lists.
 */
package testpromotion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.scholarship.views.LeaderboardItemViewHolder
import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderboardItem

/** Rows of a scholarship test's merit list, one student each. */
class LeaderBoardAdapter : ListAdapter<LeaderboardItem, LeaderboardItemViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LeaderboardItemViewHolder.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: LeaderboardItemViewHolder, position: Int) =
        holder.bindItem(getItem(position))

    private object Diff : DiffUtil.ItemCallback<LeaderboardItem>() {
        // A row counts as the same entry only when rank and name both match, so two students
        // sharing a rank stay distinct. Contents are compared with LeaderboardItem's equals, so
        // any changed field rebinds the row.
        override fun areItemsTheSame(oldItem: LeaderboardItem, newItem: LeaderboardItem) =
            oldItem.rank == newItem.rank && oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: LeaderboardItem, newItem: LeaderboardItem) = oldItem == newItem
    }
}
