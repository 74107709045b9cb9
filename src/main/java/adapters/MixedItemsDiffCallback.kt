/*
 * Compares the items of a mixed list for DiffUtil: three model types are matched by equals and
 * everything else by runtime class, and the contents check then decides whether a matched row is
 * rebound.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDateResponse

/**
 * Only DailyScheduleDateResponse, ScholarshipTest and InstalmentDetails get identity checks. Any
 * other pair counts as the same item when both are of the same class.
 */
class MixedItemsDiffCallback : DiffUtil.ItemCallback<Any>(){

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if(oldItem is DailyScheduleDateResponse && newItem is DailyScheduleDateResponse){
            return oldItem == newItem
        }

        if (oldItem is ScholarshipTest && newItem is ScholarshipTest) {
            return oldItem == newItem
        }

        if (oldItem is InstalmentDetails && newItem is InstalmentDetails) {
            return oldItem == newItem
        }

        // Two different Strings, say old "A" and new "B", count as the same item here, and
        // areContentsTheSame then finds them unequal, so DiffUtil reports a change at that
        // position instead of a removal and an insertion.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if(oldItem is DailyScheduleDateResponse && newItem is DailyScheduleDateResponse){
            return oldItem.dailyScheduleDateList == newItem.dailyScheduleDateList
        }

        // Lesson items are matched as the same item by class alone, and are then compared by id
        // and lessonResponse here.
        if(oldItem is LessonItemViewType && newItem is LessonItemViewType){
            return oldItem.id == newItem.id && oldItem.lessonResponse == newItem.lessonResponse
        }

        // Only the data field decides whether a scholarship test has changed.
        if(oldItem is ScholarshipTest && newItem is ScholarshipTest){
            return oldItem.data == newItem.data
        }

        if(oldItem is InstalmentDetails && newItem is InstalmentDetails){
            return (oldItem == newItem) &&
                    (oldItem._id == newItem._id) &&
                    (oldItem.paidAmount == newItem.paidAmount) &&
                    (oldItem.pendingAmount == newItem.pendingAmount)
        }

        // Pairs not matched above are compared with equals, so DiffUtil rebinds them when they
        // differ.
        return oldItem == newItem
    }
}
