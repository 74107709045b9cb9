/*
 * Fills the select dashboard's rank row: bind shows myRank through dash_my_rank, or hides the text
 * when there is no rank.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisRankAndScoreData

/** The select dashboard's rank card: the student's rank in the class, hidden until there is one. */
class RankScoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val statTv: TextView = view.findViewById(R.id.stat_tv)

    fun bind(data: ClassAnalysisRankAndScoreData) {
        val rank = data.myRank
        // Set on every bind because a recycled holder may still be GONE from an earlier item
        // without a rank.
        statTv.visibility = if (rank == null) View.GONE else View.VISIBLE
        // The text is written only when shown; a hidden view keeps whatever it held before.
        if (rank != null) statTv.text = itemView.context.getString(R.string.dash_my_rank, rank)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            RankScoreViewHolder(inflater.inflate(R.layout.item_select_dashboard_study_stats_rank_score, parent, false))
    }
}
