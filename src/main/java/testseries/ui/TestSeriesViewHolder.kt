/*
 * Binds one test series card in a RecyclerView list. create inflates the data-bound item layout,
 * and bind fills the card in a fixed order: click handler, gradient background, text and language
 * chip, then icon. A click logs a product-click analytics event with the holder's adapter position
 * and opens the sections screen for the series id. The language chip shows at most two languages
 * plus a "+n more" suffix, and tapping it shows the full list in a popup that hides itself after
 * five seconds.
 */
package testseries.ui

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.common.ViewHelper
import app.common.setDebouncedClickListener
import app.payment.CourseClickEventBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.models.testSeriesSections.models.LatestTestSeries
import testseries.databinding.NewTestseriesItemBinding

class TestSeriesViewHolder(val binding: NewTestseriesItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): TestSeriesViewHolder {
            val v = DataBindingUtil.inflate<NewTestseriesItemBinding>(
                inflater,
                R.layout.new_testseries_item,
                viewGroup, false
            )
            return TestSeriesViewHolder(v)
        }
    }

    fun bind(latestTestSeries: LatestTestSeries) {
        setClickListener(latestTestSeries)
        applyBackground(latestTestSeries)
        bindDetails(latestTestSeries)
        loadIcon(latestTestSeries)
    }

    private fun applyBackground(testSeries: LatestTestSeries) {
        val background = ImageLoader.gradientBackground(
            itemView.context,
            testSeries.colourHex,
            GradientDrawable.Orientation.BOTTOM_TOP
        )

        // When the helper returns null, the background is left as it is, so a recycled holder
        // keeps whatever background it had before.
        if (background != null) {
            // The 6dp corner radius is converted to pixels for the current screen density.
            background.cornerRadius = ViewHelper.dpiToPx(itemView.context, 6f).toFloat()
            binding.backgroundLayout.background = background
        }
    }

    private fun setClickListener(testSeries: LatestTestSeries) {
        binding.root.setOnClickListener {
            sendAnalytics(testSeries)
            TestSeriesSectionsActivity.start(it.context, testSeries.id)
        }
    }

    private fun loadIcon(testSeries: LatestTestSeries) {
        Glide.with(itemView).load("https:" + testSeries.icon).apply(
            RequestOptions()
                .placeholder(R.drawable.default_logo_exam)
                .error(R.drawable.default_logo_exam)
        ).into(binding.iconImage)
    }

    private fun bindDetails(testSeries: LatestTestSeries) {
        binding.titleText.text = testSeries.name
        // Made visible first because holders are recycled; it is hidden again below when there are
        // no free tests.
        binding.freeTestsText.visibility = View.VISIBLE

        // The "{count}" placeholder in the string resource is replaced with the number of free
        // tests.
        if (testSeries.freeTestCount > 0) binding.freeTestsText.text =
            itemView.context.getString(R.string.free_test).replace(
                "{count}",
                "${testSeries.freeTestCount}"
            )
        else binding.freeTestsText.visibility = View.GONE
        // The total counts free and paid tests, e.g. 3 free and 17 paid shows 20.
        val totalCount = testSeries.freeTestCount + testSeries.paidTestCount
        binding.totalTestsText.text =
            itemView.context.getString(R.string.total_test_count).replace("{count}", "$totalCount")
        // The popup starts hidden and the chip invisible (keeping its space); a null language list
        // leaves them that way.
        binding.languagePopup.visibility = View.GONE
        binding.languageInfo.visibility = View.INVISIBLE
        testSeries.languages?.let { languageList ->

            //main strings with all languages
            var languages = ""
            val size = languageList.size
            // Builds "A, B, C, " with a trailing separator that is cut off when the popup text is
            // set.
            for (language in languageList) {
                languages += "$language, "
            }

            //for showing primary 2 language and +n more
            var text = ""
            var count = 0
            // Only the first two languages are kept: [Hindi, English, Tamil, Bengali] gives
            // "Hindi, English" and then " +2 more".
            languageList.forEach {
                if (count < 2) {
                    text += if (count == 0) it else ", $it"
                    count++
                }
            }
            if (size > 2) {
                text += " +${size - 2} more"
            }
            binding.languageInfo.text = text
            binding.languageInfo.visibility = View.VISIBLE

            binding.languageInfo.setDebouncedClickListener {
                // With an empty list, languages is "" and subSequence(0, -2) would throw, so the
                // guard skips the popup.
                if (languageList.isNotEmpty()) {
                    binding.languagePopupText.text = "• In " + languages.subSequence(0, languages.length - 2)
                    binding.languagePopup.visibility = View.VISIBLE
                    // The popup hides itself after 5000 ms, even if it was shown again within that
                    // time.
                    binding.languagePopup.postDelayed({ binding.languagePopup.visibility = View.GONE }, 5000)
                }
            }
        }
    }

    fun sendAnalytics(latestTestSeries: LatestTestSeries) {
        val props = CourseClickEventBuilder()
        props.productName = latestTestSeries.name
        props.productID = latestTestSeries.id
        props.screen = "TestSeries"
        props.productType = "TestSeriesPersonalized"
        props.position = adapterPosition
        props.category = "All Test Series"
        Analytics.sendEvent(ProductClickedEvent(props), itemView.context)
    }
}
