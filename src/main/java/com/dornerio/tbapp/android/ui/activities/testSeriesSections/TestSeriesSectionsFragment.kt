/*
 * Shows one test series: reads a TestSeriesSectionsBundle from the fragment arguments, asks
 * TestSeriesSectionsViewModel to load it, and draws a header, one tab per section and an access
 * area from the TestSeriesSectionsResponses it returns. Every load result goes through the
 * sectionsResult observer into dispatchResult, which first copies it into the activity-scoped
 * ResultViewModel. It then branches on whether a response is already stored: the first success
 * builds the whole screen, and later successes only rebind stats and access state. Enrol and
 * unenrol results arrive on their own LiveData; a successful enrol reloads, and a successful
 * unenrol finishes the activity. Coupon, pass and payment events come over EventBus only between
 * onStart and onStop, and most paths also send analytics events.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections

import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2

import adapters.TestSeriesPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.CouponAppliedEvent
import com.dornerio.tbapp.analytics.analytics_events.InitiatePurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseCardViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.TestSeriesDetailsEvent
import com.dornerio.tbapp.analytics.analytics_events.TestSeriesEnrolledEvent
import com.dornerio.tbapp.analytics.analytics_events.TestSeriesUnenrolledEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewContentEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.TestSeriesUnenrolledAtrributes
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.sections.SectionFragment
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.mockTest.TestPassStartsFrom
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbPassBottomSheet.ShowTestPassesStartEvent
import com.dornerio.tbapp.models.testSeriesSections.TestSeriesSectionsResponses
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeriesEnrollResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import constants.Constants
import app.payment.CouponAppliedAttributes
import app.payment.DetailsState
import app.payment.InitiatePurchaseEventAttributes
import app.payment.ProductViewAttributes
import app.payment.PurchaseCardViewAttributes
import app.payment.TestSeriesDetailsAttributes
import eventattributes.TestSeriesEnrolledAttributes
import extensions.setDebouncedClickListener
import app.common.ImageLoader
import app.ui.messages.MessageHelper
import offers.OfferTimerUtils
import app.testseries2.ResultViewModel
import app.testseries2.TestSeriesSectionsViewModel
import app.testseries2.TestSeriesSectionsViewModelFactory

import de.greenrobot.event.EventBus

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes

import retrofit2.HttpException

import java.util.ArrayList
import java.util.Date

/**
 * The host activity is cast to AppCompatActivity for the toolbar, to BasePaymentActivity for
 * payments and coupons, and to TestSeriesSectionsActivity for the test-pass popup, so the buttons
 * that use these casts need a host of that type.
 */
class TestSeriesSectionsFragment : BaseFragment() {
    /**
     * Read once when the fragment is constructed, so a later change to AnalyticsInitializer.ready
     * does not turn the Intercom update on or off for this instance.
     */
    private val analyticsEnabled = AnalyticsInitializer.ready

    /**
     * Set only by readBundleArgument. loadTestSeries, unenrollTestSeries, shareTestSeries and
     * bindTabs read it, so they all need the argument to have been found.
     */
    private lateinit var bundle: TestSeriesSectionsBundle
    /**
     * Stays null until the first successful load. Its nullness picks first-load or refresh
     * handling in onLoadingStarted, handleSuccess and handleRequestError. After that, each refresh
     * success replaces it, and the tracking helpers read whatever value was stored last.
     */
    private var responses: TestSeriesSectionsResponses? = null

    private lateinit var sectionsViewModel: TestSeriesSectionsViewModel
    private lateinit var sharedViewModel: ResultViewModel

