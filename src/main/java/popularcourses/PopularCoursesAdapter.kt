/*
 * Mixes two row kinds in one list of Any, fixed at construction. The layout resource id doubles as
 * the view type, so getItemViewType and onCreateViewHolder agree on which holder to build.
 * onBindViewHolder then casts each item to the type its holder expects.
 */
package popularcourses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.select.holders.PopularCourseCardHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.models.coursesCategory.Course

/** Home's popular courses row: a card per course, then the [ButtonItem] card that opens the courses tab. */
class PopularCoursesAdapter(private val items: List<Any>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every entry that is not a ButtonItem must be a Course, since onBindViewHolder casts it to
     * one.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is ButtonItem) R.layout.item_popular_courses_button else PopularCourseCardHolder.layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == R.layout.item_popular_courses_button)
            ButtonHolder(inflater.inflate(viewType, parent, false))
        else PopularCourseCardHolder.create(inflater, parent, "Home")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is PopularCourseCardHolder) holder.bind(item as Course)
        else if (holder is ButtonHolder) holder.bind(item as ButtonItem)
    }

    override fun getItemCount(): Int = items.size

    private inner class ButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val text: TextView = view.findViewById(R.id.title)

        fun bind(item: ButtonItem) {
            text.text = item.text
            // Only a DashboardActivity host reacts. With any other context the as? cast gives null
            // and the tap does nothing. Tab 2 is passed with no extra data.
            itemView.setOnClickListener { (context as? DashboardActivity)?.switchToTab(2, null) }
        }
    }
}
