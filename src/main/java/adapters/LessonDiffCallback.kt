package adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson

/**
 * Lessons are matched on _id and compared on reminderFlag. Any pair that is not two lessons counts
 * as the same, unchanged item only when the two are equal.
 */
class LessonDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is Lesson && newItem is Lesson){
            oldItem._id == newItem._id
        } else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is Lesson && newItem is Lesson){
            oldItem.reminderFlag == newItem.reminderFlag
        } else oldItem == newItem
    }
}
