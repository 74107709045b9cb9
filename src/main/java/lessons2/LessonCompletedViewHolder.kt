/*
 * Recycler row that shows a completed lesson's name, taken from either of two lesson models. The
 * companion's create inflates the row layout with data binding and wraps it in a holder. factory
 * pairs that layout with create so RowFactory can build these rows.
 */
package lessons2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.lesson.LessonCompletedItem
import lessonbinding.LessonCompletedItemBinding
import app.download.RowFactory
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonCompleted

class LessonCompletedViewHolder(
    context: Context,
    private val binding: LessonCompletedItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(lessonCompletedItem: LessonCompletedItem) {
        binding.lessonName.text = lessonCompletedItem.lessonName
    }

    /** A completed lesson as the course dashboard lists it: its title. */
    fun bind(lessonCompleted: LessonCompleted) {
        binding.lessonName.text = lessonCompleted.title
    }

    companion object {

        val layoutRes = R.layout.lesson_completed_item

        /**
         * create is passed by reference, so RowFactory calls it with a context, inflater and
         * container whenever it needs a row for layoutRes.
         */
        val factory = RowFactory(layoutRes, ::create)

        fun create(
            context: Context,
            layoutInflater: LayoutInflater,
            container: ViewGroup
        ): LessonCompletedViewHolder {
            // attachToRoot is false, so the RecyclerView, not this call, adds the row to the
            // container.
            val binding = DataBindingUtil.inflate<LessonCompletedItemBinding>(
                layoutInflater,
                layoutRes,
                container,
                false
            )

            return LessonCompletedViewHolder(context, binding)
        }
    }
}
