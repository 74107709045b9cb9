/*
 * Tells ListAdapter which exam screen rows are the same item and whether their contents changed.
 * Only lesson data pairs and masterclass series pairs can match as the same item, so rows of any
 * other kind are removed and reinserted on each submission.
 */
package examscreen

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

class ExamScreenDiffCallback : DiffUtil.ItemCallback<Any>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Lesson items are always treated as changed so they get rebound
        var isTheSame = !(oldItem is Lesson && newItem is Lesson ||
                oldItem is LessonsModel.Data && newItem is LessonsModel.Data)

        // Series pairs skip the lesson rule above and compare only their properties, so changes in
        // other fields do not mark them as changed.
        if (oldItem is MasterclassSeries && newItem is MasterclassSeries) {
            isTheSame = oldItem.properties == newItem.properties
        }
        return isTheSame
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Any two LessonsModel.Data items count as the same item, so that row updates in place.
        if (oldItem is LessonsModel.Data && newItem is LessonsModel.Data)
            return true
        else if (oldItem is MasterclassSeries && newItem is MasterclassSeries) {
            return oldItem==newItem
        }
        return false
    }
}
