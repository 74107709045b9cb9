/*
 * Shows one search result row, listing each target's title as a TextView built in code inside a
 * LinearLayout found by id.
 */
package trendingexams

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsData

/** The exams a search found, one title per line. */
class TrendingExamsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rows: LinearLayout = itemView.findViewById(R.id.trending_exams_ll)

    fun bind(item: TrendingExamsData) {
        // The holder is recycled, so the previous item's rows are cleared first.
        rows.removeAllViews()
        item.targets.forEach { target ->
            rows.addView(TextView(itemView.context).apply {
                text = target.properties.title
                // These are pixels, not dp.
                setPadding(32, 16, 32, 16)
            })
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the view itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            TrendingExamsViewHolder(inflater.inflate(R.layout.item_trending_exams_rv, parent, false))
    }
}
