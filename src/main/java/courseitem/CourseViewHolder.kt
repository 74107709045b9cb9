package courseitem

import android.content.Context
import bindings.CourseItemBinding
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import dl.CourseSearchViewModel

/**
 * A course the student hasn't enrolled in, in a course list: the course card, and a tap opens the
 * course's selling page, which is told the screen the list is on.
 */
class CourseViewHolder(
    context: Context,
    itemBinding: CourseItemBinding,
    private val fromScreen: String
) : app.course.ui.CourseViewHolder(context, itemBinding as databinding.CourseItemBinding) {

    override val binding: databinding.CourseItemBinding = itemBinding as databinding.CourseItemBinding

    fun bind(viewModel: CourseSearchViewModel, course: Course) {
        bind(course)
        itemView.setOnClickListener {
            VelviRaActivity.start(itemView.context, course._id, false, fromScreen = fromScreen)
        }
    }
}
