/*
 * Tells DiffUtil, for the mixed rows of the test series explore list, whether an old and a new row
 * are the same entry and whether a matched row needs rebinding. Rows are of many unrelated model
 * types, so each method is one chain of clauses joined by ||. Each clause is guarded by its own
 * pair of type checks, so two rows of different types fall through all of them and compare as
 * different. DiffUtil asks areItemsTheSame first and calls areContentsTheSame only for pairs that
 * passed it. Rows that wrap a sublist hand each element pair to TestSeriesDiffCallback or
 * LivePanelDiffCallback.
 */
package app.testseries

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.mockTest.TestPassStartsFrom
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.passes.models.HowItWorks
import com.dornerio.tbapp.models.passes.models.TestPassNotice
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryResponse
import com.dornerio.tbapp.models.testSeries.explore.EnrolledExamsSectionTitleViewAllViewType
import com.dornerio.tbapp.models.testSeries.explore.LivePanelSectionTitleViewType
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle
import com.dornerio.tbapp.models.testSeries.explore.ViewCalveVioCard
import com.dornerio.tbapp.models.testSeries.explore.YourExamsSectionTitleViewAllViewType
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import livepanellist.LivePanelDiffCallback
import testseries.TestSeriesDiffCallback

/**
 * Typed on Any so one callback can serve the whole mixed list; every clause smart-casts both items
 * before reading a field, so no field access here depends on an unchecked cast.
 */
class ExploreDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Per-element comparators for the lists inside PririRia and LivePanelWrapper.
     */
    private val testSeriesComparator = TestSeriesDiffCallback()
    private val livePanelComparator = LivePanelDiffCallback()

    /**
     * Identity by type: PopularTestSeries by id, ViewCalveVioCard by text, the view-all and live
     * panel titles by title, and TestCategoryResponse by data. TestSeriesExploreSectionTitle,
     * TBPass, TestPassStartsFrom, TestPassCouponItem, HowItWorks, TestPassNotice and
     * TestPassNoticeItem match any other instance of their type, so a change inside them is
     * treated as a content change of the same row. Example: an old PririRia with 2 series and a
     * new one with 3 pass the size check, and the result is the comparator's answer for index 1;
     * the series at index 2 is not consulted.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // A shrinking PririRia or LivePanelWrapper list never matches, and neither does an
        // empty old list, since the fold starts at false. DiffUtil then removes and reinserts the
        // row.
        return (oldItem is PopularTestSeries && newItem is PopularTestSeries &&
                oldItem.id == newItem.id) ||
                (oldItem is ViewCalveVioCard && newItem is ViewCalveVioCard &&
                        oldItem.text == newItem.text) ||
                (oldItem is TestSeriesExploreSectionTitle && newItem is TestSeriesExploreSectionTitle) ||
                (oldItem is EnrolledExamsSectionTitleViewAllViewType && newItem is EnrolledExamsSectionTitleViewAllViewType &&
                        oldItem.title == newItem.title) ||
                (oldItem is YourExamsSectionTitleViewAllViewType && newItem is YourExamsSectionTitleViewAllViewType &&
                        oldItem.title == newItem.title) ||
                (oldItem is LivePanelSectionTitleViewType && newItem is LivePanelSectionTitleViewType &&
                        oldItem.title == newItem.title) ||
                (oldItem is TBPass && newItem is TBPass ||
                        oldItem is TestPassStartsFrom && newItem is TestPassStartsFrom ||
                        oldItem is TestPassCouponItem && newItem is TestPassCouponItem ||
                        oldItem is HowItWorks && newItem is HowItWorks) ||
                (oldItem is TestCategoryResponse && newItem is TestCategoryResponse &&
                        oldItem.data == newItem.data) ||
                (oldItem is PririRia && newItem is PririRia && newItem.testSeries.size >= oldItem.testSeries.size &&
                        // every pair is compared, but only the last comparison decides the result
                        (0 until oldItem.testSeries.size).fold(false) { _, index -> testSeriesComparator.areItemsTheSame(
                            oldItem.testSeries[index],
                            newItem.testSeries[index]
                        )
                        }) ||
                (oldItem is LivePanelWrapper && newItem is LivePanelWrapper && newItem.livePanelList.size >= oldItem.livePanelList.size &&
                        // every pair is compared, but only the last comparison decides the result
                        (0 until oldItem.livePanelList.size).fold(false) { _, index -> livePanelComparator.areItemsTheSame(
                            oldItem.livePanelList[index],
                            newItem.livePanelList[index]
                        )
                        }) ||
                (oldItem is TestPassNotice && newItem is TestPassNotice ||
                        oldItem is TestPassNoticeItem && newItem is TestPassNoticeItem)

    }

    /**
     * PririRia and LivePanelWrapper turn both lists into arrays and use contentEquals, which
     * compares position by position with equals, so a size difference or one changed element
     * rebinds the whole row. Section titles, HowItWorks and TestCategoryResponse return true once
     * the types match, so they never rebind; a TestCategoryResponse whose data changed has already
     * failed areItemsTheSame and is replaced instead. TestPassNotice counts as unchanged only when
     * both sides have a non-null currentTestPass and are equal; TestPassNoticeItem compares only
     * subTitle and cta, and TestPassCouponItem only couponCode.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Clause order does not change the result, since each clause carries its own type checks;
        // a new row type needs a clause in both methods.
        return (oldItem is TBPass && newItem is TBPass &&
                oldItem._id == newItem._id && oldItem.newPricePerMonth == newItem.newPricePerMonth &&
                oldItem.isCouponApplied && newItem.isCouponApplied) ||
                (oldItem is PopularTestSeries && newItem is PopularTestSeries &&
                        oldItem == newItem) ||
                (oldItem is TBPass && newItem is TBPass &&
                        oldItem._id == newItem._id && oldItem.newPricePerMonth == newItem.newPricePerMonth &&
                        oldItem.isCouponApplied && newItem.isCouponApplied) ||
                (oldItem is TestPassStartsFrom && newItem is TestPassStartsFrom &&
                        oldItem.tbPass._id == newItem.tbPass._id && oldItem.tbPass.newPricePerMonth == newItem.tbPass.newPricePerMonth &&
                        oldItem.tbPass.isCouponApplied && newItem.tbPass.isCouponApplied) ||
                (oldItem is PririRia && newItem is PririRia && oldItem.testSeries.toTypedArray() contentEquals
                        newItem.testSeries.toTypedArray()) ||
                (oldItem is LivePanelWrapper && newItem is LivePanelWrapper && oldItem.livePanelList.toTypedArray() contentEquals
                        newItem.livePanelList.toTypedArray()) ||
                (oldItem is TestSeriesExploreSectionTitle && newItem is TestSeriesExploreSectionTitle) ||
                (oldItem is EnrolledExamsSectionTitleViewAllViewType && newItem is EnrolledExamsSectionTitleViewAllViewType) ||
                (oldItem is YourExamsSectionTitleViewAllViewType && newItem is YourExamsSectionTitleViewAllViewType) ||
                (oldItem is LivePanelSectionTitleViewType && newItem is LivePanelSectionTitleViewType) ||
                (oldItem is HowItWorks && newItem is HowItWorks) ||
                (oldItem is TestCategoryResponse && newItem is TestCategoryResponse) ||
                (oldItem is TestPassCouponItem && newItem is TestPassCouponItem &&
                        oldItem.couponCode == newItem.couponCode) ||
                (oldItem is TestPassNotice && newItem is TestPassNotice &&
                        oldItem.currentTestPass != null && newItem.currentTestPass != null && oldItem == newItem) ||
                (oldItem is TestPassNoticeItem && newItem is TestPassNoticeItem &&
                        oldItem.subTitle == newItem.subTitle && oldItem.cta == newItem.cta) ||
                (oldItem is ViewCalveVioCard && newItem is ViewCalveVioCard &&
                        oldItem.text == newItem.text)

}}
