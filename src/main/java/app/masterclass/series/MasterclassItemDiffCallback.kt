/*
 * Decides for a RecyclerView list differ whether two rows of mixed types are the same item and
 * have the same content, keying groups by id and lessons by _id.
 */
package app.masterclass.series

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson

class MasterclassItemDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is MCSuperGroup && newItem is MCSuperGroup){
            oldItem.id == newItem.id
        }else if(oldItem is Lesson && newItem is Lesson){
            oldItem._id == newItem._id
        }else {
            // Pairs of different types also land here, so they match only when their hash codes
            // are equal.
            oldItem.hashCode() == newItem.hashCode()
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is MCSuperGroup && newItem is MCSuperGroup){
            oldItem == newItem
        }else if(oldItem is Lesson && newItem is Lesson){
            if(oldItem == newItem || oldItem.reminderFlag == newItem.reminderFlag) true
            else false
        }else {
            oldItem.hashCode() == newItem.hashCode()
        }
    }
}
