/*
 * Holds one category chip. create inflates item_test_category along with a flag for showing
 * labels, and the constructor looks up the icon and name views once. bind fills them from a
 * TestCategoryData and sends a click to the view model's setCategoryData.
 */
package app.testseries.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.testseries.TestSeriesExploreViewModel
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryData

/** One exam category chip of the test series explore page; a click selects it in the view model. */
class TestCategoryViewHolder(itemView: View, private val showLabels: Boolean) : RecyclerView.ViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(R.id.category_icon)
    private val name: TextView = itemView.findViewById(R.id.category_name)

    fun bind(category: TestCategoryData, viewModel: TestSeriesExploreViewModel) {
        name.text = category.categoryName
        name.visibility = if (showLabels) View.VISIBLE else View.GONE
        // With no icon URL, any pending Glide load is cleared and the image emptied, so a recycled
        // chip does not keep another category's icon.
        if (category.icon.isNotEmpty()) Glide.with(icon).load(category.icon).into(icon)
        else { Glide.with(icon).clear(icon); icon.setImageDrawable(null) }
        itemView.setOnClickListener { viewModel.setCategoryData(category) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, showLabels: Boolean) =
            TestCategoryViewHolder(inflater.inflate(R.layout.item_test_category, parent, false), showLabels)
    }
}
