/*
 * Shows TestCategoryData items in a RecyclerView through ListAdapter, which computes list changes
 * on a background thread using TestCategoryDiffCallback. Every holder is created with the
 * adapter's showLabels flag and bound with its item and the shared TestSeriesExploreViewModel.
 */
package app.testseries.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.testseries.TestSeriesExploreViewModel
import app.testseries.viewholder.TestCategoryViewHolder
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryData

class TestCategoryAdapter(
    private val viewModel: TestSeriesExploreViewModel,
    private val showLabels: Boolean = false
) : ListAdapter<TestCategoryData, TestCategoryViewHolder>(
    TestCategoryDiffCallback()
) {
    override fun onBindViewHolder(holder: TestCategoryViewHolder, position: Int) {
        holder.bind(getItem(position), viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // showLabels is fixed when the adapter is built, so all holders it creates share one
        // setting.
        return TestCategoryViewHolder.create(layoutInflater, parent, showLabels)
    }

}
