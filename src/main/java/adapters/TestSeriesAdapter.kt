/*
 * Lists test series section tests in a RecyclerView as ScholarshipTestViewHolder rows, using the
 * scholarship_test_item layout id as the view type; TestSeriesDiffCallback handles diffing.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.select.holders.ScholarshipTestViewHolder

import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.select.R

class TestSeriesAdapter :
    ListAdapter<Any, RecyclerView.ViewHolder>(TestSeriesDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Items other than TestSeriesSectionTest get type 0.
        return when (getItem(position) as Any) {
            is TestSeriesSectionTest -> R.layout.scholarship_test_item
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is ScholarshipTestViewHolder -> holder.bind(item as TestSeriesSectionTest)
        }
    }

    /**
     * Only the scholarship layout id is handled; type 0 hits the null branch and the !! throws a
     * NullPointerException, so the list must hold only TestSeriesSectionTest items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.scholarship_test_item -> ScholarshipTestViewHolder.create(parent.context, inflater, parent)
            else -> null
        }!!
    }
}
