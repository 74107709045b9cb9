package app.masterclass.series

import androidx.recyclerview.widget.DiffUtil

import androidx.paging.Pager
import androidx.paging.PagingData

import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

class MasterclassMixedDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Items of the same kind are the same row when they are equal; items of different kinds never are.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Check if the old and new items are from the same category
        return when {
            oldItem is Lesson && newItem is Lesson -> {
                oldItem == newItem
            }

            oldItem is LessonsModel.Data && newItem is LessonsModel.Data -> {
                oldItem == newItem
            }

            oldItem is PagingData<*> && newItem is PagingData<*> -> {
                oldItem == newItem
            }

            oldItem is Pager<*, *> && newItem is Pager<*, *> -> {
                oldItem == newItem
            }

            else -> false
        }
    }

    /**
     * Same-type pairs of the four listed kinds always report changed contents, so those rows are
     * rebound on every diff. Any other pair reports unchanged.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is Lesson && newItem is Lesson -> {
                false
            }

            oldItem is LessonsModel.Data && newItem is LessonsModel.Data -> {
                false
            }

            oldItem is PagingData<*> && newItem is PagingData<*> -> {
                false
            }

            oldItem is Pager<*, *> && newItem is Pager<*, *> -> {
                false
            }

            else -> true
        }
    }
}
