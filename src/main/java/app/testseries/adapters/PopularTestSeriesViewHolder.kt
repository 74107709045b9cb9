/*
 * Binds one PopularTestSeries card. bindData attaches two click handlers, then fills the card: a
 * background chosen by its place in the group, an icon loaded with Glide, the name, the test
 * counts and a language summary. A card click logs a ProductClickedEvent and posts a
 * SearchClickedEvent when search data is present. It then posts a search analytics event and opens
 * TestSeriesSectionsActivity. An icon click does only the last two. The handlers live in the
 * companion object and receive the holder explicitly.
 */
package app.testseries.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import app.common.onDelayed
import app.payment.CourseClickEventBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import de.greenrobot.event.EventBus
import search.SearchClickedEvent
import analytics.SearchAnalyticsEvent
import databinding.ItemYourExamsBinding

class PopularTestSeriesViewHolder(val binding: ItemYourExamsBinding) : RecyclerView.ViewHolder(binding.root) {
	
	// Instance Methods
	fun bindData(testSeriesData: PopularTestSeries) {
		bindClickListeners(testSeriesData)
		bindDetails(testSeriesData)
	}
	
	/**
	 * Writes the position into the series object itself, changing the caller's item, before
	 * binding.
	 */
	fun bindWithPosition(testSeriesData: PopularTestSeries, position: Int) {
		testSeriesData.position = position
		bindData(testSeriesData)
	}
	
	private fun bindClickListeners(series: PopularTestSeries) {
		binding.root.setOnClickListener { onCardClick(this, series, it) }
		binding.seriesIcon.setOnClickListener { onActionClick(this, series, it) }
	}
	
	private fun trackSearchClick(series: PopularTestSeries) {
		// Only these two searchPage values post an event; null or any other value posts nothing.
		when (series.searchPage) {
			"IndividualTestSeriesSearchPage" -> {
				EventBus.getDefault().post(SearchAnalyticsEvent(series, "search_test_series_click"))
			}
			
			"AllResultsPage" -> {
				EventBus.getDefault().post(SearchAnalyticsEvent(series, "search"))
			}
		}
	}
	
	private fun trackSuggestionClick(series: PopularTestSeries) {
		val eventBuilder = CourseClickEventBuilder().apply {
			teacherName = "${series.name}"
			batchName = "${series.id}"
			subjectName = "TestSeries"
			topicName = "TestSeriesSuggestions"
			// Builder fields carry series data: teacherName gets the name, batchName the id, and
			// attempts the adapter position less one, so position 3 logs 2. The string templates
			// turn a null name or id into the text null.
			attempts = adapterPosition - 1
			currency = "All Test Series"
		}
		Analytics.logEvent(ProductClickedEvent(eventBuilder), itemView.context)
	}
	
