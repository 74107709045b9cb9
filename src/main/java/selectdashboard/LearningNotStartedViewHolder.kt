/*
 * Fills the learning-not-started row with the fixed dash_learning_not_started text.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.LearningNotStarted

/** Shown while the student has not begun any lesson of the course. */
class LearningNotStartedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val statTv: TextView = view.findViewById(R.id.stat_tv)

    /**
     * data is not read: every item of this type shows the same text, which is set again on each
     * bind.
     */
    fun bind(data: LearningNotStarted) {
        statTv.setText(R.string.dash_learning_not_started)
    }

    companion object {
        /**
         * Inflated unattached; the RecyclerView adds the row to the parent itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            LearningNotStartedViewHolder(inflater.inflate(R.layout.item_select_dashboard_learning_not_started, parent, false))
    }
}
