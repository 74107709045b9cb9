package im

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.download.CourseDashboardListener
import app.download.RowFactory
import com.dornerio.tbapp.R

/** The "view more" row under a course dashboard's unfinished lessons: tapping it lists them all. */
class LessonIncompletedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(listener: CourseDashboardListener) {
        itemView.findViewById<View>(R.id.titleTv).visibility = View.GONE
        itemView.setOnClickListener { listener.onViewMoreItemViewTypeClicked() }
    }

    companion object {
        val factory = RowFactory(R.layout.item_view_more) { _, inflater, parent ->
            LessonIncompletedViewHolder(inflater.inflate(R.layout.item_view_more, parent, false))
        }
    }
}