    /**
     * Missing arguments and a missing key both end in exitInvalidId. If a value of another type is
     * stored under the key, the cast throws ClassCastException instead.
     */
    private fun readBundleArgument() {
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY)) {
                bundle = it[BUNDLE_KEY] as TestSeriesSectionsBundle
            } else {
                exitInvalidId() }
        } ?: exitInvalidId()
    }


    /**
     * Assigned in bindTabs only when the series has at least one test.
     */
    lateinit var pagerAdapter: TestSeriesPagerAdapter
    /**
     * Holds one SectionFragment per section, in section order. onEvent checks isInitialized before
     * using it, but onPaymentSuccess iterates it directly and so needs bindTabs to have built the
     * tabs first.
     */
    private lateinit var fragments: ArrayList<Fragment>

    /**
     * Tab titles, indexed by ViewPager2 position in bindTabTitle and in both buy-button handlers.
     * bindTabs appends to it and nothing clears it, so its order must match fragments.
     */
    val sectionNames = ArrayList<String>()

    /**
     * The view must exist: with a null view, the cast of null to the non-null Toolbar type throws.
     * showBookingState and bindEnrollmentState call this again after changing the layout.
     */
    private fun setupToolbar() {
        val toolbar = view?.findViewById<View>(R.id.toolbar) as Toolbar
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
    }

    /**
     * initViewModel must come before initViewModelObservers, because the observers read the
     * lateinit view models. Nothing is requested here: the first load is started by onResume
     * through loadIfNeeded.
     */
    private fun init() {
        readBundleArgument()
        setupToolbar()
        initViewModel()
        initViewModelObservers()
        initNetworkContainer()
    }

    /**
     * Chooses the empty state by checking connectivity when the error is handled, not by the
     * throwable type. With a connection it counts as a server error, and without one as a network
     * error.
     */
    private fun handleErrorState(error: RequestResult.Error<*>) {
        val throwable = error.throwable
        if (NetworkUtils.isInternetAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    /**
     * Uses the same routing for a failed unenrol, so that failure also shows a full-screen error
     * or no-network container over the loaded screen.
     */
    private fun handleExitError(error: RequestResult.Error<*>) {
        val throwable = error.throwable
        if (NetworkUtils.isInternetAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    /**
     * Both empty-state containers hold their own view with id retry, and each one reruns
     * loadTestSeries. The container ids come from a second R class, while retry comes from this
     * module's R.
     */
    private fun initNetworkContainer() {
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retry() }
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retry() }
    }

    private fun initViewModel() {
        // Scoped to this fragment and built by a factory that takes a context.
        sectionsViewModel = ViewModelProviders.of(
            this,
            TestSeriesSectionsViewModelFactory(requireContext())
        )
            .get(TestSeriesSectionsViewModel::class.java)

        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and see each result dispatchResult writes.
        sharedViewModel = ViewModelProviders.of(requireActivity())
            .get(ResultViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // All three view-model observers are tied to viewLifecycleOwner and stop when the view is
        // destroyed. A null sections result is skipped.
        sectionsViewModel.sectionsResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                dispatchResult(result)
            }
        }

        sectionsViewModel.enrollResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                handleEnrollResult(result)
            }
        }

        sharedViewModel.resultFlow.observe(this) {
        }
        // The unenroll result is passed on without a null check because handleExitResult takes a
        // non-null parameter.
        sectionsViewModel.unenrollResult.observe(viewLifecycleOwner) {
            handleExitResult(it)
        }
    }

    /*
   Response handlers
    */

    private fun handleEnrollResult(result: RequestResult<*>?) {
        // The else branch covers null and any other RequestResult subtype. Loading only calls an
        // empty handler.
        when (result) {
            is RequestResult.Loading -> {
                onEnrollLoading()
            }

            is RequestResult.Success -> {
                handleEnrollSuccess(result)
            }

            is RequestResult.Error -> {
                showEnrollmentFailed()
            }
            else -> {}
        }
    }

    private fun onEnrollLoading() {
        // no op
    }

    /**
     * A response with success false does nothing and shows no message. On success, retry starts a
     * reload, but trackBuyClick runs at once and so reads the responses stored before the reload
     * returns.
     */
    private fun handleEnrollSuccess(success: RequestResult.Success<*>?) {
        val data = success?.data

        if (data is TestSeriesEnrollResponse) {
            if (data.success) {
                retry()
                Common.showToast(context, getString(R.string.enrollment_success))
                trackBuyClick()
            }
        }
    }

    /**
     * Used by both empty-state retry buttons and after a successful enrol. Since responses is
     * normally set by then, an enrol reload goes through the refresh path.
     */
    private fun retry() {
        loadTestSeries()
    }

    private fun showEnrollmentFailed() {
        Common.showToast(context, getString(R.string.enrollment_failed))
    }

    private fun handleExitResult(result: RequestResult<*>) {
        // Loading and other states are ignored. Success finishes the activity, and Error shows the
        // full-screen error state.
        when (result) {
            is RequestResult.Success -> {
                exitScreen()
            }
            is RequestResult.Error -> {
                handleExitError(result)
            }
            else -> {}
        }
    }

    /**
     * The full-screen error is shown only when nothing has loaded yet. Once content is shown,
     * onRequestError does nothing, so a failed refresh leaves the old content in place.
     */
    private fun handleRequestError(result: RequestResult.Error<*>) {
        if (hasNoResponse()) {
            handleErrorState(result)
        } else {
            onRequestError(result)
        }
    }

    /**
     * Copies each state, Loading and Error included, into the shared view model before handling
     * it. The cast to RequestResult<Any> is unchecked. Subtypes other than the three listed fall
     * through without any handling.
     */
    private fun dispatchResult(result: RequestResult<*>) {
        sharedViewModel.resultLiveData.value = result as RequestResult<Any>
        when (result) {
            is RequestResult.Loading -> onLoadingStarted()
            is RequestResult.Success -> handleSuccess(result)
            is RequestResult.Error -> handleRequestError(result)
        }
    }

    /**
     * The first load shows the full-screen spinner. A refresh calls onRefreshLoading, which does
     * nothing, so the current content stays visible.
     */
    private fun onLoadingStarted() {
        if (hasNoResponse()) {
            onLoading()
        } else {
            onRefreshLoading()
        }
    }

    private fun hasNoResponse(): Boolean {
        return responses == null
    }

    /**
     * The first success builds the screen. Later ones go to updateFromRefresh and leave the header
     * and tabs as built.
     */
    private fun handleSuccess(success: RequestResult.Success<*>?) {
        if (responses == null) {
            onSectionsLoaded(success)
        } else {
            updateFromRefresh(success)
        }
    }

    /*
      UI callbacks
    */
    private fun onRequestError(result: RequestResult.Error<*>?) {
        // no op
    }

    /**
     * Runs on every onResume. hasNoResponse is checked first, so when nothing is stored a request
     * is made even while one is in flight. With content stored, a Loading state starts nothing,
     * and a Success reloads, so coming back to the screen refreshes it. An Error or null state
     * with content stored also starts nothing.
     */
    private fun loadIfNeeded() {
        val state = sectionsViewModel.sectionsResult.value

        if (hasNoResponse()) {
            loadTestSeries()
        } else if (state is RequestResult.Loading) {
        } else if (state is RequestResult.Success) {
            loadTestSeries()
        }
    }

    private fun loadTestSeries() {
        // The result comes back through the sectionsResult observer that initViewModelObservers
        // registered.
        this.sectionsViewModel.getTestSeriesResponses(bundle)
    }

    private fun onLoading() {
        showLoading()
    }

    private fun updateFromRefresh(success: RequestResult.Success<*>?) {
        // Only stats and access state are rebound; the header, tabs and listeners from the first
        // load stay. Data of any other type is ignored and responses is left unchanged.
        val data = success?.data
        if (data is TestSeriesSectionsResponses) {
            responses = data
            bindTestStats(data)
            bindAccessState(data)
        }
    }

    private fun onRefreshLoading() {
        // no op
    }

    private fun onSectionsLoaded(success: RequestResult.Success<*>?) {
        // The order matters here. bindTabs hides the booking layout when the series has no tests,
        // and bindAccessState runs after it and may show that layout again.
        val data = success?.data
        if (data is TestSeriesSectionsResponses) {
            responses = data
            bindHeader(data)
            bindTabs(data)
            bindAccessState(data)
            trackTestSeriesDetails(data)
            trackTestSeriesView(data)
            updateIntercomUser(data)
        }
        // Runs even when the data is not TestSeriesSectionsResponses, so in that case the app bar
        // and pager become visible without any content bound.
        hideLoading()
    }

    private fun updateIntercomUser(data: TestSeriesSectionsResponses) {
        // Sets a custom Intercom attribute with the series name filled into the template. For
        // example, a series named "Maths" gives "Test Series Individual - Maths". When analytics
        // was not ready at construction, nothing is sent.
        if (analyticsEnabled) {
            val attributes = UserAttributes.Builder()
                .withCustomAttribute(
                    "currentScreenName",
                    "Test Series Individual - {testSeriesName}".replace(
                        "{testSeriesName}",
                        data.testSeriesResponse.testSeries.details.name
                    )
                )
                .build()
            Intercom.client().updateUser(attributes)
        }
    }

    /*
     * New UI states: section headers + booking
    */
    private fun bindHeader(data: TestSeriesSectionsResponses) {
        // Runs on the first load only, so the back and share listeners capture that first data.
        // The share link uses the slug from it.
        applyBrandColor(data)
        loadLogo(data)
        bindTitleAndLanguages(data)
        bindTestStats(data)

        requireView().findViewById<ImageView>(R.id.back_button_iv).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<ConstraintLayout>(R.id.shareProduct_holder).setOnClickListener {
            val details = data.testSeriesResponse.testSeries.details
            shareTestSeries(details.name, details.slug)
        }
    }

    /**
     * Builds the label by adding "name, " for each language and then cutting the last two
     * characters. For ["English","Hindi"] this gives "Available in English, Hindi". With a null or
     * empty list, both views keep their layout visibility.
     */
    private fun bindTitleAndLanguages(data: TestSeriesSectionsResponses) {
        requireView()
            .findViewById<TextView>(R.id.test_series_exam_name_tv).text = data.testSeriesResponse.testSeries.details.name
        val langList = data.testSeriesResponse.testSeries.details.languages
        langList?.takeIf { it.isNotEmpty() }?.let {
            requireView()
                .findViewById<TextView>(R.id.multiple_lang_info_tv).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.lang_icon).visibility = View.VISIBLE
            var multiLangText = "Available in "
            for (langauge in langList) {
                multiLangText = "$multiLangText$langauge, "
            }
            requireView().findViewById<TextView>(R.id.multiple_lang_info_tv).text =
                multiLangText.substring(0, multiLangText.length - 2)
        }
    }

    /**
     * Runs on the first load and on every refresh. It switches between the attempted-progress
     * block and the per-section counts, based on whether any test has been attempted.
     */
    private fun bindTestStats(data: TestSeriesSectionsResponses) {
        if (data.testSeriesResponse.testSeries.studentStats.getTestsAttempted() > 0) {
            bindAttemptedStats(data)
        } else {
            bindSectionTestCounts(data)
        }
    }

    /**
     * Worked example: 3 attempted out of 20 gives "3/20 " followed by the tests string, with
     * progress 3 of max 20. The percent text comes straight from details.attemptedPercent and is
     * not computed here.
     */
    private fun bindAttemptedStats(data: TestSeriesSectionsResponses) {
        val jallaRix: Int =
            data.testSeriesResponse.testSeries.studentStats.getTestsAttempted()
        val details = data.testSeriesResponse.testSeries.details
        val totalTests = details.totalTestCount
        val tests = getString(R.string.tests)
        requireView().findViewById<TextView>(R.id.attempted_test_info_tv).text = "$jallaRix/$totalTests $tests"
        requireView().findViewById<TextView>(R.id.attempted_test_percent_tv).text =
            "${details.attemptedPercent}%"
        requireView().findViewById<ProgressBar>(R.id.attempted_pb).max = totalTests
        requireView().findViewById<ProgressBar>(R.id.attempted_pb).progress = jallaRix
        requireView().findViewById<ConstraintLayout>(R.id.attempted_info_cl).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.test_series_section_test_stats_ll).visibility = View.GONE
        // Hides the language row that bindTitleAndLanguages may have just shown. bindHeader calls
        // that method before bindTestStats, so hiding it here is the final result.
        requireView().findViewById<TextView>(R.id.multiple_lang_info_tv).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.lang_icon).visibility = View.GONE
    }

    /**
     * Clears the container first so that a refresh does not add the rows twice. Each inflated row
     * holds two sections. With 5 sections, rows are built for ctr 0, 2 and 4, and the last row
     * fills only its first slot. With no sections, nothing is added and attempted_info_cl keeps
     * its current visibility.
     */
    private fun bindSectionTestCounts(data: TestSeriesSectionsResponses) {
        requireView().findViewById<LinearLayout>(R.id.test_series_section_test_stats_ll).removeAllViews()
        val sections = data.testSeriesResponse.testSeries.details.sections
        if (sections.size >= 1) {
            // data available, start building the layout
            var ctr = 0
            while (ctr <= sections.size - 1) {
                // Inflated against the container without attaching, so the row gets the
                // container's layout params; addView below attaches it.
                val cardView = layoutInflater.inflate(
                    R.layout.test_series_section_test_count,
                    view?.findViewById<ViewGroup>(R.id.test_series_section_test_stats_ll),
                    false
                )
                val sectionCount1 = cardView
                    .findViewById<TextView>(R.id.test_series_section_count_tv)
                val sectionName1 = cardView
                    .findViewById<TextView>(R.id.test_series_section_name_tv)

                val sectionCount2 = cardView
                    .findViewById<TextView>(R.id.test_series_section2_count_tv)
                val sectionName2 = cardView
                    .findViewById<TextView>(R.id.test_series_section2_name_tv)

                if (ctr < sections.size) {
                    val section1 = sections[ctr]
                    bindSectionCounts(cardView, section1, sectionCount1, sectionName1)
                }
                // The second slot is filled only when a partner section exists. Otherwise its
                // views keep the text from the layout.
                if (ctr + 1 < sections.size) {
                    val section2 = sections[ctr + 1]
                    bindSectionCounts(cardView, section2, sectionCount2, sectionName2)
                }
                requireView().findViewById<LinearLayout>(R.id.test_series_section_test_stats_ll).addView(
                    cardView
                )
                // Moves on by a pair of sections, which ends the loop once ctr passes the last
                // index.
                ctr += 2
            }
            requireView().findViewById<LinearLayout>(R.id.test_series_section_test_stats_ll).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.attempted_info_cl).visibility = View.GONE
        }
    }

    private fun bindSectionCounts(
        v: View,
        section: Section,
        countTv: TextView,
        nameTv: TextView
    ) {
        // Sums free and paid counts over all subsections. For subsections (2 free, 5 paid) and (1
        // free, 0 paid) the result is 8. Null subsections give 0.
        var testCount = 0
        section.subsections?.let {
            for (s in section.subsections) {
                testCount += s.freeTestCount + s.paidTestCount
            }
        }
        countTv.text = testCount.toString()
        // toString is applied to the name, so a null name would be shown as the text "null".
        nameTv.text = section.name.toString()
    }

    /**
     * Shown only for paid series the student cannot access. It hides the enrol panel and the
     * overflow menu, sets the toolbar again after the layout change, and then fills the pass card.
     */
    private fun showBookingState(data: TestSeriesSectionsResponses) {
        setMenuButtonVisible(false)
        requireView().findViewById<View>(R.id.test_series_booking_layout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.test_series_enrollment_layout).visibility = View.GONE
        setMenuButtonVisible(false)
        setupToolbar()
        setupPassOptions(data)
    }

    /**
     * An enrolled student sees neither panel and gets the overflow menu, which holds unenrol. A
     * student who is not enrolled gets the enrol panel. Its button posts enroll with the series
     * id, and the result comes back through enrollResult.
     */
    private fun bindEnrollmentState(data: TestSeriesSectionsResponses) {
        val enrolled =
            data.testSeriesResponse.testSeries.studentStats.accessDetails.enrolled
        if (enrolled) {
            requireView().findViewById<View>(R.id.test_series_booking_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.test_series_enrollment_layout).visibility = View.GONE
            setMenuButtonVisible(true)
            setupToolbar()
        } else {
            requireView().findViewById<View>(R.id.test_series_booking_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.test_series_enrollment_layout).visibility = View.VISIBLE
            setMenuButtonVisible(false)
            requireView().findViewById<Button>(R.id.gotoTestSeriesBtn).setOnClickListener {
                enroll(data.testSeriesResponse.testSeries.details.id)
            }
        }
    }

    /**
     * Free series and series the student can access both go through the enrol/enrolled path. For a
     * paid series without access, the booking card is shown when there are no free tests or any
     * test has been attempted. So with 2 free tests and 0 attempts nothing is shown. In that case
     * no layout is touched, and the panels keep whatever an earlier bind set.
     */
    private fun bindAccessState(data: TestSeriesSectionsResponses) {
        if (data.testSeriesResponse.testSeries.details.isFree) {
            bindEnrollmentState(data)
        } else if (data.testSeriesResponse.testSeries.studentStats.accessDetails.canAccess) {
            bindEnrollmentState(data)
        } else {
            val freeTestCount = data.testSeriesResponse.testSeries.details.freeTestCount
            val testsStarted = data.testSeriesResponse.testSeries.studentStats.getTestsAttempted()

            // series with free tests that were not started yet show no booking state
            if (freeTestCount <= 0 || testsStarted != 0) {
                val isPreBookable =
                    data.testSeriesResponse.testSeries.details.canPurchaseThrough
                showBookingState(data)
            }
        }
    }

    /**
     * The overflow menu button is the only way to reach unenroll.
     */
    private fun setMenuButtonVisible(show: Boolean) {
        requireView().findViewById<ImageView>(R.id.menuButton_IV).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun applyBrandColor(data: TestSeriesSectionsResponses) {
        val colourHex = data.testSeriesResponse.testSeries.details.colourHex
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name. Any other string
        // throws IllegalArgumentException, which would stop bindHeader before the logo and title
        // are bound.
        val finalColor = Color.parseColor(colourHex)
        requireView().findViewById<AppBarLayout>(R.id.test_series_exam_appbar).setBackgroundColor(finalColor)
    }

    private fun loadLogo(data: TestSeriesSectionsResponses) {
        val icon = data.testSeriesResponse.testSeries.details.icon
        // Shows the light logo drawable as the placeholder.
        ImageLoader.load(
            requireContext(),
            requireView().findViewById<ImageView>(R.id.test_series_logo_iv),
            icon,
            R.drawable.ic_tb_logo_light
        )
    }

    /*
      Event handlers
     */
    fun enroll(testSeriesId: String) {
        // No UI changes here; handleEnrollResult reacts when enrollResult changes.
        sectionsViewModel.postEnroll(testSeriesId)
    }

    private fun exitScreen() {
        // Tracked before finish, while responses still holds the loaded series. If nothing loaded,
        // no event is sent.
        trackUnenrolled()
        activity?.finish()
    }

    private fun exitInvalidId() {
        // finish does not stop the code that follows, so init goes on to its remaining steps after
        // this returns.
        MessageHelper.showLongToast(requireContext(), "Invalid test series id")
        requireActivity().finish()
    }

    /**
     * Reuses the share menu resource, with only the unenroll item visible. The popup's listener is
     * set before the menu is inflated and shown.
     */
    private fun showOverflowMenu(v: View) {
        val popup = context?.let { PopupMenu(it, v) }
        val inflater = popup!!.menuInflater

        popup.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item)
        }
        inflater.inflate(R.menu.menu_course_share, popup.menu)
        popup.menu.findItem(R.id.unenroll_test_series).isVisible = true
        popup.menu.findItem(R.id.share_course).isVisible = false
        popup.show()
    }

    private fun onMenuItemClicked(item: MenuItem?): Boolean {
        // Returning false reports the click as not consumed. Any other item id does nothing.
        if (item!!.itemId == R.id.unenroll_test_series) unenrollTestSeries()
        return false
    }

    private fun unenrollTestSeries() {
        // Unenrols by the id from the arguments, not the id in the response. The result comes back
        // through the unenrollResult observer.
        sectionsViewModel.getUnenrollTestSeriesResponse(bundle.testSeriesId)
    }

    /*
       Helpers
    */

    private fun trackUnenrolled() {
        // Does nothing when no series was loaded. The !! on the target title throws
        // NullPointerException when that title is null.
        responses?.let {
            val testSeries = it.testSeriesResponse.testSeries
            val event = TestSeriesUnenrolledAtrributes()
            event.productID = testSeries.details.id
            event.productName = testSeries.details.name
            event.screen = Analytics.getCurrentScreenName()
            event.target = testSeries.details.tTargetTitleString!!
            Analytics.trackEvent(TestSeriesUnenrolledEvent(event), context)
        }
    }

    /*
     *---- Events section
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.test_series_sections_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // onActivityCreated runs after onViewCreated, so requireView and viewLifecycleOwner are
        // valid inside init.
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        // This screen view is sent with the template text as it is. trackTestSeriesDetails sends
        // the name-filled form after a load.
        Analytics.trackScreenView(
            ScreenViewEvent("Test Series Individual - {testSeriesName}"),
            context
        )
        // Deciding here lets a return to the screen, for example from a payment screen, reload the
        // data.
        loadIfNeeded()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events posted while the fragment is stopped are not
        // delivered to it. The isRegistered check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so that after onStop the bus holds no reference to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu starts hidden. Only bindEnrollmentState shows it, and only for an enrolled
        // student.
        setMenuButtonVisible(false)
        view.findViewById<ImageView>(R.id.menuButton_IV).setOnClickListener {
            showOverflowMenu(
                it
            )
        }
    }

    /**
     * Because of the greenrobot EventBus naming convention, this runs on the main thread for each
     * CouponDetailsEvent posted while the fragment is registered.
     */
    fun onEventMainThread(couponDetailsEvent: CouponDetailsEvent) {
        trackCouponApplied(couponDetailsEvent)
    }
    /*
    * Events section ends
    * */

    /*
    * Analytics
    * */
    private fun trackTestSeriesDetails(data: TestSeriesSectionsResponses) {
        // Most fields are fixed or come from preferences, not the response: isEnrolled is false,
        // enrollmentStatus is empty, isLoggedIn is true, and the start and end dates are both now.
        // isExpired and isActive compare the current pass with the current time, and are false
        // when there is no pass.
        val series = data.testSeriesResponse.testSeries
        Analytics.trackScreenView(
            ScreenViewEvent(
                "Test Series Individual - {testSeriesName}"
                    .replace(
                        "{testSeriesName}",
                        series.details.name
                    )
            ),
            context
        )

        val event = TestSeriesDetailsAttributes()
        event.productName = series.details.name
        event.productId = series.details.id
        event.exam = MySharedPreferences.getSelectedExam()
        event.selectedExam = MySharedPreferences.getSelectedExam()
        // The placeholder is replaced in whatever the current screen name is. A name without the
        // placeholder is sent unchanged.
        event.screenName = Analytics.getCurrentScreenName()
            .replace(
                "{testSeriesName}",
                series.details.name
            )
        event.totalTestCount = series.details.totalTestCount

        event.isEnrolled = false
        event.enrollmentStatus = ""
        event.isExpired = MySharedPreferences.currentPass.let { pass ->
            pass != null && pass.expired(Date())
        }
        event.isActive = MySharedPreferences.currentPass.let { pass ->
            pass != null && !pass.expired(Date())
        }
        event.source = "purchaseCard"
        event.isLoggedIn = true
        event.isNotValid = (
            MySharedPreferences.getTbPassMeta() != null &&
                !MySharedPreferences.getTbPassMeta().isUnderValidity
            )
        event.isValid = (
            MySharedPreferences.getTbPassMeta() != null &&
                MySharedPreferences.getTbPassMeta().isUnderValidity
            )
        // Free means the cost truncates to 0 as an Int.
        event.isFree = series.pricing.cost.toInt() == 0
        event.startDate = Date()
        event.endDate = Date()

        // Only "Both" and "TBPass" set canPurchase; any other value, null included, gives false.
        val canPurchaseThrough = series.details.canPurchaseThrough
        event.canPurchase = (
            canPurchaseThrough == "Both" ||
                canPurchaseThrough == "TBPass" ||
                false
            )
        // Each optional group uses the same pattern. A null object gives empty strings, but a
        // present object whose id or title string is null makes the !! throw.
        if (series.details.target != null) {
            event.targetId = series.details.tTargetIDString!!
            event.targetTitle = series.details.tTargetTitleString!!
        } else {
            event.targetId = ""
            event.targetTitle = ""
        }
        if (series.details.targetGroup != null) {
            event.targetGroupId =
                series.details.tTargetGroupIDString!!
            event.targetGroupTitle = series.details.tTargetGroupTitleString!!
        } else {
            event.targetGroupId = ""
            event.targetGroupTitle = ""
        }
        if (series.details.superGroup != null) {
            event.superGroupId = series.details.tSuperGroupIDString!!
            event.superGroupTitle =
                series.details.tSuperGroupTitleString!!
        } else {
            event.superGroupId = ""
            event.superGroupTitle = ""
        }
        Analytics.trackEvent(TestSeriesDetailsEvent(event), context)
    }

    /**
     * items holds the whole response object. The price is the cost truncated to an Int and widened
     * back to Double, so any fractional part is dropped.
     */
    private fun trackTestSeriesView(data: TestSeriesSectionsResponses) {
        val testSeries = data.testSeriesResponse.testSeries
        val productViewAttributes = ProductViewAttributes()
        productViewAttributes.productId = testSeries.details.id
        val items = ArrayList<Any>()
        items.add(data)
        productViewAttributes.items = items

        var targetTitle = ""
        if (testSeries.details.target != null) {
            targetTitle = testSeries.details.tTargetTitleString!!
        }
        var superGroupName = ""
        var superGroupId = ""

        if (testSeries.details.superGroup != null) {
            superGroupId = testSeries.details.tSuperGroupIDString!!
            superGroupName = testSeries.details.tSuperGroupTitleString!!
        }

        productViewAttributes.superGroupId = superGroupId
        productViewAttributes.targetName = targetTitle
        productViewAttributes.productName = testSeries.details.name
        productViewAttributes.productType = "product"
        productViewAttributes.superGroupName = superGroupName
        productViewAttributes.currency = "INR"
        productViewAttributes.price = testSeries.pricing.cost.toInt().toDouble()

        // Uses the view's context, so this needs the view to exist, while the other trackers pass
        // the fragment context.
        Analytics.trackEvent(
            ViewContentEvent(productViewAttributes),
            requireView().context
        )
    }

    /**
     * Sent only to the Branch service. Unlike trackTestSeriesView, the value is the cost as a
     * Double, without truncation.
     */
    private fun sendBranchEventFor(data: TestSeriesSectionsResponses) {
        val attributes = DetailsState()
        attributes.currency = "INR"
        val series = data.testSeriesResponse.testSeries
        val items = ArrayList<Any>()
        items.add(series)
        attributes.items = items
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
        val event = AddToCartEvent(attributes)
        event.setServicesName(Analytics.ServicesName.BRANCH)
        Analytics.trackEvent(event, context)
    }

    /**
     * Does nothing when no series is stored. It is called right after a successful enrol, so it
     * describes the series as loaded before the reload.
     */
    private fun trackBuyClick() {
        responses?.let {
            val series = it.testSeriesResponse.testSeries
            val attributes = TestSeriesEnrolledAttributes()
            attributes.productName = series.details.name
            attributes.productId = series.details.id
            attributes.price = series.pricing.cost.toInt()
            attributes.exam = MySharedPreferences.getSelectedExam()
            attributes.selectedExam = MySharedPreferences.getSelectedExam()
            attributes.screen = Analytics.getCurrentScreenName()
            attributes.isExpired = MySharedPreferences.currentPass.let { pass ->
                pass != null && pass.expired(Date())
            }
            attributes.isActive = MySharedPreferences.currentPass.let { pass ->
                pass != null && !pass.expired(Date())
            }
            attributes.source = "purchaseCard"
            attributes.isNotValid = MySharedPreferences.getTbPassMeta() != null &&
                !MySharedPreferences.getTbPassMeta().isUnderValidity
            attributes.isValid = MySharedPreferences.getTbPassMeta() != null &&
                MySharedPreferences.getTbPassMeta().isUnderValidity
            attributes.isFree = series.pricing.cost.toInt() == 0
            if (series.details.target != null) {
                attributes.targetId = series.details.tTargetIDString!!
                attributes.targetTitle = series.details.tTargetTitleString!!
            } else {
                attributes.targetId = ""
                attributes.targetTitle = ""
            }
            if (series.details.targetGroup != null) {
                attributes.targetGroupId = series.details.tTargetGroupIDString!!
                attributes.targetGroupTitle = series.details.tTargetGroupTitleString!!
            } else {
                attributes.targetGroupId = ""
                attributes.targetGroupTitle = ""
            }
            if (series.details.superGroup != null) {
                attributes.superGroupId = series.details.tSuperGroupIDString!!
                attributes.superGroupTitle = series.details.tSuperGroupTitleString!!
            } else {
                attributes.superGroupId = ""
                attributes.superGroupTitle = ""
            }
            Analytics.trackEvent(TestSeriesEnrolledEvent(attributes), context)
        }
    }

    private fun trackCouponApplied(event: CouponDetailsEvent) {
        // Only coupons applied to a TBPass are tracked. Any other item is ignored.
        if (event.item != null &&
            event.item is TBPass
        ) {
            val attributes =
                CouponAppliedAttributes()
            attributes.isSuccess = event.success
            attributes.currency = "INR"
            val item: TBPass = event.item as TBPass
            attributes.price = item.cost.toString()
            // The discount is oldCost minus cost: 999 and 799 give "200".
            attributes.discount = (item.oldCost - item.cost).toString()
            attributes.couponCode = event.couponCode
            // Each list is joined with commas and no spaces, so ids [1, 2] give "1,2".
            attributes.passIds = event.passIdAL.joinToString(",") { it.toString() }
            attributes.passTitles =
                event.passTitleAl.joinToString(",") { it.toString() }
            attributes.passDurations =
                event.passDurationAL.joinToString(",") { it.toString() }
            attributes.screen = Analytics.getCurrentScreenName()
            attributes.passType = "GlobalPass"
            attributes.finalPrice = item.cost
            attributes.originalPrice = item.oldCost
            attributes.platform = "Android"
            Analytics.trackEvent(CouponAppliedEvent(attributes), context)
        }
    }

    private fun getFileLineNo(): String {
        // On Android index 0 is VMStack, 1 getStackTrace and 2 this method, so index 3 is whoever called it
        // (postServerError here). Putting another function between them shifts the index.
        // Everything up to the first dot is dropped: class "com.a.B" gives
        // "a.B.postServerError():<line>".
        val tag = Thread.currentThread().stackTrace[3].className
        // When the class name has no dot, indexOf returns -1, the start becomes 0, and the whole
        // name is kept.
        val fileName = tag.substring(tag.indexOf(".") + 1)
        return fileName + "." + Thread.currentThread().stackTrace[3].methodName + "()" +
            ":" + Thread.currentThread().stackTrace[3].lineNumber
    }

    /**
     * Hides the app bar and pager along with both empty states, so only the spinner is visible
     * during the first load.
     */
    private fun showLoading() {
        view?.let {
            it.findViewById<View>(R.id.progress_bar_container).visibility = View.VISIBLE
            it.findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            it.findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
        requireView().findViewById<AppBarLayout>(R.id.test_series_exam_appbar).visibility = View.GONE
        requireView().findViewById<ViewPager2>(R.id.test_series_vp).visibility = View.GONE
    }

    /**
     * Also clears both empty states, so a successful retry after an error shows the content again.
     */
    private fun hideLoading() {
        view?.let {
            it.findViewById<View>(R.id.progress_bar_container).visibility = View.GONE
            it.findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            it.findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
        requireView().findViewById<AppBarLayout>(R.id.test_series_exam_appbar).visibility = View.VISIBLE
        requireView().findViewById<ViewPager2>(R.id.test_series_vp).visibility = View.VISIBLE
    }

    private fun onNetworkError(e: Throwable?) {
        // Shows the no-network container and a toast. The app bar and pager keep their visibility,
        // which on a first load is hidden from showLoading.
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
            ?.visibility = View.VISIBLE
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
            ?.visibility = View.GONE
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)
            ?.visibility = View.GONE
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    private fun onServerError(e: Throwable?) {
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.VISIBLE
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
            ?.visibility = View.GONE
        view
            ?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        // The same message is worked out from the throwable twice, once for the toast here and
        // once inside postServerError.
        val errorMessage: String? = NetworkUtils.getErrorMessage(requireContext(), e)
        MessageHelper.showError(requireContext(), errorMessage)
        postServerError(e)
    }

    private fun postServerError(e: Throwable?) {
        // The error event records the screen, the message, the calling file and line, and for HTTP
        // errors the status code and request URL.
        val event = ErrorStateEventAttributes()
        event.screen = Analytics.getCurrentScreenName()
        event.errorMsg = NetworkUtils.getErrorMessage(context, e)
        // Called directly from this method, so the stack index used inside getFileLineNo points at
        // postServerError.
        event.fileLineNo = getFileLineNo()
        event.setConstantAttributes(requireContext())
        if (e is HttpException) {
            // Uses -1 when the response or its raw form is missing.
            event.errorCode = e.response()?.raw()?.code ?: -1
            event.api = e.response()?.raw()?.request?.url?.toUrl().toString()
        }
        // The throwable must be non-null here, or !! throws. The error paths pass
        // RequestResult.Error's throwable.
        postErrorEvent(event, e!!)
    }

    /**
     * Fills the booking card from tbPassItems, which may be a TBPass or a TestPassStartsFrom that
     * wraps one. With null, nothing but the underline is set. With another type, only the header
     * text is set and the title and timer stay unchanged.
     */
    private fun setupPassOptions(data: TestSeriesSectionsResponses) {
        requireView().findViewById<TextView>(R.id.apply_coupon_tv).paintFlags =
            requireView().findViewById<TextView>(R.id.apply_coupon_tv).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        data.tbPassItems?.let {
            var pass: TBPass? = null
            var passName = ""

            requireView()
                .findViewById<TextView>(R.id.unlock_courses_tests_tv)
                .text = RemoteConfigManager.getInstance().buyTbPassText
            if (data.tbPassItems is TBPass) {
                setMenuButtonVisible(false)
                pass = data.tbPassItems as TBPass
                passName = pass!!.title
                // The old price is shown struck through only when it is higher. For example,
                // oldCost 999 and cost 799 put 999 into the {amount} template.
                if (pass.oldCost > pass.cost) {
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).text =
                        getString(R.string.rupee_amount_nospace)
                            .replace("{amount}", "${pass.oldCost}")

                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).paintFlags =
                        requireView().findViewById<TextView>(R.id.pass_old_price_tv).paintFlags or
                            Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.GONE
                }

                // Stamps the pass with the section name of the current tab and the button text
                // before starting the payment. sectionNames must have an entry at the pager's
                // current position, which holds only when bindTabs built the tabs.
                requireView().findViewById<MaterialButton>(R.id.buy_pass_btn).setOnClickListener {
                    if (pass != null) {
                        pass!!.module = sectionNames[requireView().findViewById<ViewPager2>(R.id.test_series_vp).currentItem]
                        pass!!.clickText =
                            requireView().findViewById<MaterialButton>(R.id.buy_pass_btn).text.toString()
                        (activity as BasePaymentActivity).startPayment(pass!!)
                    }
                }

                // The debounced listener stops rapid taps from opening several coupon dialogs.
                requireView().findViewById<View>(R.id.apply_coupon_tv)
                    .setDebouncedClickListener(clickAction = {
                        pass?.let { selectedPass ->
                            (activity as BasePaymentActivity).showApplyCouponDialog(selectedPass)
                        }
                    })
            } else if (data.tbPassItems is TestPassStartsFrom) {
                setMenuButtonVisible(false)
                pass = (data.tbPassItems as TestPassStartsFrom).tbPass
                passName = getString(R.string.test_price_starts_from)
                // These are monthly prices. A new price of 199 shows the {amount} template filled
                // with 199, followed by the per_month string.
                val newPrice: Int = pass!!.newPricePerMonth
                val oldPrice: Int = pass!!.oldPricePerMonth

                requireView().findViewById<TextView>(R.id.pass_new_price_tv).text =
                    getString(R.string.rupee_amount_nospace)
                        .replace("{amount}", "${newPrice}") + getString(R.string.per_month)

                if (oldPrice > newPrice) {
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).text =
                        getString(R.string.rupee_amount_nospace)
                            .replace("{amount}", "$oldPrice")
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).paintFlags =
                        requireView().findViewById<TextView>(R.id.pass_old_price_tv).paintFlags or
                            Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    requireView().findViewById<TextView>(R.id.pass_old_price_tv).visibility = View.GONE
                }

                // Sends the Branch and purchase-card events first. It then asks the host activity,
                // which must be TestSeriesSectionsActivity, to show the test-pass popup with a
                // source such as "TestPassCard - " plus the current tab's section name.
                requireView().findViewById<MaterialButton>(R.id.buy_pass_btn).setOnClickListener {
                    sendBranchEventFor(data)
                    sendPurchaseCardEvent(
                        data,
                        requireView().findViewById<MaterialButton>(R.id.buy_pass_btn).text.toString()
                    )
                    val source = "TestPassCard - " +
                        sectionNames[requireView().findViewById<ViewPager2>(R.id.test_series_vp).currentItem]
                    val clickText = requireView().findViewById<MaterialButton>(R.id.buy_pass_btn).text.toString()
                    val show = pass!!.testPassOffersMetadata != null &&
                        pass!!.testPassOffersMetadata.isOfferAvailable
                    (activity as TestSeriesSectionsActivity).showTestPassesPopUp(
                        ShowTestPassesStartEvent(
                            source,
                            clickText,
                            show,
                            "testPass", "testSeries",
                            data.testSeriesResponse.testSeries.details.id
                        )
                    )
                }

                // The clicked view is cast to TextView so its text can be used as the purchase
                // source, and then the coupon dialog opens for the wrapped pass.
                requireView().findViewById<View>(R.id.apply_coupon_tv)
                    .setDebouncedClickListener(
                        clickAction = { couponView ->
                            sendBranchEventFor(data)
                            sendPurchaseCardEvent(data, (couponView as TextView).text.toString())
                            pass?.let { selectedPass ->
                                (activity as BasePaymentActivity).showApplyCouponDialog(selectedPass)
                            }
                        }
                    )
            }

            // The title and offer timer are set only when one of the two branches found a pass.
            if (pass != null) {
                requireView().findViewById<TextView>(R.id.pass_title_tv).text = passName
                showOfferTimer(pass)
            }
        }
    }

    /**
     * The timer counts down from now to the parsed offerEndTime. Without offer metadata, or when
     * no offer is available, the whole timer block is hidden.
     */
    private fun showOfferTimer(pass: TBPass) {
        if (pass.testPassOffersMetadata != null &&
            pass.testPassOffersMetadata.isOfferAvailable
        ) {
            requireView().findViewById<View>(R.id.include_offer_timer_layout)
                .visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.include_offer_timer_layout)
                .visibility = View.VISIBLE

            /** Claimed Passes and Remaining Passes Text **/
            updateLightningDealText(pass)

            /** Percent Offer text **/
            requireView().findViewById<TextView>(R.id.percent_of_tv)
                .text = pass.testPassOffersMetadata.offerDescription

            /** Count Down Timer Text **/
            OfferTimerUtils.startTimer(
                requireView().findViewById<TextView>(R.id.offer_time_tv),
                DateUtils.parseServerDate(pass.testPassOffersMetadata.offerEndTime),
                Date()
            )
        } else {
            requireView().findViewById<View>(R.id.include_offer_timer_layout).visibility = View.GONE
        }
    }

    /**
     * Writes claimedText on the pass metadata rather than on a view. Both branches need offers to
     * be non-null.
     */
    private fun updateLightningDealText(pass: TBPass) {
        /** Claimed Passes and Remaining Passes Text **/
        if (pass.testPassOffersMetadata.offerName == "Lightning Deal") {
            // For a "Lightning Deal", the claimed count is numUsed, so 40 fills {passesClaimed}
            // with 40.
            pass.testPassOffersMetadata.claimedText = getString(R.string.x_claimed).replace(
                "{passesClaimed}",
                pass.offers!!.lightningDeal.numUsed.toString()
            )
        } else {
            // Any other offer shows what is left: a quantity of 100 with 40 used gives "60".
            val remainingPassesCount = (
                pass.offers!!.lightningDeal.quantity -
                    pass.offers!!.lightningDeal.numUsed
                ).toString()
            pass.testPassOffersMetadata.claimedText =
                getString(R.string.x_passes_remaining)
                    .replace("{passesRemainingCount}", remainingPassesCount)
        }
    }

    private fun shareTestSeries(name: String, seriesSlug: String) {
        // Combines the id from the arguments with the slug from the loaded response.
        val url = buildShareUrl(bundle.testSeriesId, seriesSlug)
        Common.shareText(true, context, name, url)
    }

    private fun buildShareUrl(seriesId: String, seriesSlug: String): String {
        return Uri.Builder()
            .scheme("https")
            .authority("www.exam-prep.example")
            .appendPath("test-series")
            .appendPath(seriesId)
            .appendPath(seriesSlug)
            .build()
            .toString()
    }

    /**
     * Only the test-pass card's buy and coupon handlers call this. isFree is always true here and
     * isLive is cost as Int <= 1. So a cost of 1 counts as live, and 2 does not.
     */
    private fun sendPurchaseCardEvent(data: TestSeriesSectionsResponses, purchaseSource: String) {
        val series = data.testSeriesResponse.testSeries
        val attributes = PurchaseCardViewAttributes()
        attributes.name = series.details.name
        attributes.id = series.details.id
        attributes.price = series.pricing.cost.toInt()
        attributes.isFree = true
        attributes.screen = Analytics.getCurrentScreenName()
        attributes.totalTests = series.details.totalTestCount
        attributes.isEnrolled = false
        attributes.isExpired = MySharedPreferences.currentPass.let { pass ->
            pass != null && pass.expired(Date())
        }
        attributes.isActive = MySharedPreferences.currentPass.let { pass ->
            pass != null && !pass.expired(Date())
        }
        attributes.source = "PurchaseCard"
        attributes.subtitle = ""
        attributes.isNotValid = MySharedPreferences.getTbPassMeta() != null && !MySharedPreferences.getTbPassMeta().isUnderValidity
        attributes.isValid = MySharedPreferences.getTbPassMeta() != null && MySharedPreferences.getTbPassMeta().isUnderValidity
        attributes.isLive = series.pricing.cost.toInt() <= 1
        // The alias map is keyed by the selected exam from preferences.
        attributes.examMap = Constants.AliasMap.aliases[MySharedPreferences.getSelectedExam()]

        if (series.details.target != null) {
            attributes.targetId =
                series.details.tTargetIDString!!
            attributes.targetTitle =
                series.details.tTargetTitleString!!
        } else {
            attributes.targetId = ""
            attributes.targetTitle = ""
        }
        if (series.details.targetGroup != null) {
            attributes.targetGroupId =
                series.details.tTargetGroupIDString!!
            attributes.targetGroupTitle = series.details.tTargetGroupTitleString!!
        } else {
            attributes.targetGroupId = ""
            attributes.targetGroupTitle = ""
        }
        if (series.details.superGroup != null) {
            attributes.superGroupId = series.details.tSuperGroupIDString!!
            attributes.superGroupTitle =
                series.details.tSuperGroupTitleString!!
        } else {
            attributes.superGroupId = ""
            attributes.superGroupTitle = ""
        }
        attributes.purchaseSource = purchaseSource

        Analytics.trackEvent(
            PurchaseCardViewEvent(attributes), context
        )
    }

    /**
     * Runs when a TBPass is posted on EventBus, and reports the pass's duration, prices and the
     * student's pass state together with the series.
     */
    private fun trackPassPopupShown(data: TestSeriesSectionsResponses, pass: TBPass) {
        val event = InitiatePurchaseEventAttributes()
        event.currency = "INR"
        val items = ArrayList<Any>()
        val series = data.testSeriesResponse.testSeries
        items.add(series)
        event.items = items
        event.productId = series.details.id
        event.productName = series.details.name
        if (series.details.superGroup != null) {
            event.superGroupId =
                series.details.tSuperGroupIDString!!
            event.superGroup =
                series.details.tSuperGroupTitleString!!
        } else {
            event.superGroupId = ""
            event.superGroup = ""
        }
        event.type = "product"
        if (series.details.target != null) {
            event.target =
                series.details.tTargetTitleString!!
        } else {
            event.target = ""
        }
        event.duration = pass.durationInDays
        event.originalPrice = pass.oldCost
        event.price = pass.cost.toDouble()
        event.productTitle = series.details.name
        event.isLoggedIn = true
        event.quantity = 1
        event.isUserLoggedIn = !MySharedPreferences.getUserId().isNullOrEmpty()
        event.hasExpiredPass = MySharedPreferences.getTbPassMeta() != null &&
            !MySharedPreferences.getTbPassMeta().isUnderValidity
        // Uses 0 hours when there is no pass metadata.
        event.hoursLeftBeforePurchase = if (MySharedPreferences.getTbPassMeta() != null) {
            MySharedPreferences.getTbPassMeta().hoursLeft
        } else {
            0
        }
        event.hasActivePass = MySharedPreferences.getTbPassMeta() != null &&
            MySharedPreferences.getTbPassMeta().isUnderValidity
        // When the current screen is the pass popup itself, the previous screen is reported
        // instead, so the event names the screen the popup opened from.
        event.screen = if (Analytics.getCurrentScreenName() == "Pass Popup") {
            Analytics.getPreviousScreenName()
        } else {
            Analytics.getCurrentScreenName()
        }

        event.isEnabled = false
        Analytics.trackEvent(InitiatePurchaseEvent(event), context)
    }

    /**
     * fragments is assigned only in bindTabs when the series has tests, so this does nothing
     * until that has run. Only the completed key is handled; other payment events are ignored.
     */
    fun onEvent(basePaymentEvent: PaymentCompleteEvent) {
        if (basePaymentEvent.key == PaymentCompleteEvent.eventName && ::fragments.isInitialized) {
            for (fragment: Fragment in fragments) {
                if (fragment is SectionFragment) {
                    fragment.onPaymentSuccess()
                }
            }
        }
    }

    fun onEventMainThread(event: TBPass) {
        // Ignored until the first load has stored a response.
        responses?.let {
            trackPassPopupShown(it, event)
        }
    }

    /**
     * Notifies every section fragment and then opens the post-enrolment screen with empty and zero
     * arguments. fragments must already be initialized, unlike in onEvent.
     */
    fun onPaymentSuccess() {
        for (fragment: Fragment in fragments) {
            if (fragment is SectionFragment) {
                fragment.onPaymentSuccess()
            }
        }
        // open the post enrollment info screen
        RenbeTixInfoActivity.launch(requireContext(), "", "", "", 0, "", false)
    }

    /*
     * Section tabs
    */
    private fun bindTabs(data: TestSeriesSectionsResponses) {
        // Tabs are built only when free plus paid tests is above zero. With 0 + 0, the
        // tests-not-prepared view is shown and the pager, tab bar and booking layout are hidden.
        val test_count =
            data.testSeriesResponse.testSeries.details.freeTestCount +
                data.testSeriesResponse.testSeries.details.paidTestCount
        if (test_count > 0) {
            requireView()
                .findViewById<View>(R.id.tests_not_prepared_include)
                .visibility = View.GONE
            val sections = data.testSeriesResponse.testSeries.details.sections
            fragments = ArrayList()
            val testsAttempted =
                data.testSeriesResponse.testSeries.studentStats.getTestsAttempted() > 0
            var index = 0
            // index++ gives each page its position, 0, 1, 2 and so on, in section order, matching
            // the order of sectionNames.
            for (sec in sections) {
                sectionNames.add(sec.name)
                fragments
                    .add(
                        SectionFragment.newInstance(
                            SectionFragment.createBundle(
                                index++,
                                bundle.testSeriesId,
                                "all",
                                testsAttempted,
                                0,
                                20
                            )
                        )
                    )
            }
            // Keeps every page other than the visible one alive. For example, 4 sections give 3.
            // With one section or none, 0 is replaced by -1, because ViewPager2 rejects 0 and
            // treats -1 as its default.
            var limit = fragments.size - 1
            if (limit <= 0) {
                limit = -1
            }
            requireView()
                .findViewById<ViewPager2>(R.id.test_series_vp)
                .offscreenPageLimit = limit
            // The adapter is built with the activity, not with this fragment.
            pagerAdapter = TestSeriesPagerAdapter(requireActivity(), fragments)
            requireView().findViewById<ViewPager2>(R.id.test_series_vp).adapter = pagerAdapter
            // Tab titles come from sectionNames by position, so they depend on the order in which
            // sectionNames and fragments were filled above.
            TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.test_series_tl),
                requireView().findViewById<ViewPager2>(R.id.test_series_vp)
            ) { tab, position -> bindTabTitle(tab, position) }.attach()

            requireView().findViewById<ViewPager2>(R.id.test_series_vp).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(R.id.test_series_tl).visibility = View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.test_series_vp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ViewPager2>(R.id.test_series_vp).visibility = View.GONE
            requireView().findViewById<View>(R.id.test_series_booking_layout).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.test_series_tl).visibility = View.GONE
            requireView().findViewById<View>(R.id.tests_not_prepared_include).visibility = View.VISIBLE
        }
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // Throws IndexOutOfBoundsException when the position has no name; names and pages are
        // added together in bindTabs.
        tab.text = sectionNames[position]
    }

    /**
     * Static factory members
     */
    companion object {
        /**
         * The tag and bundle key stay private and are exposed through read-only getters.
         */
        private val TAG =
            "TestSeriesSectionsFragment"
        private val BUNDLE_KEY = "test_series_bundle"

        val tag: String
            get() = TAG

        val bundleKey: String
            get() = BUNDLE_KEY

        /**
         * The caller must put a TestSeriesSectionsBundle under bundleKey in args. A null args, or
         * args without that key, makes the fragment finish its activity when init runs.
         */
        fun newInstance(args: Bundle?): TestSeriesSectionsFragment {
            val fragment =
                TestSeriesSectionsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
