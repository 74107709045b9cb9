/*
 * Fills the select dashboard's class-progress row: bind turns classProgress into one whole-number
 * percent that the text and the progress bar both show.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassProgressData
import android.widget.ProgressBar

/** The select dashboard's progress card: how much of the class is done, as text and a bar. */
class ClassProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val statTv: TextView = view.findViewById(R.id.stat_tv)
    private val progressBar: ProgressBar = view.findViewById(R.id.class_progress_pb)
    fun bind(data: ClassProgressData) {
        // A null progress counts as 0, and toInt drops the fraction: 67.9 becomes 67, never
        // rounded up.
        val percent = (data.classProgress ?: 0.0).toInt()
        statTv.text = itemView.context.getString(R.string.dash_class_progress, percent)
        // The bar and the text use the same number, so they always agree.
        progressBar.progress = percent
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            ClassProgressViewHolder(inflater.inflate(R.layout.item_select_dashboard_class_progress, parent, false))
    }
}
