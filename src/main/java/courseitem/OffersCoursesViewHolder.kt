/*
 * Shows a list of items, each cast to Course, in a sideways nested RecyclerView whose adapter is
 * built anew on each bind. Each card is a CourseListViewHolder created with an empty screen tag
 * and bound with a null first argument. create() inflates the row layout, which must contain the
 * rv list.
 */
package courseitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.coursesCategory.Course
import results.CourseListViewHolder

/** A row of popular courses on offer, scrolled sideways; each is a course card. */
class OffersCoursesViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    private val coursesRv: RecyclerView = view.findViewById(R.id.rv)

    fun bind(courses: ArrayList<Any>) {
        // Each bind replaces the layout manager and the adapter, so a reused holder shows only the
        // latest list.
        coursesRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        coursesRv.adapter = object : RecyclerView.Adapter<CourseListViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CourseListViewHolder.create(context, LayoutInflater.from(parent.context), parent, "")

            override fun onBindViewHolder(holder: CourseListViewHolder, position: Int) =
                holder.bind(null, courses[position] as Course)

            override fun getItemCount() = courses.size
        }
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            OffersCoursesViewHolder(context, inflater.inflate(R.layout.offers_item_popular_course, parent, false))
    }
}
