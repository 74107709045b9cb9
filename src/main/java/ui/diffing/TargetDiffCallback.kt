/*
 * Lets DiffUtil compare list items of mixed types: two pyp Target classes and year-wise Test
 * entries. Only two items of the same one of these types can match, so any other pairing counts as
 * a removal plus an insertion. Identity is the id field of each type (_id for the common Target).
 */
package ui.diffing

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.tests.pypSubmodule.Target.Target

class TargetDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is Target && newItem is Target) {
            oldItem.id == newItem.id
        } else if (oldItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test && newItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test) {
            oldItem.id == newItem.id
        } else if (oldItem is com.dornerio.tbapp.models.common.Target && newItem is com.dornerio.tbapp.models.common.Target) {
            oldItem._id == newItem._id
        } else false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // For both Target types, matching ids also count as equal content, so differences in other
        // fields of a Target cause no rebind.
        return if (oldItem is Target && newItem is Target) {
            oldItem.id == newItem.id
        } else if (oldItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test && newItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test) {
            (oldItem.id == newItem.id) &&
                    (oldItem.status == newItem.status) &&
                    (oldItem.canUnlockTest == newItem.canUnlockTest)
        } else if (oldItem is com.dornerio.tbapp.models.common.Target && newItem is com.dornerio.tbapp.models.common.Target) {
            oldItem._id == newItem._id
        } else false
    }
}
