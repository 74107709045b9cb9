/*
 * Binds one enrolled test series as a card row. bind wires click handling first, then fills in the
 * background, progress, icon, name and test counts from the TestSeries. A tap on either the card
 * or its icon posts a search analytics event when the series came from a search page, then opens
 * TestSeriesSectionsActivity with the series id. The card's background shape follows the item's
 * first and last flags, so consecutive rows read as one rounded block.
 */
package enrolled.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import app.common.ThemeUtils
import databinding.ItemEnrolledExamsBinding
import de.greenrobot.event.EventBus
import analytics.SearchAnalyticsEvent

class EnrolledExamViewHolder(
    val binding: ItemEnrolledExamsBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(testSeriesData: TestSeries) {
        bindClickListeners(testSeriesData)
        bindDetails(testSeriesData)
    }

    private fun bindClickListeners(series: TestSeries) {
        binding.root.setOnClickListener { onRootClick(series, it) }
        binding.iconImage.setOnClickListener { onViewAllClick(series, it) }
    }

    /**
     * The analytics event is posted before the id check, so a series with a null id is still
     * tracked but opens nothing.
     */
    private fun onRootClick(testSeries: TestSeries, view: View) {
        trackSearchClick(testSeries)
        testSeries.id?.let {
            TestSeriesSectionsActivity.start(binding.root.context, it)
        }
    }

    private fun onViewAllClick(testSeries: TestSeries, view: View) {
        trackSearchClick(testSeries)
        testSeries.id?.let {
            TestSeriesSectionsActivity.start(binding.root.context, it)
        }
    }

    /**
     * searchPage selects the event name. For example, AllResultsPage posts "search", while any
     * other value, null included, posts nothing.
     */
    private fun trackSearchClick(series: TestSeries) {
        when (series.searchPage) {
            "IndividualTestSeriesSearchPage" -> {
                EventBus.getDefault().post(
                    SearchAnalyticsEvent(series, "search_test_series_click")
                )
            }
            "AllResultsPage" -> {
                EventBus.getDefault().post(
                    SearchAnalyticsEvent(series, "search")
                )
            }
        }
    }

    private fun bindDetails(series: TestSeries) {
        // isFirstItem is tested before isLastItem, so an item flagged as both gets the top-rounded
        // background.
        val backgroundRes = when {
            series.isFirstItem -> {
                ThemeUtils.resolveAttrResId(itemView.context, R.attr.bg_test_card_top_rounded)
            }
            series.isLastItem -> {
                ThemeUtils.resolveAttrResId(itemView.context, R.attr.bg_test_card_bottom_rounded)
            }
            else -> {
                ThemeUtils.resolveAttrResId(itemView.context, R.attr.bg_test_card_middle)
            }
        }
        itemView.background = ContextCompat.getDrawable(itemView.context, backgroundRes)

        // Progress is written only when attempted, free and paid counts are all non-null, and
        // otherwise the text and bar are left untouched. For example, 3 attempted with 5 free and
        // 15 paid shows "3/20".
        series.studentStats.testsAttempted?.let { attempted ->
            series.freeTestCount?.let { freeTests ->
                series.paidTestCount?.let { paidTest ->
                    binding.progressText.text = "$attempted/${paidTest + freeTests}"
                    binding.progressBar.progress =
                        Common.calculateProgress(attempted.toInt(), freeTests.toInt(), paidTest.toInt())
                }
            }
        }
        series.icon?.isNotEmpty()!!.also {
            Glide.with(itemView)
                .load("https:${series.icon}")
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.default_logo_exam)
                        .error(R.drawable.default_logo_exam)
                )
                .into(binding.iconImage)
        }
        binding.nameText.text = series.name

        // The total is paid plus free. With 15 paid and 5 free, the total text becomes "20" plus
        // the total_test string and a " | " separator, and the free text becomes "5" plus the
        // free_tests string. The free text is cleared first, so a free count of 0 leaves it blank
        // and drops the separator.
        if (series.paidTestCount != null && series.freeTestCount != null) {
            val totalTest = "${series.paidTestCount!! + series.freeTestCount!!}"
            binding.totalTestsText.text = "$totalTest ${binding.root.context.getString(R.string.total_test)}"
            binding.freeTestsText.text = ""
            if (series.freeTestCount != 0) {
                binding.totalTestsText.text =
                    "$totalTest ${binding.root.context.getString(R.string.total_test)} | "
                binding.freeTestsText.text =
                    "${series.freeTestCount} ${binding.root.context.getString(R.string.free_tests)}"
            }
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): EnrolledExamViewHolder {
            val binding: ItemEnrolledExamsBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_enrolled_exams,
                viewGroup,
                false
            )
            // Elevation of 4 does not depend on the data, so it is set once at creation rather
            // than on every bind.
            ViewCompat.setElevation(binding.root, 4F)
            return EnrolledExamViewHolder(binding)
        }
    }
}
