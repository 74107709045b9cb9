/*
 * Fills a heading and a bulleted skill list from the item. The skill list is hidden when there are
 * none. create inflates the layout directly.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem

/** The "what is covered" heading of a skill course, with the skills it teaches. */
class CourseWhatIsCoveredTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.covered_title_tv)
    private val skills: TextView = view.findViewById(R.id.covered_skills_tv)

    fun bind(item: CourseWhatIsCoveredTitleItem) {
        // The title is a string resource id. Zero means no title, and the view keeps whatever text
        // it already shows.
        if (item.title != 0) title.setText(item.title)
        // For example, ["Excel", "SQL"] becomes "• Excel", a newline, then "• SQL". A null list
        // gives an empty text, and the line below hides it.
        skills.text = item.learnSkill.orEmpty().joinToString("\n") { "• $it" }
        skills.visibility = if (item.learnSkill.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        val layoutRes = R.layout.velvi_ra_what_is_covered_title

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            CourseWhatIsCoveredTitleViewHolder(inflater.inflate(layoutRes, parent, false))
    }
}
