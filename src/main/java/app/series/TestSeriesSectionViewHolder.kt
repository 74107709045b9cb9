/*
 * Renders one row of a test-series section list from a TestSeriesSectionTest, and turns taps on
 * that row into navigation, registration or analytics. bind resets the per-row flags, then runs
 * the bind helpers in a fixed order. Each helper writes visibility and text on the data-binding
 * views and may set the item's showFooter, which bindFooter reads last. bindStatus reaches
 * bindResultOut, which fills analysisGenerated and resultPending; bind reads them for the QUIZ
 * layout and the check-status CTA, and click handlers read analysisGenerated through
 * isWithinAnalysisWindow. Clicks pick a handler from the item's flags, and that handler starts an
 * activity, posts an EventBus event or registers through dataSource with results delivered on the
 * main thread.
 */
package app.series

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.attempted.SectionRepo
import app.common.ToastUtils
import app.common.postDelayedAction
import app.config.LinkConfig
import app.data.DataHandler
import app.databinding.TestSeriesSectionItemTestBinding
import helpers.TestDataHelper
import app.livepanel.LiveTestViewModel
import app.payment.AnalyticsEvent
import app.payment.DetailsState
import app.payment.PurchaseCardViewAttributes
import app.payment.PurchaseCardClickAttributes
import io.reactivex.schedulers.Schedulers as SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadScheduler
import search.SearchClickedEvent
import analytics.SearchAnalyticsEvent
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseCardClickEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseCardViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.TestViewEvent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.CutOff
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.SpecificExam
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse.WelnoLor
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.events.EventTriggerMobileVerification
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.misc.MyTests
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestPattern
import com.dornerio.tbapp.models.tbPassBottomSheet.ShowTestPassesStartEvent
import com.dornerio.tbapp.models.testSeriesSections.models.PostRegisterTestResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.payment.PurchaseDialogEvent
import com.dornerio.tbapp.prefs.BookmarkPrefs
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.scholarshipTest.ScholarshipTestDetailActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import de.greenrobot.event.EventBus
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit
import testseries2.SectionViewModel

/**
 * context is used for strings, colors and starting activities, while some paths use
 * itemView.context instead. listener and dataSource may be null; registration then skips the
 * view-model call or the request. promoEnabled only gates sendPromotionAnalytics. userSession only
 * feeds the analytics label built in openLiveTest and openTestQuestions.
 */
