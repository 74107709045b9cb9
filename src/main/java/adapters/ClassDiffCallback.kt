/*
 * Matches Classe rows for DiffUtil by course _id and treats a row as unchanged while its course
 * logo stays equal.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.customGroups.Classe

class ClassDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Any pair that is not two Classe counts as different items.
        return if(oldItem is Classe && newItem is Classe) oldItem.course._id == newItem.course._id else false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is Classe && newItem is Classe) oldItem.course.courseLogo == newItem.course.courseLogo else false
    }

}
