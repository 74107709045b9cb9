/*
 * Binds one test-series item to its card. create inflates the item layout through data binding,
 * and bind fills in the icon, name and test counts from a TestSeriesProperties and makes a tap
 * open that series' sections screen.
 */
package testseries.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickListener
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.models.selvoLia.unerolledTestSeries.TestSeriesProperties
import databinding.ItemYourExamsBinding

class TestSeriesViewHolder(val binding: ItemYourExamsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): TestSeriesViewHolder {
            val binding: ItemYourExamsBinding =
                DataBindingUtil.inflate(inflater, R.layout.item_your_exams, viewGroup, false)
            return TestSeriesViewHolder(binding)
        }
    }

    fun bind(
        testSeriesProperties: TestSeriesProperties
    ) {
        testSeriesProperties.icon?.let { icon ->
            Glide.with(itemView.context)
                .load("https:$icon")
                .into(binding.iconImageView)
        }

        // A null field clears the view's text, so no text from a previously bound item
        // remains.
        binding.nameTextView.text = testSeriesProperties.name ?: ""
        // toInt drops any fraction, so a count of 12.0 shows as "12 Total Tests".
        binding.totalTestsTextView.text = testSeriesProperties.paidTestCount?.let {
            "${it.toInt()} Total Tests"
        } ?: ""

        // The text starts with its own " | " separator, for example " | 3 Free Test".
        binding.freeTestsTextView.text = testSeriesProperties.freeTestCount?.let {
            " | ${it.toInt()} Free Test"
        } ?: ""

        binding.cardView.setClickListener {
            // The id is read at tap time, and a null id makes the tap do nothing.
            testSeriesProperties.id?.let {
                TestSeriesSectionsActivity.start(itemView.context, it)
            }
        }
    }
}