class TestSeriesSectionViewHolder(
    val context: Context,
    val binding: TestSeriesSectionItemTestBinding,
    private var listener: SectionViewModel?,
    private val dataSource: SectionRepo?,
    private val promoEnabled : Boolean,
    private val userSession: LiveTestViewModel?
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Reset to false at the start of each bind, then set through setAnalysisGenerated, which
     * bindResultOut calls when the item carries a value. It does not carry over when RecyclerView
     * rebinds this holder to another row. It gates the check-status CTA and
     * isWithinAnalysisWindow.
     */
    private var analysisGenerated = false
    /**
     * Reset to true at the start of each bind and becomes false in bindResultOut once a
     * result-out date is shown.
     */
    private var resultPending = true
    /**
     * showFooter, resultPending and analysisGenerated are reset first because the helpers below
     * change them only in some cases, and the holder is reused for other rows. The helper order
     * matters. bindClickListeners runs before bindAction, so bindCtaButton can still clear the row
     * click for registered tests. bindStatus runs before the QUIZ margin and check-status checks
     * below, which read the flags it sets.
     */
    fun bind(testSeriesSectionTest: TestSeriesSectionTest) {
        testSeriesSectionTest.showFooter = false
        resultPending = true
        analysisGenerated = false
        bindClickListeners(testSeriesSectionTest)
        bindTags(testSeriesSectionTest)
        bindTitle(testSeriesSectionTest)
        bindAttemptsAndRank(testSeriesSectionTest)
        bindAction(testSeriesSectionTest)
        bindProgress(testSeriesSectionTest)
        bindStatus(testSeriesSectionTest)
        bindDetails(testSeriesSectionTest)
        bindLiveLabel(testSeriesSectionTest)
        bindBookmarkVisibility(testSeriesSectionTest)
        // Assigning test and executing pending bindings applies the layout's binding expressions
        // now, so the manual writes below land after them. onRegistered also compares binding.test
        // to tell whether this holder still shows a given test.
        binding.test = testSeriesSectionTest
        binding.executePendingBindings()
        // Register and registered CTAs are green and every other CTA is dodger blue, for both text
        // and icon tint. This overrides the color bindCtaButton chose.
        if ((testSeriesSectionTest.cta == R.string.registered) || (testSeriesSectionTest.cta == R.string.register)) {
            binding.ctaButton.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.green
                )
            )
            binding.ctaIcon.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.green
                )
            )
        } else {
            binding.ctaButton.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dodger_blue
                )
            )
            binding.ctaIcon.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.dodger_blue
                )
            )
        }
        // Scholarship rows drop the progress bar, live label and exam tag, and always show the
        // scholarship tag and its container, even when bindTags hid them for an empty exam list.
        if (!testSeriesSectionTest.isScholarship) {
            binding.scholarshipTagInclude.visibility = View.GONE
        }
        if (testSeriesSectionTest.isScholarship) {
            binding.scholarshipTagInclude.visibility = View.VISIBLE
            binding.progressContainer.visibility = View.GONE
            binding.liveLabel.visibility = View.GONE
            binding.scholarshipTag.visibility = View.VISIBLE
            binding.tagsContainer.visibility = View.VISIBLE
            binding.examTag.visibility = View.GONE
            binding.examTagContainer.visibility = View.GONE
            binding.scholarshipTagInclude.findViewById<TextView>(R.id.scholarship_tv).text = itemView.context.getString(R.string.scholarship_test)
        }

        // For rows that are not scholarship, the scholarship tag and tags container end up hidden
        // whatever bindTags set, while examTag keeps its bindTags state.
        if(!testSeriesSectionTest.isScholarship){
            binding.scholarshipTag.visibility = View.GONE
            binding.tagsContainer.visibility = View.GONE

        }
        // Rows on the QUIZ screen drop the description, progress bar and labels, and pull the exam
        // tag to the start edge. The status text gets a 5 dp start margin while resultPending is
        // still true, and 0 dp once bindResultOut has shown a result date.
        if (testSeriesSectionTest.screen == "QUIZ"){
            binding.descriptionLayout.visibility = View.GONE
            binding.progressContainer.visibility = View.GONE
            binding.liveLabel.visibility = View.GONE
            binding.quizLabel.visibility = View.GONE
            val layoutParams = binding.examTagContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = 0
            binding.examTagContainer.layoutParams = layoutParams
            val layoutParamsStatus = binding.statusText.layoutParams as ConstraintLayout.LayoutParams
            if(resultPending){
                layoutParamsStatus.marginStart = Common.dpToPx(itemView.context, 5f)
                binding.statusText.layoutParams = layoutParamsStatus
            }else{
                layoutParamsStatus.marginStart = Common.dpToPx(itemView.context, 0f)
                binding.statusText.layoutParams = layoutParamsStatus
            }
        }
        // The check-status CTA is shown either because the item asks for it, or for a live test
        // that was attempted before analysis was generated. analysisGenerated comes from
        // bindResultOut earlier in this bind, and is false otherwise.
        if (testSeriesSectionTest.cta == R.string.check_status || (!analysisGenerated && testSeriesSectionTest.isAttempted() && testSeriesSectionTest.isLive)){
            binding.ctaButton.text = context.getString(R.string.check_status)
            binding.statusText.visibility = View.VISIBLE
        }
        // Runs last so it sees every showFooter write made by the helpers above.
        bindFooter(testSeriesSectionTest)
    }


    /**
     * Only plain tests get their adapter position stored on the item. Items of any other type
     * leave the views untouched.
     */
    fun bindItem(item: Any, position: Int) {
        if (item is TestSeriesSectionTest) {
            item.position = position
            bind(item)
        } else if (item is WelnoLor) {
            bindSuggested(item)
        }
    }

    /**
     * A WelnoLor without a nested test leaves the views untouched. Its test is bound without a
     * position being stored.
     */
    fun bindSuggested(welnoLor: WelnoLor) {
        welnoLor.testSeriesSectionTest?.let { bind(it) }
    }

    /**
     * Scholarship rows route the whole row to the detail screen and the CTA to the common action
     * dispatch. Other rows only get a row listener here.
     */
    private fun bindClickListeners(testSeriesSectionTest: TestSeriesSectionTest) {
        when {
            testSeriesSectionTest.isScholarship -> {
                binding.root.setOnClickListener {
                    onScholarshipClick(testSeriesSectionTest)
                }
                binding.ctaButton.setOnClickListener {
                    onActionClick(testSeriesSectionTest)
                }
            }
            else -> {
                binding.root.setOnClickListener {
                    onItemClick(testSeriesSectionTest)
                }
            }
        }
    }

    /**
     * Tests and free tests get bindCtaButton, which also handles the registered look. Every other
     * kind only gets its text and visibility set. A cta of -1 hides both the button and its icon
     * in either path.
     */
    private fun bindAction(test: TestSeriesSectionTest) {
        if (!test.isTest() && !test.isFreeTest()) {
            bindCta(test)
        } else {
            bindCtaButton(test)
        }
    }

    /**
     * Secondary views are hidden first so a recycled holder does not keep another row's footer
     * text. Expired outranks attempted. An expired attempted test therefore shows its attempt date
     * and expiry text, but bindResultOut is not reached for it.
     */
    private fun bindStatus(test: TestSeriesSectionTest) {
        hideSecondaryViews()
        if (test.isExpired()) {
            bindAttemptedOn(test)
            bindExpired(test)
        } else if (test.isAttempted()) {
            bindAttempted(test)
        } else {
            bindUpcoming(test)
        }
    }

    /**
     * The bookmark shows only for attempted, non-live, unexpired rows. Its listener is cleared
     * when hidden, so a reused holder cannot post the previous row's bookmark handler.
     */
    private fun bindBookmarkVisibility(test: TestSeriesSectionTest) {
        if (!test.isTestAttempted || test.isLive || test.isExpired()) {
            binding.bookmarkView.visibility = View.GONE
            binding.bookmarkView.setOnClickListener(null)
        } else {
            binding.bookmarkView.visibility = View.VISIBLE
            bindBookmark(test)
        }
    }

    /**
     * The languages and ellipsis popups are hidden first so only this footer popup shows. It hides
     * itself after 5000 ms.
     */
    private fun showDescriptionText(test: TestSeriesSectionTest) {

        binding.languagesLayout.visibility = View.GONE
        binding.ellipsisLayout.visibility = View.GONE
        binding.descriptionText.text = "• ${test.description}"
        binding.descriptionLayout.visibility = View.VISIBLE
        binding.descriptionLayout.postDelayed({ hideDescriptionLater() }, 5000)

    }

    private fun hideDescriptionLater() {
        binding.descriptionLayout.visibility = View.GONE
    }


    private fun hideSpecificExamsLater() {
        binding.specificExamsLayout.visibility = View.GONE
    }

    /**
     * The analysis flag is copied only when the item has one. Otherwise it stays false as reset
     * in bind. The first branch shows the result date and hides the attempts views. The
     * second shows results-out-soon only while analysis is not generated.
     */
    private fun bindResultOut(test: TestSeriesSectionTest) {
        if(test.isAnalysisGenerated != null ){
            setAnalysisGenerated(test.isAnalysisGenerated!!)
        }
        if (test.resultOutDate != null) {
            // A compareDates result other than -1 shows the formatted result date. A result of -1
            // falls to the results-out-soon branch.
            if (DateUtils.compareDates(test.resultOutDate, Date()) != -1) {
                binding.statusText.text = context.getString(R.string.result_out_on_x).replace(
                    "{date}",
                    DateUtils.getStringDateFromDate(test.resultOutDate)
                )
                resultPending = false
                binding.attemptsText.visibility = View.GONE
                binding.attemptsIcon.visibility = View.GONE
                binding.attemptsDivider.visibility = View.GONE
            } else if(!analysisGenerated) {
                binding.statusText.text = itemView.context.getString(R.string.results_out_soon)

            }
        }
    }

    /**
     * Only three page names map to an event; any other searchPage posts nothing.
     */
    private fun trackSearchClick(test: TestSeriesSectionTest) {
        if (test.searchPage != null) {
            when (test.searchPage) {
                "IndividualTestSearchPage" -> EventBus.getDefault()
                    .post(SearchAnalyticsEvent(test, "search_test_click"))
                "IndividualQuizzesSearchPage" -> EventBus.getDefault()
                    .post(SearchAnalyticsEvent(test, "search_quiz_click"))
                "AllResultsPage" -> EventBus.getDefault()
                    .post(SearchAnalyticsEvent(test, "search"))
            }
        }
    }

    /**
     * Marks the footer for display. Tests and free tests share one text, quizzes get their own,
     * and any other kind gets the generic expired text.
     */
    private fun bindExpired(test: TestSeriesSectionTest) {
        test.showFooter = true
        binding.text1Tv.setVisibility(View.VISIBLE)
        if (test.isTest()) {
            binding.text1Tv.text = context.getString(R.string.test_expired)
        } else if (test.isFreeTest()) {
            binding.text1Tv.text = context.getString(R.string.test_expired)
        } else if (test.isQuiz()) {
            binding.text1Tv.text = context.getString(R.string.quiz_expired)
        } else {
            binding.text1Tv.text = context.getString(R.string.expired)
        }
    }

    /**
     * The detail screen is skipped when scholarshipId is the empty string, but promotion analytics
     * are sent either way.
     */
    private fun onScholarshipClick(test: TestSeriesSectionTest) {
        if (test.scholarshipId != "") {
            openScholarshipDetail(test)
        }
        sendPromotionAnalytics(test)
    }

    /**
     * The first matching flag wins. A free live row therefore goes to handleLiveOrFreeClick rather
     * than handleLiveClick, and a searched row always goes through the search handler. Analytics
     * are sent after the handler, so they see any CTA text the handler changed.
     */
    private fun onItemClick(test: TestSeriesSectionTest) {
        when {
            test.isSearchedItem -> {
                handleSearchResultClick(test)
            }
            test.isFree -> {
                handleLiveOrFreeClick(test)
            }
            test.isLive -> {
                handleLiveClick(test)
            }
            test.isCalvevioItem -> {
                handleAttemptedClick(test)
            }
            else -> {
                handleTestClick(test)
            }
        }
        sendPromotionAnalytics(test)
    }

    /**
     * Same dispatch as onItemClick. It is wired to the CTA only on scholarship rows.
     */
    private fun onActionClick(test: TestSeriesSectionTest) {
        when {
            test.isSearchedItem -> {
                handleSearchResultClick(test)
            }
            test.isFree -> {
                handleLiveOrFreeClick(test)
            }
            test.isLive -> {
                handleLiveClick(test)
            }
            test.isCalvevioItem -> {
                handleAttemptedClick(test)
            }
            else -> {
                handleTestClick(test)
            }
        }
        sendPromotionAnalytics(test)
    }

    /**
     * The stored bookmark state wins over the item flag. With isSaved true but no stored bookmark,
     * the empty icon is shown and isSaved is reset to false. The handler posted on click carries a
     * Test built from this row and uses its id as key.
     */
    private fun bindBookmark(test: TestSeriesSectionTest) {
        if (test.isSaved || BookmarkPrefs.isBookmarked(test.id)) {
            binding.bookmarkView.setImageResource(R.drawable.ic_basic_bookmarked)
        }
        if (!BookmarkPrefs.isBookmarked(test.id)) {
            binding.bookmarkView.setImageResource(R.drawable.ic_basic_bookmark)
            test.isSaved = false
        }
        val testModel = toTestModel(test)
        val id = testModel.id
        setBookmarkClickListener(object : DataHandler<Boolean, Test> {
            override fun getData(): Test = testModel

            override fun getKey(): String = id

            // Updates both the item and the icon, so the state survives a rebind through isSaved.
            override fun onResult(result: Boolean) {
                test.isSaved = result
                binding.bookmarkView.setImageResource(
                    if (result) R.drawable.ic_basic_bookmarked else R.drawable.ic_basic_bookmark
                )
            }
        })
    }

    /**
     * A lower bound of zero or less hides the marker. Otherwise the marker shows only for a
     * submitted test. Its position is posted, so it runs after bindProgress has set the bar's max
     * further down.
     */
    private fun bindCutOffProgress(test: TestSeriesSectionTest, cutOff: CutOff?) {
        val cutOffScore: Float = cutOff!!.lowerBound
        if (cutOffScore <= 0) {
            binding.cutOffMarker.setVisibility(View.GONE)
            return
        }
        if (test.submittedTest != null) {
            val attemptedPb = binding.attemptedPb
            attemptedPb.post {
                updateAttemptedMargin(
                    attemptedPb,
                    cutOffScore
                )
            }
            binding.cutOffMarker.setVisibility(View.VISIBLE)
        } else {
            binding.cutOffMarker.setVisibility(View.GONE)
        }
    }

    // Places the cut-off marker at the cut-off score's position along the progress bar
    private fun updateAttemptedMargin(attemptedPb: ProgressBar, cutOffScore: Float) {
        val max = attemptedPb.max
        // Example: a 600 px wide bar with max 200 and a cut-off of 50 gives 600 / 200 × 50 = 150
        // px of start margin. The division is in floats and the result is truncated to an Int.
        val marginStart = attemptedPb.width.toFloat() / max * cutOffScore
        val layoutParams = binding.cutOffMarker.layoutParams
        // Only ConstraintLayout params carry the start margin here; other parent types leave the
        // marker where it is.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.marginStart = marginStart.toInt()
            binding.cutOffMarker.layoutParams = layoutParams
        }
    }

    /**
     * The cta field holds a string resource id, and -1 means the row has no action.
     */
    private fun bindCta(test: TestSeriesSectionTest) {
        if (test.cta != -1) {
            binding.ctaButton.text = context.getString(test.cta)
            binding.ctaButton.visibility = View.VISIBLE
            binding.ctaIcon.visibility = View.VISIBLE
        } else {
            binding.ctaButton.visibility = View.GONE
            binding.ctaIcon.visibility = View.GONE
        }
    }

    private fun bindCtaButton(test: TestSeriesSectionTest) {
        // Any exception while resolving or applying the CTA is printed, and the views keep
        // whatever state they reached.
        try {
            if (test.cta != -1) {
                val text = context.getString(test.cta)
                binding.ctaButton.visibility = View.VISIBLE
                binding.ctaIcon.visibility = View.VISIBLE
                binding.ctaButton.text = text
                // Registered is detected by comparing the resolved text, not the id. A registered
                // test loses its icon and turns green. Unless it is a scholarship row, it also
                // stops responding to row taps. bind sets the color again afterwards.
                if (text == context.getString(R.string.registered)) {
                    binding.ctaIcon.visibility = View.GONE
                    binding.ctaButton.setTextColor(ContextCompat.getColor(context, R.color.green))
                    if (!test.isScholarship) {
                        binding.root.setOnClickListener(null)
                    }
                } else {
                    binding.ctaButton.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.dodger_blue
                        )
                    )
                }
            } else {
                binding.ctaButton.visibility = View.GONE
                binding.ctaIcon.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only when promoEnabled is set. It runs after the click handler, so the CTA text
     * recorded as value is whatever that handler left, for example the registering label set by
     * registerForTest. Example label: "LiveTestPromotions~<id>~RenroVel". The type stays empty for
     * rows that are not scholarship, live or free.
     */
    private fun sendPromotionAnalytics(
        test: TestSeriesSectionTest,
    ) {
        if(promoEnabled) {
            var type = ""
            if (test.isScholarship) {
                type = "ScholarshipTest"
            } else if (test.isLive) {
                if (test.isQuiz()) {
                    type = "RenroVel"
                } else {
                    type = "LiveTest"
                }
            } else if (test.isFree) {
                type = "Free"
            }
            val event = AnalyticsEvent()
            event.category = "LiveTestPromotions"
            event.screen = "LiveTests"
            event.action = "LiveTests~Attempted"
            event.label = "LiveTestPromotions" + "~" + test.id + "~" + type
            val ctaText = binding.ctaButton.text
            ctaText?.let {
                event.value = ctaText.toString()
            }
            Analytics.track(SelectScreenClickEvent(event), context)

        }
    }


    /**
     * The bar shows only for rows whose CTA is view results and that are not on the QUIZ screen;
     * other rows also hide the cut-off marker. The drawable is chosen in steps that later ones
     * override: green by theme, then yellow below the cut-off, then faint red for a negative
     * score.
     */
    private fun bindProgress(test: TestSeriesSectionTest) {
        if (test.cta != R.string.view_results || test.screen == "QUIZ") {
            binding.attemptedPb.visibility = View.GONE
            binding.cutOffMarker.visibility = View.GONE
            return
        }
        // A row without a submission is drawn as zero marks.
        val markScored =
            if (test.submittedTest == null) 0.0 else test.submittedTest!!.markScored
        val totalMark = test.totalMark
        // The stored category picks the cut-off entry, with General when none is stored. With no
        // matching entry there is no yellow bar and the marker is left as it was.
        val category: String? = MySharedPreferences.getCategory() ?: "General"
        val cutOffs = test.cutOffs
        val listCutoffs: CutOff? = cutOffs
            .overAll
            ?.cutOffs
            ?.firstOrNull { it: CutOff -> it.category == category }
        // Theme value 1 selects the dark drawable variants.
        if (MySharedPreferences.getTheme() == 1) {
            binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.greenprogress_dark
            )
        } else {
            binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.greenprogress_light
            )
        }
        if (listCutoffs != null) {
            // The cut-off is compared with its decimal part, so a score of 42.5 against a
            // cut-off of 42.7 counts as below it and gets the yellow bar.
            if (markScored < listCutoffs.lowerBound) {
                if (MySharedPreferences.getTheme() == 1) {
                    binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.progress_bar_line_yellow_dark
                    )
                } else {
                    binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.progress_bar_line_yellow_light
                    )
                }
            }
            bindCutOffProgress(test, listCutoffs)
        }
        if (markScored < 0) {
            binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.bg_rounded_border_light_red_5dp
            )
            // Alpha 50 out of 255 makes the red background faint.
            binding.attemptedPb.progressDrawable.alpha = 50
        }
        // Both values are truncated: a total of 200 and a score of 85.6 give max 200 and progress
        // 85. A negative score is passed as is, and ProgressBar clamps it to its minimum.
        binding.attemptedPb.max = totalMark.toInt()
        binding.attemptedPb.progress = markScored.toInt()
        binding.attemptedPb.visibility = View.VISIBLE
    }

    /**
     * Passes the test id, title and scholarship id, plus the current screen name as fromScreen,
     * with Home reported as Live Tests.
     */
    private fun openScholarshipDetail(test: TestSeriesSectionTest) {
        val intent = Intent(itemView.context, ScholarshipTestDetailActivity::class.java)
        intent.putExtra("test_id", test.id)
        intent.putExtra("test_name", test.title)
        intent.putExtra("scholarship_id", test.scholarshipId)
        var source = Analytics.getCurrentScreenName()
        if (source == "Home") {
            source = "Live Tests"
        }
        intent.putExtra("fromScreen", source)
        itemView.context.startActivity(intent)
    }

    /**
     * There are three cases. Tagged non-scholarship rows put exam titles in examTag, scholarship
     * rows put them in scholarshipTag, and every other row hides all tag views. An empty or null
     * exam list hides the tag that would hold the titles. Tapping a tag shows the full list.
     */
    private fun bindTags(test: TestSeriesSectionTest) {
        when {
            test.showTags && !test.isScholarship -> {
                binding.examTag.visibility = View.GONE
                binding.examTagContainer.visibility = View.GONE
                binding.tagsContainer.visibility = View.VISIBLE
                binding.scholarshipTag.visibility = View.VISIBLE
                val specificExams = test.specificExams
                if (specificExams != null && specificExams.isNotEmpty()) {
                    binding.examTag.visibility = View.VISIBLE
                    binding.examTagContainer.visibility = View.VISIBLE
                    binding.examTag.text = joinSpecificExamTitles(specificExams)
                    binding.examTag.setOnClickListener {
                        onSpecificExamsClick(specificExams)
                    }
                } else {
                    binding.examTag.visibility = View.GONE
                    binding.examTagContainer.visibility = View.GONE
                }
            }
            test.isScholarship -> {
                binding.examTag.visibility = View.GONE
                binding.examTagContainer.visibility = View.GONE
                binding.tagsContainer.visibility = View.VISIBLE
                binding.scholarshipTag.visibility = View.VISIBLE
                val specificExams = test.specificExams
                if (specificExams != null && specificExams.isNotEmpty()) {
                    binding.scholarshipTag.visibility = View.VISIBLE
                    binding.tagsContainer.visibility = View.VISIBLE
                    binding.scholarshipTag.text = joinSpecificExamTitles(specificExams)
                    binding.scholarshipTag.setOnClickListener {
                        onScholarshipExamsClick(specificExams)
                    }
                } else {
                    binding.scholarshipTag.visibility = View.GONE
                    binding.tagsContainer.visibility = View.GONE
                }
            }
            else -> {
                binding.examTag.visibility = View.GONE
                binding.examTagContainer.visibility = View.GONE
                binding.scholarshipTag.visibility = View.GONE
                binding.tagsContainer.visibility = View.GONE
            }
        }
    }

    private fun onSpecificExamsClick(specificExams: List<SpecificExam>) {
        showSpecificExams(specificExams)
    }

    private fun onScholarshipExamsClick(specificExams: List<SpecificExam>) {
        showSpecificExams(specificExams)
    }

    /**
     * Joins the first two titles with " , " and counts the rest. Example: A, B, C, D gives "A , B
     * +2 more"; an empty list gives an empty string.
     */
    private fun joinSpecificExamTitles(specificExams: List<SpecificExam>): String {
        val maxExamsToShow = 2
        var exams = ""
        var extraExamsCount = 0

        for ((i, specificExam) in specificExams.withIndex()) {
            if (i < maxExamsToShow) {
                exams += if (exams.isEmpty()) specificExam.title else " , " + specificExam.title
            } else {
                extraExamsCount++
            }
        }

        if (extraExamsCount > 0) {
            exams += " +$extraExamsCount more"
        }

        return exams
    }


    /**
     * A locked row opens the pass unlock sheet with no module, except on the QUIZ screen, which
     * skips the lock. An unlocked row with a submission opens analysis for TEST types, and for
     * other types opens the promotion screen unless the row is expired. Without a submission
     * nothing happens.
     */
    private fun handleAttemptedClick(item: TestSeriesSectionTest) {
        val isAccessible: Boolean = TestDataHelper.isAccessGranted(item)
        if (!isAccessible && item.screen != "QUIZ") {
            sendUnlockEvent("", item.id)
        } else {
            val submittedTest = item.submittedTest
            if (submittedTest != null) {
                if (item.testType == "TEST") {
                    openAnalysis(itemView.context, submittedTest.id)
                } else if (!item.isExpired()) {
                    openTestPromo(
                        item.course?.id ?: "",
                        item.id,
                        item.title,
                        item.isLive
                    )
                }
            }
        }
    }

    /**
     * Live rows always go to openLiveTest, and expired non-live rows do nothing. Among the rest, a
     * submitted or completed row opens the quiz promotion or the analysis. A resumable one reopens
     * the questions without instructions, and an available one starts them with instructions.
     */
    private fun handleLiveOrFreeClick(item: TestSeriesSectionTest) {
        if (item.isLive) {
            openLiveTest(item)
        } else if (!item.isExpired()) {
            if (item.submittedTest != null || (item.status == "completed" && !item.isExpired())) {
                if (item.type != null && item.type == "QUIZ") {
                    openTestPromo(
                        item.course?.id ?: "",
                        item.id,
                        item.title,
                        item.isLive
                    )
                } else {
                    openAnalysisOrQuiz(
                        itemView.context,
                        item.submittedTest?.id,
                        item.type,
                        item.course?.id
                    )
                }
            } else if (item.isResumable) {
                openTestQuestions(item, false)
            } else if (item.isAvailable()) {
                openTestQuestions(item, true)
            }
        }
    }
    /**
     * Reached from search results for items that are neither tests nor free tests. Live quizzes go
     * through handleAvailableClick. Other quizzes open the promotion when attempted, or else the
     * quiz attempt with language selection, tagged All Quizzes.
     */
    private fun handleQuizClick(item: TestSeriesSectionTest) {
        if (item.isLive) {
            handleAvailableClick(item)
        } else {
            if (item.isAttempted()) {
                openTestPromo(
                    item.course?.id ?: "",
                    item.id,
                    item.title,
                    false
                )
            } else {
                DailyQuizAttemptActivity.startWithLanguageSelection(
                    itemView.context,
                    item.languages,
                    item.course?.id ?: "",
                    item.id,
                    "All Quizzes"
                )
            }
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    private fun openAnalysis(context: Context?, testID: String?) {
        if (context != null && testID != null) {
            TestAnalysis2Activity.start(context, testID)
        }
    }

    /**
     * Search analytics are posted before navigation. The click event is posted only when both
     * searchId and searchPage are present. It carries the holder's layout position and a kind
     * label of Tests, FreeTests or Quiz.
     */
    private fun handleSearchResultClick(item: TestSeriesSectionTest) {
        trackSearchClick(item)
        if (item.searchId != null && item.searchPage != null) {
            val type =
                if (item.isTest()) "Tests" else if (item.isFreeTest()) "FreeTests" else "Quiz"
            val event = SearchClickedEvent(
                item.searchId.toString(),
                item.id,
                item.title,
                item.searchPage.toString(),
                layoutPosition,
                type
            )
            EventBus.getDefault().post(event)
        }
        if (item.isTest()) {
            handleSeriesTestClick(item)
        } else if (item.isFreeTest()) {
            handleLiveOrFreeClick(item)
        } else {
            handleQuizClick(item)
        }
    }

    /**
     * Live tests follow the live flow; other tests open their series page.
     */
    private fun handleSeriesTestClick(item: TestSeriesSectionTest) {
        if (item.isLive) {
            openLiveTest(item)
        } else {
            openTestSeries(item)
        }
    }

    /**
     * Only the first series id is used, and a null or empty list opens nothing.
     */
    private fun openTestSeries(item: TestSeriesSectionTest) {
        val ids = item.testSeriesIds
        if (ids != null && ids.isNotEmpty()) {
            TestSeriesSectionsActivity.start(context, ids[0])
        }
    }

    /**
     * The filled icon is set before the event is posted, so the tap shows at once. When the
     * handler's onResult is called, it sets the final icon.
     */
    private fun setBookmarkClickListener(dataHandler: DataHandler<Boolean, Test>) {
        binding.bookmarkView.setOnClickListener { view: View? ->
            binding.bookmarkView
                .setImageResource(R.drawable.ic_basic_bookmarked)
            EventBus.getDefault().post(dataHandler)
        }
    }

    /**
     * Unavailable items do nothing. The live lifecycle is checked in order: not started, started
     * but not ended, ended without results, and results out but not expired. Only an unregistered,
     * not-started row registers, and only a started, unattempted row opens the questions. In each
     * of the three phases after the start, an attempted row opens the promotion screen with the
     * analysis-window flag.
     */
    private fun openLiveTest(item: TestSeriesSectionTest) {
        if (!item.isAvailable()) {
            return
        }
        if (!item.isTestStarted()) {
            if (!item.isRegistered) {
                // Home is reported as Live Tests, as in openScholarshipDetail.
                var from = Analytics.getCurrentScreenName()

                if (from == "Home") {
                    from = "Live Tests"
                }

                // The label joins the session's selectedCategory and bravoTix with a dash. A and B
                // give "A-B", only B gives "-B", and a null session gives an empty label.
                var label = ""
                userSession?.let { s ->
                    s.selectedCategory?.let {
                        label += it
                    }
                    s.bravoTix?.let {
                        label += "-$it"
                    }
                }

                Analytics.track(
                    TestViewEvent(
                        item,
                        from,
                        label
                    ), context
                )
                registerForTest(item)
            }
        } else if (!item.isTestEnded()) {
            if (item.isAttempted()) {
                // endTime must parse to a date, because the non-null assertion below throws
                // otherwise.
                val endTime = DateUtils.parseDate(item.endTime)
                var promotionParams: TestPromoStartParams?
                if(!item.isScholarship){
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title
                    )
                }
                else{
                    // Scholarship rows use the longer form. It keeps the first seven arguments of
                    // the short form and adds three false flags, the scholarship flag and
                    // scholarshipId.
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title,
                        false,
                        false,
                        false,
                        item.isScholarship,
                        item.scholarshipId
                    )
                }
                TestPromotionActivity.start(itemView.context, promotionParams)
            } else {
                openTestQuestions(item, true)
            }
        } else if (!item.isResultOut()) {
            if (item.isAttempted()) {
                val endTime = DateUtils.parseDate(item.endTime)
                var promotionParams: TestPromoStartParams?
                if(!item.isScholarship){
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title
                    )
                }
                else{
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title,
                        false,
                        false,
                        false,
                        item.isScholarship,
                        item.scholarshipId
                    )
                }
                TestPromotionActivity.start(itemView.context, promotionParams)
            }
        } else if (!item.isExpired()) {
            if (item.isAttempted()) {
                val endTime = DateUtils.parseDate(item.endTime)
                var promotionParams: TestPromoStartParams?
                if(!item.isScholarship){
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title
                    )
                }
                else{
                    promotionParams = TestPromoStartParams(
                        item.id,
                        -1,
                        isWithinAnalysisWindow(endTime, item.analysisAfter),
                        endTime!!,
                        item.testType,
                        item.course?.id ?: "",
                        item.title,
                        false,
                        false,
                        false,
                        item.isScholarship,
                        item.scholarshipId
                    )
                }
                TestPromotionActivity.start(itemView.context, promotionParams)
            }
        }
    }

    /**
     * Returns true only when analysisGenerated is set and compareDates does not return 1 for the
     * end time plus minutes against now. Example: an end of 10:00 with 30 minutes compares 10:30
     * with the current time. analysisGenerated is whatever the last bind of this holder left.
     */
    private fun isWithinAnalysisWindow(endTime: Date?, minutes: Long): Boolean {
        return DateUtils.compareDates(
            DateFormatter.addToDate(
                endTime,
                minutes,
                TimeUnit.MINUTES
            ), Date()
        ) != 1 && analysisGenerated
    }

    /**
     * The CTA switches to the registering label and loses its icon before the request starts. The
     * request runs on the io scheduler and delivers on the main thread. The type sent is
     * "renroVel" or "liveTest".
     */
    private fun registerForTest(testSeriesSectionTest: TestSeriesSectionTest) {
        binding.ctaButton.text = context.getString(R.string.registering)
        binding.ctaIcon.visibility = View.GONE
        listener?.launchLiveTest(testSeriesSectionTest)
        val type: String = if (testSeriesSectionTest.isTypeQuiz) "renroVel" else "liveTest"
        // With a null dataSource no request is made. The request's result goes to onRegistered,
        // and any error goes to onRegisterError.
        dataSource?.requestTestDetails(
            testSeriesSectionTest.id,
            type
        )
            ?.subscribeOn(SchedulerProvider.io())?.observeOn(MainThreadScheduler.mainThread())
            ?.subscribe(
                { result -> onRegistered(testSeriesSectionTest, result) },
                { throwable -> onRegisterError(throwable) })
        ToastUtils.show(context, "Registration successful")
    }

    /**
     * Only the action and status parts are rebound, not the whole row, and only while this holder
     * still shows the test. The post-register response
     * is posted only for tests, never quizzes. The mobile-verification event is posted in both
     * cases, tagged with this class's simple name.
     */
    private fun onRegistered(test: TestSeriesSectionTest, result: Any?) {
        test.cta = LiveStatusConstants.REGISTERED
        test.isRegistered = true
        if (binding.test === test) {
            bindAction(test)
            bindStatus(test)
        }
        if (!test.isTypeQuiz) {
            EventBus.getDefault().post(
                PostRegisterTestResponse(
                    true,
                    test.id,
                    test.isTypeQuiz,
                    test.title,
                    test.target,
                    test.questionCount.toString(),
                    test.duration.toString(),
                    test.totalMark.toString()
                )
            )
        }
        EventBus.getDefault()
            .post(EventTriggerMobileVerification(TestSeriesSectionViewHolder::class.java.simpleName))
    }

    /**
     * Rebinds the CTA from whatever test this holder currently shows, replacing the registering
     * label. The item's cta is changed only in onRegistered.
     */
    private fun onRegisterError(throwable: Throwable?) {
        (binding.test as? TestSeriesSectionTest)?.let { bindAction(it) }
        ToastUtils.show(context, "Registration failed")
    }
    /**
     * Opens the promotion screen with -1, the current time as end time and type QUIZ. The third
     * argument, which other calls fill from isWithinAnalysisWindow, is always true here.
     */
    private fun openTestPromo(
        examId: String,
        testId: String,
        testTitle: String,
        isLive: Boolean
    ) {
        val launchParams = TestPromoStartParams(
            testId,
            -1,
            true,
            Date(),
            "QUIZ",
            examId,
            testTitle,
            isLive
        )
        TestPromotionActivity.start(itemView.context, launchParams)
    }

    /**
     * Expired titles are blue grey. Other titles take the theme's primary text color through
     * resolveColorAttr.
     */
    private fun bindTitle(item: TestSeriesSectionTest) {
        binding.titleText.text = item.title
        if (item.isExpired()) {
            binding.titleText.setTextColor(context.resources.getColor(R.color.blue_grey))
        } else {
            val textColor = context.resolveColorAttr(R.attr.color_textPrimary)
            binding.titleText.setTextColor(textColor)
        }
    }

    /**
     * Runs only when the submission has a non-empty attempt date. The formatted date must not be
     * null, or the assertion throws.
     */
    private fun bindAttemptedOn(test: TestSeriesSectionTest) {
        if (!test.submittedTest?.attemptedOn.isNullOrEmpty()) {
            test.showFooter = true
            binding.text1Tv.setVisibility(View.VISIBLE)
            binding.text1Tv.text =
                context.getString(R.string.attempted_on_x).replace(
                    "{date}", DateFormatter.formatDate(
                        test.submittedTest!!.attemptedOn,
                        DateFormatter.defaultPattern()
                    )!!
                )
        }
    }

    /**
     * Result-out text is bound only for live rows with fewer than 15 days to expiry. For other
     * attempted rows analysisGenerated therefore stays false.
     */
    private fun bindAttempted(test: TestSeriesSectionTest) {
        bindAttemptedOn(test)
        if (test.daysToExpire < 15 && test.isLive) {
            bindResultOut(test)
        }
    }

    /**
     * Unregistered rows within 15 days of expiry get a countdown. Available rows then show the
     * started, starts-in or start-end text for their phase, and unavailable rows show the
     * available-from date.
     */
    private fun bindUpcoming(test: TestSeriesSectionTest) {
        if (test.daysToExpire < 15 && !test.isRegistered) {
            bindExpiryCountdown(test)
            if (test.daysToExpire < 15 && !test.isLive) {
                bindExpiryCountdown(test)
            }
        }
        if (test.isAvailable()) {
            if (test.isTestStarted() && !test.isTestEnded()) {
                bindTestStarted(test)
            } else if (!test.isTestStarted()) {
                if (test.isRegistered) {
                    bindStartsIn(test)
                } else {
                    bindStartEndTime(test)
                }
            }
        } else {
            bindAvailableFrom(test)
        }
        // Runs last, so for an ended live row the ended message replaces any footer text set
        // above.
        if (test.isTestEnded() && test.isLive) {
            test.showFooter = true
            binding.text1Tv.setVisibility(View.VISIBLE)
            if (test.isTypeQuiz) {
                binding.text1Tv.text = context.getString(R.string.quiz_ended)
            } else {
                binding.text1Tv.text = context.getString(R.string.test_ended)
            }
        }
    }

    /**
     * Example: "5 Mar, 09:00 AM - 5 Mar, 11:00 AM".
     */
    private fun bindStartEndTime(test: TestSeriesSectionTest) {
        binding.statusText.text =
            Common.formatDateTime(
                Common.parseDateTime(test.startTime),
                "d MMM, hh:mm a"
            ) +
                " - " +
                Common.formatDateTime(
                    Common.parseDateTime(test.endTime),
                    "d MMM, hh:mm a"
                )
    }

    /**
     * A description sets isDescriptionVisible, which later widens the language popup's start
     * margin. Languages show only for unattempted, unexpired rows. Both parts set showFooter when
     * shown.
     */
    private fun bindLiveDetails(test: TestSeriesSectionTest) {
        if (!test.description.isNullOrEmpty()) {
            binding.syllabusInfoTv.visibility = View.VISIBLE
            test.isDescriptionVisible = true
            test.showFooter = true
            binding.syllabusInfoTv.postDelayedAction { showDescriptionText(test) }
        } else {
            binding.syllabusInfoTv.visibility = View.GONE
        }
        if (!test.languages.isNullOrEmpty() && !test.isAttempted() && !test.isExpired()) {
            binding.languageInfoTv.visibility = View.VISIBLE
            test.showFooter = true
            binding.languageInfoTv.text = joinLanguages(test)
            binding.languageInfoTv.postDelayedAction { bindLanguages(test) }
        } else {
            binding.languageInfoTv.visibility = View.GONE
        }
    }

    /**
     * The description and language popups are hidden on every bind, so a reused holder does not
     * keep them open. Live and practice rows then go through the same steps.
     */
    private fun bindDetails(test: TestSeriesSectionTest) {
        binding.footerContainer.visibility = View.GONE
        binding.footerContainer.visibility = View.VISIBLE
        binding.descriptionLayout.visibility = View.GONE
        binding.languagesLayout.visibility = View.GONE

        if (test.isLive) {
            bindLiveDetails(test)
        } else {
            bindPracticeDetails(test)
        }
    }

    /**
     * Applies the same rules as bindLiveDetails, for rows that are not live.
     */
    private fun bindPracticeDetails(test: TestSeriesSectionTest) {
        if (!test.description.isNullOrEmpty()) {
            binding.syllabusInfoTv.visibility = View.VISIBLE
            test.showFooter = true
            test.isDescriptionVisible = true
            binding.syllabusInfoTv.postDelayedAction { showDescriptionText(test) }
        } else {
            binding.syllabusInfoTv.visibility = View.GONE
        }
        if (!test.languages.isNullOrEmpty() && !test.isAttempted() && !test.isExpired()) {
            binding.languageInfoTv.visibility = View.VISIBLE
            test.showFooter = true
            binding.languageInfoTv.text = joinLanguages(test)
            binding.languageInfoTv.postDelayedAction { bindLanguages(test) }
        } else {
            binding.languageInfoTv.visibility = View.GONE
        }
    }

    /**
     * Shows ends-in text for 1 to 15 days, replacing "day" with "days" in the resource text for
     * counts above 1. Zero days uses TestDataHelper's days-left text with "day" removed. Any other
     * count hides the footer text and icon.
     */
    private fun bindTestStarted(test: TestSeriesSectionTest) {
        if(test.isTestStarted()) {
            binding.text1Tv.visibility = View.VISIBLE
            binding.footerIcon.visibility = View.VISIBLE
            if (test.endsInDay in 1..15) {
                if (test.endsInDay == 1) {
                    binding.text1Tv.text =
                        context.getString(R.string.ends_in).replace(
                            "{days}",
                            test.endsInDay.toString()
                        )
                    test.showFooter = true
                } else {
                    binding.text1Tv.text =
                        context.getString(R.string.ends_in)
                            .replace("{days}", test.endsInDay.toString())
                            .replace("day", "days")
                    test.showFooter = true
                }
            } else if (test.endsInDay == 0) {
                binding.text1Tv.text =
                    context.getString(R.string.ends_in)
                        .replace("{days}", TestDataHelper.daysLeftText(test))
                        .replace("day", "")
                test.showFooter = true
            } else {
                binding.text1Tv.visibility = View.GONE
                binding.footerIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Days take precedence, and hours are shown only when zero days remain. Both callees act only
     * on a started, attempted test.
     */
    private fun bindExpiryCountdown(test: TestSeriesSectionTest) {
        if(test.isTestStarted()) {
            if (test.daysToExpire > 0) {
                bindExpiresInDays(test)
            } else if (test.daysToExpire == 0 && test.hoursToExpire > 0) {
                bindExpiresInHours(test)
            }
        }
    }

    private fun bindExpiresInHours(test: TestSeriesSectionTest) {
        if(test.isTestStarted() && test.isAttempted()) {
            test.showFooter = true
            binding.footerIcon.visibility = View.VISIBLE
            binding.text1Tv.visibility = View.VISIBLE
            binding.text1Tv.text = context.getString(R.string.expires_in_hours).replace(
                "{hours}",
                Objects.toString(test.hoursToExpire)
            )
        }
    }

    private fun bindExpiresInDays(test: TestSeriesSectionTest) {
        if(test.isTestStarted() && test.isAttempted()) {
            test.showFooter = true
            binding.footerIcon.visibility = View.VISIBLE
            binding.text1Tv.visibility = View.VISIBLE
            binding.text1Tv.text = context.getString(R.string.expire_in_x_days).replace(
                "{days}",
                Objects.toString(test.daysToExpire)
            )
        }
    }


    /**
     * Shows starts-in text for 1 to 15 days, with plural changes applied to the resource text for
     * counts above 1. Zero days uses TestDataHelper's text with "day" removed. The text view and
     * icon are made visible before the count is checked.
     */
    private fun bindStartsIn(test: TestSeriesSectionTest) {
        binding.text1Tv.visibility = View.VISIBLE
        binding.footerIcon.visibility = View.VISIBLE
        if (test.daysToStart in 1..15) {
            test.showFooter = true
            if (test.daysToStart == 1) {
                binding.text1Tv.text = context.getString(R.string.starts_in).replace(
                    "{days}",
                    Objects.toString(test.daysToStart)
                )
            } else {
                binding.text1Tv.text = context.getString(R.string.starts_in)
                    .replace("{days}", Objects.toString(test.daysToStart))
                    .replace("day", "days")
                    .replace("Start", "Starts")
            }
        }
        if (test.daysToStart == 0) {
            test.showFooter = true
            binding.text1Tv.text =
                context.getString(R.string.starts_in).replace(
                    "{days}",
                    TestDataHelper.daysToStartText(test)
                )
                    .replace("day", "")
        }
    }

    /**
     * Only non-empty dates that DateFormatter can format are shown.
     */
    private fun bindAvailableFrom(test: TestSeriesSectionTest) {
        if (test.availFrom != null && !test.availFrom.isEmpty()) {
            val date = DateFormatter.formatDateString(
                test.availFrom
            )
            if (date != null) {
                test.showFooter = true
                binding.footerIcon.visibility = View.VISIBLE
                binding.text1Tv.visibility = View.VISIBLE
                binding.text1Tv.text = context.getString(R.string.test_avail_from_x).replace(
                    "{date}",
                    DateFormatter.formatDateString(test.availFrom)!!
                )


                // The block run through postDelayedAction closes the other popups. If the first
                // line of the footer text is ellipsized, it shows the full text in the ellipsis
                // popup for 5000 ms. A text view with no layout yet skips this check.
                binding.text1Tv.postDelayedAction {
                    binding.languagesLayout.visibility = View.GONE
                    binding.descriptionLayout.visibility = View.GONE
                    binding.ellipsisLayout.visibility = View.GONE

                    val layout = binding.text1Tv.layout

                    layout?.let {
                        val isFooterTextLong = layout.getEllipsisCount(0) > 0
                        if (isFooterTextLong) {
                            binding.languagesLayout.visibility = View.GONE
                            binding.descriptionLayout.visibility = View.GONE
                            binding.ellipsisLayout.visibility = View.VISIBLE
                            binding.ellipsisText.text = "• ${binding.text1Tv.text}"
                            binding.ellipsisLayout.postDelayed(
                                { binding.ellipsisLayout.visibility = View.GONE },
                                5000
                            ) // 5000 milliseconds for 5 seconds
                        }
                    }
                }

            }
        }
    }

    /**
     * Attempt counts show only on the QUIZ screen with a positive total. From 1000 up they are
     * shortened to one decimal place with k, so 1540 gives 1.5k, formatted in the default locale.
     */
    private fun bindAttemptsAndRank(item: TestSeriesSectionTest) {
        if (item.screen == "QUIZ" && item.totalAttempts > 0) {
            binding.attemptsIcon.visibility = View.VISIBLE
            binding.attemptsDivider.visibility = View.VISIBLE
            if (item.totalAttempts != -1) {
                binding.attemptsText.visibility = View.VISIBLE
                var count = item.totalAttempts.toString()
                if (item.totalAttempts >= 1000) {
                    count = String.format("%.1f", item.totalAttempts / 1000.0f) + "k"
                }
                binding.attemptsText.text =
                    itemView.context.getString(R.string.count_attempts)
                        .replace("{count}", count)
            }
        }
        // Search rows take their status text from TestDataHelper.applyTestInfo and get no rank
        // click. Other rows get a rank popup when the submission has a rank, and take the same
        // subtitle unless the CTA is check status.
        if (item.isSearchedItem) {
            TestDataHelper.applyTestInfo(itemView.context, item)
            val subtitleMessage = item.testInfo
            if (subtitleMessage != null) {
                binding.statusText.text = subtitleMessage
            }
        }
        else {
            val rank = item.submittedTest?.rank
            if (rank != null) {
                binding.statusText.setOnClickListener { view: View? ->
                    onRankClick(
                        rank,
                        item
                    )
                }
            } else {
                binding.statusText.setOnClickListener(null)
            }
            if (item.cta != R.string.check_status) {
                TestDataHelper.applyTestInfo(binding.root.context, item)
                val subtitleMessage = item.testInfo
                if (subtitleMessage != null) {
                    binding.statusText.visibility = View.VISIBLE
                    binding.statusText.text = subtitleMessage
                }
            }
        }
    }

    /**
     * Example: rank 12 of 340 students shows "12/340".
     */
    private fun onRankClick(rank: Int?, item: TestSeriesSectionTest) {
        Common.showMessage(context, "$rank" + "/" + item.submittedTest?.totalStudents)
    }

    /**
     * Tests and free tests read live test, quizzes read live quiz, and any other kind hides the
     * label. bind later hides it again for scholarship and QUIZ-screen rows.
     */
    private fun bindLiveLabel(item: TestSeriesSectionTest) {
        val string: String =
            if (item.isTest() || item.isFreeTest()) {
                context.getString(R.string.live_test)
            } else if (item.isQuiz()) {
                context.getString(R.string.live_quiz)
            } else {
                ""
            }
        binding.liveLabel.visibility = if (string.isEmpty()) View.GONE else View.VISIBLE
        binding.liveLabel.text = string
    }

    /**
     * bindResultOut calls this. Because bind resets the flag at its start, a value set before bind
     * does not survive it.
     */
    fun setAnalysisGenerated(analysisGenerated: Boolean) {
        this.analysisGenerated = analysisGenerated
    }

    /**
     * Sent from handlePurchase. The series counts as free when its cost truncates to 1 or less.
     * Pass state comes from the stored current pass and pass meta. Target, group and super-group
     * strings must be non-null when their lists are set, and absent lists send empty strings.
     */
    private fun sendCurriculumEvent(test: TestSeriesSectionTest) {
        val series = test.testSeries
        val attributes = PurchaseCardViewAttributes()
        attributes.setName(series.details.name)
        attributes.setId(series.details.id)
        attributes.setPrice(series.pricing.cost.toInt())
        attributes.setLoggedIn(true)
        attributes.setScreen(Analytics.getCurrentScreenName())
        attributes.setTotalTestCount(series.details.totalTestCount)
        attributes.setIsTrial(false)
        attributes.setCouponCode("")
        attributes.setExpired(MySharedPreferences.currentPass != null && MySharedPreferences.currentPass.expired(Date()))
        attributes.setActive(MySharedPreferences.currentPass != null && !MySharedPreferences.currentPass.expired(Date()))
        attributes.setEventSource("TestCurriculum")
        attributes.setNotUnderValidity(
            MySharedPreferences.getTbPassMeta() != null && !MySharedPreferences.getTbPassMeta().isUnderValidity
        )
        attributes.setUnderValidity(MySharedPreferences.getTbPassMeta() != null && MySharedPreferences.getTbPassMeta().isUnderValidity)
        attributes.setFree(series.pricing.cost.toInt() <= 1)
        attributes.setAlias(LinkConfig.AliasMap.aliases[MySharedPreferences.getSelectedExam() ?: ""])
        if (test.target != null) {
            attributes.setTargetIds(test.targetIDsString!!)
            attributes.setTargetTitles(test.targetTitlesString!!)
        } else {
            attributes.setTargetIds("")
            attributes.setTargetTitles("")
        }
        if (test.targetGroup != null) {
            attributes.setTargetGroupIds(test.targetGroupIDsString!!)
            attributes.setTargetGroupTitles(test.targetGroupTitlesString!!)
        } else {
            attributes.setTargetGroupIds("")
            attributes.setTargetGroupTitles("")
        }
        if (test.superGroup != null) {
            attributes.setSuperGroupIds(test.superGroupIDsString!!)
            attributes.setSuperGroupTitles(test.superGroupTitlesString!!)
        } else {
            attributes.setSuperGroupIds("")
            attributes.setSuperGroupTitles("")
        }
        attributes.setAction("Unlock")
        Analytics.track(PurchaseCardViewEvent(attributes), context)
    }

    /**
     * Builds an add-to-cart event for the BRANCH service in INR, with the whole series as the only
     * item and its cost as value.
     */
    private fun sendBranchEvent(test: TestSeriesSectionTest) {
        val attributes = DetailsState()
        attributes.currency = "INR"
        val series = test.testSeries
        val itemList = ArrayList<Any>()
        itemList.add(series)
        attributes.items = itemList
        attributes.itemId = series.details.id
        attributes.itemName = series.details.name
        if (series.details.superGroup != null) {
            attributes.superGroupId = series.details.tSuperGroupIDString!!
            attributes.superGroup = series.details.tSuperGroupTitleString!!
        } else {
            attributes.superGroupId = ""
            attributes.superGroup = ""
        }
        attributes.itemCategory = "product"
        if (series.details.target != null) {
            attributes.target = series.details.tTargetTitleString!!
        } else {
            attributes.target = ""
        }
        attributes.value = series.pricing.cost.toDouble()
        val eventTbPass = AddToCartEvent(attributes)
        eventTbPass.setServicesName(Analytics.ServicesName.BRANCH)
        Analytics.track(eventTbPass, context)
    }

    /**
     * Example: A and B become "A ,B ," and the last two characters are cut, giving "A ,B". The
     * popup hides after 3000 ms.
     */
    private fun showSpecificExams(specificExams: List<SpecificExam>) {
        var examList = ""
        for (specificExam in specificExams) {
            examList = examList + specificExam.title + " ,"
        }
        if (examList.isNotEmpty()) {
            examList = examList.subSequence(0, examList.length - 2).toString()
        }
        binding.specificExamsLayout.visibility = View.VISIBLE
        binding.specificExamsText.text = examList
        binding.specificExamsLayout.postDelayed({ hideSpecificExamsLater() }, 3000)

    }

    /**
     * Null input sends nothing. Unlike sendCurriculumEvent, free here means a cost of exactly 0
     * after truncation, and the selected exam fills both the exam and the target fields.
     */
    private fun sendPurchaseAnalytics(test: TestSeriesSectionTest?) {
        if (test != null) {
            val series = test.testSeries
            val attributes = PurchaseCardClickAttributes()
            attributes.setProductName(series.details.name)
            attributes.setProductId(series.details.id)
            attributes.setProductCost(series.pricing.cost.toInt())
            val selectedExam =
                if (MySharedPreferences.getSelectedExam() != null) MySharedPreferences.getSelectedExam() else ""
            attributes.setSelectedExam(selectedExam)
            attributes.setSelectedTarget(selectedExam)
            attributes.setScreen(Analytics.getCurrentScreenName())
            attributes.setPassExpired(MySharedPreferences.currentPass != null && MySharedPreferences.currentPass.expired(Date()))
            attributes.setPassActive(MySharedPreferences.currentPass != null && !MySharedPreferences.currentPass.expired(Date()))
            attributes.setSubSection(test.testSubSection)
            attributes.setPassNotUnderValidity(
                MySharedPreferences.getTbPassMeta() != null && !MySharedPreferences.getTbPassMeta().isUnderValidity
            )
            attributes.setPassUnderValidity(MySharedPreferences.getTbPassMeta() != null && MySharedPreferences.getTbPassMeta().isUnderValidity)
            attributes.setFree(series.pricing.cost.toInt() == 0)
            if (test.target != null) {
                attributes.setTargetIds(test.targetIDsString!!)
                attributes.setTargetTitles(test.targetTitlesString!!)
            } else {
                attributes.setTargetIds("")
                attributes.setTargetTitles("")
            }
            if (test.targetGroup != null) {
                attributes.setTargetGroupIds(test.targetGroupIDsString!!)
                attributes.setTargetGroupTitles(test.targetGroupTitlesString!!)
            } else {
                attributes.setTargetGroupIds("")
                attributes.setTargetGroupTitles("")
            }
            if (test.superGroup != null) {
                attributes.setSuperGroupIds(test.superGroupIDsString!!)
                attributes.setSuperGroupTitles(test.superGroupTitlesString!!)
            } else {
                attributes.setSuperGroupIds("")
                attributes.setSuperGroupTitles("")
            }
            Analytics.track(PurchaseCardClickEvent(attributes), context)
        }
    }

    /**
     * Quiz items start the daily quiz attempt. All other items start TestQuestionsActivity with
     * the test id, instruction flag, converted test model and section. The label is built from the
     * session as in openLiveTest.
     */
    private fun openTestQuestions(
        item: TestSeriesSectionTest,
        showInstruction: Boolean
    ) {
        var bravoTix: String?  = null
        var label = ""
        userSession?.let { s ->
            s.selectedCategory?.let {
                label += it
            }
            s.bravoTix?.let { exam ->
                label += "-$exam"
            }
        }
        if (item.type != null && item.type == "QUIZ") {
            var liveStatus = true
            val isFree: Boolean
            val type: String
            // On the QUIZ screen the row's own live and free flags are used. Elsewhere the attempt
            // is sent as live and free, tagged Live Tests.
            if (item.screen == "QUIZ") {
                liveStatus = item.isLive
                isFree = item.isFree
                type = "QUIZ"
            } else {
                type = "Live Tests"
                isFree = true
            }
            // Only the EXAM_SCREEN_QUIZ source is passed on; any other source is sent as empty.
            val launchedFrom = if (item.from == "EXAM_SCREEN_QUIZ") "EXAM_SCREEN_QUIZ" else ""
            DailyQuizAttemptActivity.startAttemptWithLanguages(
                context,
                item.course.id,
                item.id, type, liveStatus, isFree, "",
                item.endTime, item.title, item.languages, launchedFrom,label
            )
        } else {
            val category: String?
            val testId = item.id
            // A null section is sent as empty.
            category = item.testSection ?: ""
            val test = TestDataHelper.toTest(item)
            val launchIntent = Intent(context, TestQuestionsActivity::class.java)
            launchIntent.putExtra("test_id", testId)
            launchIntent.putExtra("show_instructions", showInstruction)
            launchIntent.putExtra("show_test_data", test)
            launchIntent.putExtra("category", category)
            // from is set only for live rows or the main exam screen source, and live takes
            // precedence.
            if(item.isLive) {
                launchIntent.putExtra("from", "Live Test Banner")
            }else if (item.from == "Main Exam Screen Test") {
                launchIntent.putExtra("from", "Main Exam Screen Test")
            }

            // The stored selected exam, or an empty string, picks the last attempted exam passed
            // to the questions screen.
            bravoTix = MySharedPreferences.getSelectedExam() ?: ""
            launchIntent.putExtra(
                "test_activity_spec_exam", MySharedPreferences.getLastAttemptedExam(
                    bravoTix
                )
            )
            launchIntent.putExtra(
                "test_activity_spec_exam_exam_screen",
                item.examName
            )
            launchIntent.putExtra("label", label)

            context.startActivity(launchIntent)
        }
    }

    /**
     * Nothing happens without purchase details. Both and globalPass route to the pass unlock sheet
     * with the row's module, and any other value posts the purchase dialog for the series. Both
     * analytics events follow in either case.
     */
    private fun handlePurchase(item: TestSeriesSectionTest) {
        if (item.testSeries?.details != null && item.testSeries?.details?.canPurchaseThrough != null) {
            if (item.testSeries?.details?.canPurchaseThrough.equals("Both") || item.testSeries?.details?.canPurchaseThrough.equals(
                    "globalPass"
                )
            ) {
                sendUnlockEvent(item.module, item.id)
            } else {
                EventBus.getDefault().post(PurchaseDialogEvent(item.testSeries))
            }
            sendCurriculumEvent(item)
            sendBranchEvent(item)
        }
    }

    /**
     * A null module is sent as an empty string.
     */
    private fun sendUnlockEvent(module: String?, testId: String) {
        EventBus.getDefault().post(
            ShowTestPassesStartEvent(
                module.orEmpty(),
                "Unlock",
                false,
                "testbookPass",
                "test",
                testId
            )
        )
    }

    /**
     * Without a submitted id nothing opens. Quizzes open the promotion using the submitted id as
     * the test id and Quiz as the title. Other types open analysis when a context is given.
     */
    private fun openAnalysisOrQuiz(
        context: Context?,
        submittedTestId: String?,
        type: String?,
        courseId: String?
    ) {
        if (submittedTestId != null) {
            if (type != null && type == "QUIZ") {
                openTestPromo(
                    courseId ?: "",
                    submittedTestId,
                    "Quiz",
                    true
                )
            } else if (context != null) {
                openAnalysis(context, submittedTestId)
            }
        }
    }

    /**
     * Converts the row into a Test for the bookmark handler. The exam list is cleared, submission
     * details are copied when present, duration is stored as text and total marks are truncated to
     * an Int.
     */
    private fun toTestModel(item: TestSeriesSectionTest): Test {
        val test = Test()
        test.title = item.title
        test.id = item.id
        test.isFree = item.isFree
        test.specificExams = null
        test.liveIs = item.isLive
        test.servesOn = item.availFrom
        val details = MyTests.TestDetails(item.submittedTest?.id)
        if (item.submittedTest != null) {
            details.attemptedOn = item.submittedTest!!.attemptedOn
            details.marks = item.submittedTest!!.markScored.toFloat()
            details.correctQuestions =
                item.submittedTest!!.correct
            details.time = item.submittedTest!!.timeTaken
            details.attempted = item.submittedTest!!.attemptedQuestions
        }
        test.calveVioDetails = details
        test.availFrom = item.availFrom
        test.availTill = item.availTill
        test.type = item.type.orEmpty()
        test.category = item.parentProductCategory
        test.isAttempted = item.isAttempted()
        val pattern = TestPattern()
        pattern.time = item.duration.toString()
        test.pattern = pattern
        item.course?.id?.let { test.selectedExam = it }
        test.selectedExamName = item.parentProductName
        test.totalMarks = item.totalMark.toInt()
        test.totalQuestions = item.questionCount
        return test
    }

    /**
     * Keeps the first two languages, each led by a space or a comma, and counts the rest. Example:
     * English, Hindi, Tamil gives " English, Hindi +1 more", and no languages give an empty
     * string.
     */
    private fun joinLanguages(test: TestSeriesSectionTest): String {
        val max = 2
        var langText = ""
        var extraLanguages = 0
        var size = 0
        val languages = test.languages
        if (languages != null) {
            size = languages.size
            for ((i, language) in languages.withIndex()) {
                if (i < max) {
                    langText += if (i == 0) " $language" else ", $language"
                }
            }
        }
        if (size > max) {
            extraLanguages = size - max
            langText += " +$extraLanguages more"
        }
        return langText
    }

    /**
     * showFooter starts false on each bind and is set by the status and details helpers.
     */
    private fun bindFooter(test: TestSeriesSectionTest) {
        if (test.showFooter) {
            binding.footerContainer.visibility = View.VISIBLE
        } else {
            binding.footerContainer.visibility = View.GONE
        }
    }

    /**
     * Closes the other popups and uses a 70 dp indent when a description is also shown, 0 dp
     * otherwise. It then lists every language and cuts the trailing comma and space, so English
     * and Hindi give "• In English, Hindi". Hides after 5000 ms.
     */
    private fun bindLanguages(test: TestSeriesSectionTest) {
        binding.descriptionLayout.visibility = View.GONE
        binding.ellipsisLayout.visibility = View.GONE
        val layoutParams = binding.languagesLayout.layoutParams as ConstraintLayout.LayoutParams
        if (!test.isDescriptionVisible) {
            layoutParams.marginStart = Common.dpToPx(itemView.context, 0f)
        } else {
            layoutParams.marginStart = Common.dpToPx(itemView.context, 70f)
        }
        binding.languagesLayout.layoutParams = layoutParams

        var Mlanguages = "• In "
        val languages = test.languages
        if (languages != null) {
            for (lang in languages) {
                Mlanguages += "$lang, "

            }
        }
        Mlanguages = Mlanguages.subSequence(0, Mlanguages.length - 2).toString()
        binding.languagesText.text = Mlanguages
        binding.languagesLayout.visibility = View.VISIBLE
        binding.languagesLayout.postDelayed({ hideLanguagesLater() }, 5000)
    }

    private fun hideLanguagesLater() {
        binding.languagesLayout.visibility = View.GONE
    }

    /**
     * Unavailable rows do nothing. An attempted row whose result is not out opens the promotion
     * with the analysis-window flag. Otherwise a started, running row opens the promotion if
     * attempted, or starts a fresh attempt tagged Search. After the end, only an attempted,
     * unexpired row opens the promotion.
     */
    private fun handleAvailableClick(item: TestSeriesSectionTest) {
        if (!item.isAvailable()) {
            return
        }
        if (item.isResultOut() || !item.isAttempted()) {
            if (item.isTestStarted()) {
                if (!item.isTestEnded()) {
                    if (item.isAttempted()) {
                        openTestPromo(
                            item.course?.id ?: "",
                            item.id,
                            item.title,
                            item.isLive
                        )
                    } else {
                        DailyQuizAttemptActivity.startAttempt(
                            context,
                            item.course?.id ?: "",
                            item.id,
                            "Search",
                            true,
                            true,
                            "",
                            item.endTime,
                            item.title,
                            "",
                            ""
                        )
                    }
                } else if (!item.isExpired() && item.isAttempted()) {
                    openTestPromo(
                        item.course?.id ?: "",
                        item.id,
                        item.title,
                        item.isLive
                    )
                }
            }
        } else {
            val endTime = DateUtils.parseDate(item.endTime)
            val promotionParams = TestPromoStartParams(
                item.id,
                -1,
                isWithinAnalysisWindow(endTime, item.analysisAfter),
                endTime!!,
                item.testType,
                item.course?.id ?: "",
                item.title
            )
            TestPromotionActivity.start(itemView.context, promotionParams)
        }
    }

    /**
     * QUIZ-screen rows skip the access check. Accessible rows open the live flow and send
     * purchase-click analytics when the student is not enrolled. Rows without access, including
     * rows with no series, go to handlePurchase with module set to the sub-section.
     */
    private fun handleLiveClick(item: TestSeriesSectionTest) {
        val hasAccess: Boolean = item.testSeries?.let { TestDataHelper.isAccessible(it, item) } ?: false
        if (item.screen == "QUIZ") {
            openLiveTest(item)
        } else if (hasAccess) {
            openLiveTest(item)
            if (!item.testSeries.studentStats.accessDetails.enrolled) {
                sendPurchaseAnalytics(item)
            }
        } else {
            item.module = item.testSubSection
            handlePurchase(item)
        }
    }

    /**
     * Hides the footer and secondary text and icons; the status helpers then show again only what
     * applies.
     */
    private fun hideSecondaryViews() {
        binding.footerIcon.visibility = View.GONE
        binding.text1Tv.visibility = View.GONE
        binding.secondaryIcon.visibility = View.GONE
        binding.secondaryText.visibility = View.GONE
    }

    /**
     * Accessible rows resume, review or start the test, in that order of preference, and send
     * purchase-click analytics when the student is not enrolled. Rows without access go to the
     * purchase flow with module set to the sub-section.
     */
    private fun handleTestClick(item: TestSeriesSectionTest) {
        val testSeries = item.testSeries
        val accessible = TestDataHelper.isAccessible(
            testSeries,
            item
        )
        if (accessible) {
            if (item.isResumable) {
                openTestQuestions(item, false)
            } else if (item.submittedTest != null) {
                if (item.type != null && item.type == "QUIZ") {
                    openTestPromo(
                        item.course?.id ?: "",
                        item.id,
                        item.title,
                        true
                    )
                } else {
                    openAnalysisOrQuiz(
                        itemView.context,
                        item.submittedTest?.id,
                        item.type,
                        item.course?.id ?: ""
                    )
                }
            } else if (item.isAvailable()) {
                openTestQuestions(item, true)
            }
            if (!item.testSeries.studentStats.accessDetails.enrolled) {
                sendPurchaseAnalytics(item)
            }
        } else {
            item.module = item.testSubSection
            handlePurchase(item)
        }
    }

    /**
     * Convenience method to resolve styled attributes from a theme at runtime.
     */

    fun Context.resolveColorAttr(@AttrRes resId: Int): Int {
        val colorValue = resolveTypedValue(resId)
        // An attribute that resolves to a resource is read through that resource id.
        val colorId =
            if (colorValue.resourceId != 0) colorValue.resourceId else colorValue.data
        return ContextCompat.getColor(this, colorId)
    }

    /**
     * Resolves against this context's theme and follows references. An unknown attribute leaves
     * the TypedValue at its defaults.
     */
    fun Context.resolveTypedValue(@AttrRes resId: Int): TypedValue {
        val value = TypedValue()
        val theme = this.theme
        theme.resolveAttribute(resId, value, true)
        return value
    }

    companion object {
        @LayoutRes
        fun getLayoutId(): Int {
            return R.layout.test_series_section_item_test
        }

        /**
         * Inflates the row without attaching it to the parent, leaving that to RecyclerView, and
         * gives the root 4 px of elevation. promoEnabled defaults to off and userSession to null.
         */
        fun createHolder(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            sectionViewModel: SectionViewModel?,
            repository: SectionRepo?,
            promoEnabled : Boolean = false,
            userSession: LiveTestViewModel? = null
        ): TestSeriesSectionViewHolder {
            val binding: TestSeriesSectionItemTestBinding = DataBindingUtil.inflate(
                inflater,
                getLayoutId(),
                viewGroup,
                false
            )
            ViewCompat.setElevation(binding.root, 4f)
            val holder = TestSeriesSectionViewHolder(
                context,
                binding,
                sectionViewModel,
                repository,
                promoEnabled,
                userSession
            )
            return holder
        }
    }
}
