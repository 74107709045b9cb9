/*
 * Treats two categories as the same row when their categoryId matches, and as unchanged only when
 * the whole items are equal.
 */
package app.testseries.categories

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryData

class TestCategoryDiffCallback : DiffUtil.ItemCallback<TestCategoryData>() {
    override fun areItemsTheSame(oldItem: TestCategoryData, newItem: TestCategoryData): Boolean {
        return oldItem.categoryId == newItem.categoryId
    }

    override fun areContentsTheSame(oldItem: TestCategoryData, newItem: TestCategoryData): Boolean {
        // When only content differs, the row keeps its position and is rebound rather than removed
        // and reinserted.
        return oldItem == newItem
    }
}
