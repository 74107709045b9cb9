/*
 * Fills the select dashboard's leaderboard row: bind writes leaderboardLength into the
 * dash_leaderboard_size string.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassLeaderboardItemList

/** The select dashboard's leaderboard card: how many students it ranks. */
class LeaderboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder, so bind does no view search.
     */
    private val statTv: TextView = view.findViewById(R.id.stat_tv)

    fun bind(data: ClassLeaderboardItemList) {
        // Only the count is shown; this holder binds none of the ranked students themselves.
        statTv.text = itemView.context.getString(R.string.dash_leaderboard_size, data.leaderboardLength)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            LeaderboardViewHolder(inflater.inflate(R.layout.item_select_dashboard_leaderboard_rv, parent, false))
    }
}
