/*
 * Fills the course-not-started row: bind puts the classFrom value into the dash_course_not_started
 * string.
 */
package selectdashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.selectDashboard.CourseNotStarted

/** Shown before the course's classes begin: the date they start from. */
class CourseNotStartedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder, so bind does no view search.
     */
    private val statTv: TextView = view.findViewById(R.id.stat_tv)

    fun bind(data: CourseNotStarted) {
        // A null classFrom is passed as an empty string, so the formatted text never shows "null".
        statTv.text = itemView.context.getString(R.string.dash_course_not_started, data.classFrom ?: "")
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            CourseNotStartedViewHolder(inflater.inflate(R.layout.item_select_dashboard_course_not_started, parent, false))
    }
}
