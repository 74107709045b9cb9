/*
 * Fills the select dashboard's accuracy row: create inflates its layout, and bind shows myAccuracy
 * through dash_my_accuracy or hides the text when there is none.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisQuestionAttemptedAndAnalysisData

/** The select dashboard's accuracy card: the student's accuracy over the questions attempted. */
class AttemptedAccuracyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val statTv: TextView = view.findViewById(R.id.stat_tv)

    fun bind(data: ClassAnalysisQuestionAttemptedAndAnalysisData) {
        val accuracy = data.myAccuracy
        // Visibility is set on every bind, not only when hiding, because a recycled holder may
        // still be GONE from an item without accuracy.
        statTv.visibility = if (accuracy == null) View.GONE else View.VISIBLE
        if (accuracy != null) statTv.text = itemView.context.getString(R.string.dash_my_accuracy, accuracy)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            AttemptedAccuracyViewHolder(inflater.inflate(R.layout.item_select_dashboard_attempted_and_accuracy, parent, false))
    }
}
