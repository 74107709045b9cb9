/*
 * Maps a mixed list of test series models to two row layouts. getItemViewType picks a layout
 * resource id for each item, onCreateViewHolder turns that id into a holder, and onBindViewHolder
 * casts the item to the model that holder binds. Layout ids double as view types, so any new id
 * must be handled in both places.
 */
package testseries

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.LatestTestSeries
import enrolled.view.EnrolledTestViewHolder
import testseries.ui.TestSeriesViewHolder

class TestSeriesAdapter(
) : ListAdapter<Any, RecyclerView.ViewHolder>(TestSeriesDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // Only a LatestTestSeries that is not also a TestSeries gets new_testseries_item. Any
        // other item gets item_enrolled_tests and is later bound as a TestSeries.
        return getItem(position)?.takeIf { it !is TestSeries && it is LatestTestSeries }?.let {
            R.layout.new_testseries_item
        } ?: let {
            R.layout.item_enrolled_tests
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is EnrolledTestViewHolder)
            holder.bind(item as TestSeries)
        else if (holder is TestSeriesViewHolder)
            holder.bind(item as LatestTestSeries)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_enrolled_tests -> {
                // The else branch below is never reached, because getItemViewType only returns
                // these two ids.
                EnrolledTestViewHolder.create(layoutInflater, parent)
            }
            R.layout.new_testseries_item -> {
                TestSeriesViewHolder.create(layoutInflater, parent)
            }
            else -> null
        }!!
    }

}
