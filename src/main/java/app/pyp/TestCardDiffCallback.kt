package app.pyp

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse

/**
 * Diff of the test cards of one year: the same test when the ids match.
 */
class TestCardDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test &&
            newItem is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test
        ) return oldItem._id == newItem._id
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem
}
