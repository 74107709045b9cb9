/*
 * Tells DiffUtil how to match TestSeries and LatestTestSeries rows between two list versions. Both
 * methods compare the same field set for each type, so a row that counts as the same item is
 * always also reported as unchanged.
 */
package testseries

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.LatestTestSeries

/**
 * Only pairs of the same model type are compared field by field. A pair of different classes
 * is never the same item; any other pair counts as the same item with the same contents.
 */
class TestSeriesDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Class equality is only the starting value. For two TestSeries or two LatestTestSeries it
        // is overwritten by the field check below.
        var isTheSame = oldItem.javaClass == newItem.javaClass
        if (oldItem is TestSeries && newItem is TestSeries) {
            // Identity includes name and the other listed fields. So a TestSeries with id 5
            // renamed from A to B is not the same item, and DiffUtil removes the old row and
            // inserts a new one instead of rebinding it.
            isTheSame = oldItem.id == newItem.id
                    && oldItem.colourHex == newItem.colourHex
                    && oldItem.freeTestCount == newItem.freeTestCount
                    && oldItem.studentStats.testsAttempted == newItem.studentStats.testsAttempted
                    && oldItem.name == newItem.name
        }
        if (oldItem is LatestTestSeries && newItem is LatestTestSeries) {
            isTheSame = oldItem.id == newItem.id
                    && oldItem.freeTestCount == newItem.freeTestCount
                    && oldItem.paidTestCount == newItem.paidTestCount
                    && oldItem.colourHex == newItem.colourHex
                    && oldItem.icon == newItem.icon
        }


        return isTheSame
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // DiffUtil calls this only after areItemsTheSame returned true. The true default covers
        // every pair that is not two of the same model type.
        var isTheSame = true
        if (oldItem is TestSeries && newItem is TestSeries) {
            isTheSame = oldItem.id == newItem.id
                    && oldItem.colourHex == newItem.colourHex
                    && oldItem.freeTestCount == newItem.freeTestCount
                    && oldItem.studentStats.testsAttempted == newItem.studentStats.testsAttempted
                    && oldItem.name == newItem.name
        }
        if (oldItem is LatestTestSeries && newItem is LatestTestSeries) {
            isTheSame = oldItem.id == newItem.id
                    && oldItem.freeTestCount == newItem.freeTestCount
                    && oldItem.paidTestCount == newItem.paidTestCount
                    && oldItem.colourHex == newItem.colourHex
                    && oldItem.icon == newItem.icon
        }

        return isTheSame
    }

}
