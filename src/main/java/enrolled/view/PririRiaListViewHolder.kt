/*
 * Hosts a nested horizontal RecyclerView of test series inside an outer list row. create inflates
 * the layout and adds a horizontal divider once. bind installs a fresh LinearLayoutManager and
 * TestSeriesAdapter and submits items taken from the row's model. The model arrives as Any, so
 * bind chooses its item list by runtime type.
 */
package enrolled.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia
import com.dornerio.tbapp.models.testSeriesSections.models.LatestTestSeriesResponse
import databinding.ItemEnrolledTestsLayoutBinding
import testseries.TestSeriesAdapter

class PririRiaListViewHolder(
    private val binding: ItemEnrolledTestsLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(list: Any) {
        // A new manager and adapter are set on every bind, so items from the previous binding go
        // away with the old adapter.
        val manager = LinearLayoutManager(
            binding.recyclerView.context, LinearLayoutManager.HORIZONTAL, false
        )
        val adapter = TestSeriesAdapter()
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter
        var listItems = mutableListOf<Any>()

        // Only PririRia and LatestTestSeriesResponse fill the list. Any other type submits an
        // empty list.
        if (list is PririRia) listItems = list.testSeries as MutableList<Any>
        if (list is LatestTestSeriesResponse)
            // A null latestTestSeriesData or a null list falls back to an empty list, so the row
            // renders with no items.
            listItems = (list.latestTestSeriesData?.latestTestSeriesList ?: mutableListOf<Any>()) as MutableList<Any>
        adapter.submitList(listItems)
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): PririRiaListViewHolder {
            val binding: ItemEnrolledTestsLayoutBinding =
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_enrolled_tests_layout,
                    parent,
                    false
                )
            // The divider is added in create rather than in bind, since each addItemDecoration
            // call stacks another decoration.
            val mDividerItemDecoration =
                DividerItemDecoration(
                    binding.recyclerView.context,
                    DividerItemDecoration.HORIZONTAL
                )

            val drawable =
                ContextCompat.getDrawable(binding.recyclerView.context, R.drawable.item_divider_widht)
            // If the divider drawable cannot be resolved, the decoration keeps its own default
            // divider.
            if (drawable != null) {
                mDividerItemDecoration.setDrawable(drawable)
            }

            binding.recyclerView.addItemDecoration(mDividerItemDecoration)

            return PririRiaListViewHolder(binding)
        }
    }
}
