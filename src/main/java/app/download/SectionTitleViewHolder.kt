/*
 * Holds one section title TextView, found once when the holder is built, and fills it from the
 * item on each bind.
 */
package app.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.overview.CourseOverviewSectionTitle

/** The title row above one section of a course's overview. */
class SectionTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.section_title_tv)

    fun bind(item: CourseOverviewSectionTitle) {
        // A null title shows as empty text, which also clears a title left from a recycled row.
        title.text = item.title.orEmpty()
    }

    companion object {
        val layoutId = R.layout.velvi_ra_section_title

        /**
         * Inflated without attaching to the parent, since RecyclerView adds the view itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            SectionTitleViewHolder(inflater.inflate(layoutId, parent, false))
    }
}