	private fun bindDetails(series: PopularTestSeries) {
		// isFirstItem is checked before isLastItem, so an item flagged as both gets the
		// top-rounded background.
		itemView.background = ContextCompat.getDrawable(
				itemView.context, when {
			series.isFirstItem -> {
				ThemeUtils.resolveAttribute(itemView.context, R.attr.bg_test_card_top_rounded)
			}
			series.isLastItem -> {
				ThemeUtils.resolveAttribute(itemView.context, R.attr.bg_test_card_bottom_rounded)
			}
			else -> {
				ThemeUtils.resolveAttribute(itemView.context, R.attr.bg_test_card_middle)
			}
		}
		)
		
		val icon = series.icon
		
		// The stored icon is appended after "https:", so it must start with a double slash to form
		// a full URL. A null icon becomes "https:null" and falls back to the error drawable.
		Glide.with(itemView)
				.load("https:$icon")
				.apply(
						RequestOptions()
								.placeholder(R.drawable.default_logo_exam)
								.error(R.drawable.default_logo_exam)
						
				)
				.into(binding.seriesIcon)
		
		binding.seriesName.text = series.name
		
		// Counts are only written when both are known; otherwise both texts are left empty.
		// For example, paid 10 and free 5 gives "15 <total_test> | " and "5 <free_tests>".
		binding.totalTests.text = ""
		binding.freeTests.text = ""
		if (series.paidTestCount != null && series.freeTestCount != null) {
			val totalTest = (series.paidTestCount!! + series.freeTestCount!!).toString()
			// With zero free tests only this text shows, with no separator and an empty free-test
			// text.
			binding.totalTests.text = totalTest + " " + binding.root.context.getString(R.string.total_test)
			binding.freeTests.text = ""
			// show free test count
			if (series.freeTestCount != 0) {
				binding.totalTests.text = "$totalTest ${binding.root.context.getString(R.string.total_test)} | "
				binding.freeTests.text =
						"${series.freeTestCount} ${binding.root.context.getString(R.string.free_tests)}"
			}
		}
		
		// Both views are hidden first so a recycled row does not keep them from an earlier series.
		// A null languages list leaves them hidden.
		binding.languageInfo.visibility = View.GONE
		binding.languagesPopup.visibility = View.GONE
		series.languages?.let {
			var allLanguages = ""
			// allLanguages joins every language, each followed by a comma and space, for the
			// popup.
			it.forEach { language -> allLanguages += "$language, " }
			// Show the first two languages and a count of the rest
			var languages = ""
			var count = 0
			val size = it.size
			it.forEach { language ->
				if (count < 2) {
					languages += if (count == 0) {
						language
					} else {
						", $language"
					}
					count++
				}
			}
			// For example [A, B, C, D] gives "A, B +2 more"; with two or fewer languages only the
			// names show.
			if (size > 2) {
				languages += " +${size - 2} more"
			}
			binding.languageInfo.text = languages
			binding.languageInfo.visibility = View.VISIBLE
			
			binding.languageInfo.onDelayed {
				// The empty check matters: for an empty list allLanguages is empty, and
				// subSequence(0, -2) would throw.
				if (it.isNotEmpty()) {
					binding.languagesPopupText.text = "• In ${allLanguages.subSequence(0, allLanguages.length - 2)}"
					binding.languagesPopup.visibility = View.VISIBLE
					// The popup hides itself 5000 ms after it is shown.
					binding.languagesPopup.postDelayed({
						binding.languagesPopup.visibility = View.GONE
					}, 5000)
				}
			}
		}
	}
	
	
	companion object {
		private fun onCardClick(
				holder: PopularTestSeriesViewHolder,
				testSeries: PopularTestSeries,
				view: View
		                       ) {
			holder.trackSuggestionClick(testSeries)
			
			// Posted only when both searchId and searchPage are set. layoutPosition gives the
			// card's place in the current layout.
			if (testSeries.searchId != null && testSeries.searchPage != null) {
				EventBus.getDefault()
						.post(
								SearchClickedEvent(
										"${testSeries.searchId}",
										"${testSeries.id}",
										"${testSeries.name}",
										"${testSeries.searchPage}",
										holder.layoutPosition,
										"TestSeries"
								)
						)
			}
			
			holder.trackSearchClick(testSeries)
			
			// A null id still logs and posts everything above but opens nothing.
			testSeries.id?.let { id ->
				TestSeriesSectionsActivity.start(holder.binding.root.context, id)
			}
		}
		
		private fun onActionClick(
				holder: PopularTestSeriesViewHolder,
				testSeries: PopularTestSeries,
				view: View
		                         ) {
			// Icon clicks skip the suggestion logging and the SearchClickedEvent.
			holder.trackSearchClick(testSeries)
			testSeries.id?.let { id ->
				TestSeriesSectionsActivity.start(holder.binding.root.context, id)
			}
		}
		
		// Static Methods
		fun create(
				inflater: LayoutInflater,
				viewGroup: ViewGroup): PopularTestSeriesViewHolder {
			val binding = DataBindingUtil
					.inflate<ItemYourExamsBinding>(inflater, R.layout.item_your_exams, viewGroup, false)
					.apply {
						// Elevation is set once at inflation, so every card built by create gets
						// 4f.
						ViewCompat.setElevation(root, 4f)
					}
			
			return PopularTestSeriesViewHolder(binding)
		}
	}
	
}
