/*
 * Tells DiffUtil, for a list that mixes several row classes, whether two rows are the same entry
 * and whether that entry's shown data changed. Each row class is checked in its own branch, and a
 * row is only ever matched with a row of the same class. Any pair of differing classes, or of a
 * class not listed, returns false in both methods. The adapter then treats such a pair as a
 * removal plus an insertion.
 */
package courselist

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.course.category.UnEnrolledClassData
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.viewType.ValneTroHeaderItem
import com.dornerio.tbapp.models.viewType.TitleItem

class CourseDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is TitleItem && newItem is TitleItem){
            oldItem.title == newItem.title
        } else if(oldItem is ValneTroHeaderItem && newItem is ValneTroHeaderItem){
            oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle
        } else if (oldItem is TestPassNoticeItem && newItem is TestPassNoticeItem) {
            oldItem.daysLeftToExpire == newItem.daysLeftToExpire
        } else if(oldItem is UnEnrolledClassData && newItem is UnEnrolledClassData)
            // An unenrolled course counts as changed only when its id or lastEnrollmentDate
            // differs, so an edit to any other course field does not rebind the row.
            oldItem.course._id == newItem.course._id && oldItem.course.classProperties.classType.lastEnrollmentDate ==
                newItem.course.classProperties.classType.lastEnrollmentDate
        else if(oldItem is EnrolledClassData && newItem is EnrolledClassData)
            // An enrolled row rebinds when its id, progress.count or classFrom differs. For
            // example, progress going from 3 to 4 on the same id is a content change of the same
            // row.
            oldItem.classes._id == newItem.classes._id && oldItem.progress.count ==
                newItem.progress.count && oldItem.classes.classProperties.classType.classFrom ==
                newItem.classes.classProperties.classType.classFrom
        else false
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if(oldItem is TitleItem && newItem is TitleItem){
            oldItem.title == newItem.title
        } else if(oldItem is ValneTroHeaderItem && newItem is ValneTroHeaderItem){
            // Any two header items are the same row, so a new title or subtitle updates the header
            // in place rather than replacing it.
            true
        } else if (oldItem is TestPassNoticeItem && newItem is TestPassNoticeItem) {
            // A notice is identified by its expired flag. A change from false to true replaces the
            // row, while a change in daysLeftToExpire alone updates it in place.
            oldItem.expired == newItem.expired
        } else if(oldItem is UnEnrolledClassData && newItem is UnEnrolledClassData)
            oldItem.course._id == newItem.course._id
        else if(oldItem is EnrolledClassData && newItem is EnrolledClassData)
            oldItem.classes._id == newItem.classes._id
        else false
    }
}
