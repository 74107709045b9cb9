/*
 * Wraps CourseViewHolder around a CourseItemBinding inflated for the parent, so the base holder's
 * binding draws each course card.
 */
package results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.course.ui.CourseViewHolder
import com.dornerio.tbapp.models.coursesCategory.Course
import databinding.CourseItemBinding

/** A course search result: the course card ([CourseViewHolder]); [category] is not shown. */
class CourseListViewHolder(context: Context, override val binding: CourseItemBinding) :
    CourseViewHolder(context, binding) {

    /**
     * Only the course is passed on to the base bind.
     */
    fun bind(category: String?, course: Course) = bind(course)

    companion object {
        // Inflates without attaching to the parent, because RecyclerView adds rows itself.
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup, fromScreen: String) =
            CourseListViewHolder(context, CourseItemBinding.inflate(inflater, parent, false))
    }
}
