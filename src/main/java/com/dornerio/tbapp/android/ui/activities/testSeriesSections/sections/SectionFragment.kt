/*
 * Shows one section of a test series as a scrolling, paged list of tests, with loading, no-network
 * and server-error states around it. A shared activity-scoped ResultViewModel delivers the series
 * response. Its first success picks the section named by the fragment's SectionBundle and asks
 * SectionViewModel for page 0. The view model's LiveData streams then drive the spinner, the item
 * list and adapter refreshes. The list is submitted to SectionAdapter and also kept in `items`, so
 * scroll paging, bookmark events from EventBus and payment updates can find and change rows in
 * place.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dornerio.testapp.mobileverification.BaseMobileVerificationFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse.WelnoLor
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.SectionBundle
import com.dornerio.tbapp.models.testSeriesSections.TestSeriesSectionsResponses
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.BookmarkTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SectionPageResponse
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus
import retrofit2.HttpException
import app.testseries2.ResultViewModel
import app.testseries.sections.SectionState
import app.testseries.sections.SectionTitle
import app.common.ViewUtils
import app.ui.messages.MessageHelper
import testseries2.SectionViewModel
import testseries2.SectionViewModelFactory
import testseries2.SectionAdapter
import testseries2.SectionItemDecoration
import helpers.TestDataHelper

class SectionFragment : BaseMobileVerificationFragment() {
    private lateinit var adapter: SectionAdapter
    lateinit var viewModel: SectionViewModel
    lateinit var testSeriesSectionsSharedViewModel: ResultViewModel
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set by the first successful shared result and never cleared afterwards, so
     * handleSuccessResult treats every later success as an update and applyItemDetails can read
     * the parent series.
     */
    private var seriesResponses: TestSeriesSectionsResponses? = null
    private var sectionBundle: SectionBundle? = null
    private lateinit var section: Section
    /**
     * Acts as a phase flag: while null, view model results are read as page-0 loading, and once a
     * SectionPageResponse arrives they are read as item-list updates.
     */
    private var sectionPageResponse: SectionPageResponse? = null
    /**
     * Same list instance that was last handed to the adapter; the saved-state updates, page-range
     * maths and refresh checks all read it.
     */
    private var items: ArrayList<Any>? = null
    /**
     * Set when a next-page request goes out and cleared when itemsLiveData delivers a list, so
     * scrolling fires at most one request at a time.
     */
    private var loadingNextPage = false

    /**
     * Copies series-level fields onto a test before it is tracked and saved; the three strings
     * land in module, testSection and testSubSection in that order.
     */
    private fun applyParentDetails(
        test: TestSeriesSectionTest,
        series: TestSeries,
        module: String,
        section: String,
        subSection: String
    ) {
        test.parentProductName = series.details.name
        test.parentProductId = series.details.id
        test.parentProductCategory = "Test Series"
        test.parentProductType = "Test Series"
        test.isParentFree = series.details.isFree
        // The in-pass flag is only ever set to true here, never reset, so a test that already
        // carries it keeps it.
        if (series.details.canPurchaseThrough == "TBPass") {
            test.isParentInPass = true
        }
        // Expiry mirrors the test's end time as it was when this method ran.
        test.testExpiry = test.endTime

        test.module = module
        test.testSection = section
        test.testSubSection = subSection
        test.testPrimaryExam = ""
        test.testExamCategory = ""
    }

    /**
     * Matches a bookmark event to list rows by test id, whether the test sits directly in the list
     * or wrapped in a WelnoLor, and copies its saved flag.
     */
    private fun updateSavedState(test: BookmarkTest) {
        // Records the last matching index that differs from the position carried in the event; it
        // stays -1 when every match sits at the event's position.
        var itemChangeStart: Int = -1
        items?.run {
            forEachIndexed { index: Int, obj: Any ->
                when (obj) {
                    is TestSeriesSectionTest -> {
                        if (test.id == obj.id) {
                            if (index != test.position) {
                                itemChangeStart = index
                            }
                            obj.isSaved = test.isSaved
                        }
                    }
                    is WelnoLor -> {
                        if (test.id == obj.testSeriesSectionTest?.id) {
                            if (index != test.position) {
                                itemChangeStart = index
                            }
                            obj.testSeriesSectionTest?.isSaved = test.isSaved
                        }
                    }
                }
            }
        }

        // Resubmitting the same list lets the adapter see the changed flags before the single row
        // is rebound.
        items?.let { submitItems(it) }
        adapter.notifyItemChanged(itemChangeStart)
    }

    /**
     * Stamps section context on every test in a freshly delivered list, then tracks and saves each
     * one through TestDataHelper.
     */
    private fun applyItemDetails(data: ArrayList<Any>) {
        // Returns without changes until the shared series response has arrived.
        val series = seriesResponses?.run {
            getSeries(this@run)
        } ?: return
        var sectionName = ""
        var subSectionName = ""
        var component = ""
        // First pass: the last Section in the list supplies subSectionName, and the last selected
        // subsection across all sections supplies component.
        data.forEach {
            if (it is Section) {
                subSectionName = it.name
                it.subsections.forEach { sub ->
                    if (sub.selected) {
                        component = sub.name
                    }
                }
            }
        }

        // Second pass walks in list order, so each test takes the name of the nearest SectionTitle
        // above it, or the literal "subSection" if a Section row came after that title.
        data.forEach { item ->
            if (item is SectionTitle) {
                sectionName = requireContext().getString(item.titleResId)
            }
            if (item is Section) {
                sectionName = "subSection"
            }
            if (item is TestSeriesSectionTest) {
                prepareAndTrackTest(item, series, sectionName, subSectionName, component)
            } else if (item is WelnoLor) {
                item.testSeriesSectionTest?.run {
                    prepareAndTrackTest(this, series, sectionName, subSectionName, component)
                }
            }
        }
    }

    /**
     * Order matters: parent details and the series reference are set before the test is tracked
     * and saved, so both calls see the full data.
     */
    private fun prepareAndTrackTest(
        test: TestSeriesSectionTest,
        series: TestSeries,
        sectionName: String,
        subSectionName: String,
        component: String
    ) {
        applyParentDetails(test, series, sectionName, subSectionName, component)
        attachSeries(test, series)
        TestDataHelper.trackTest(requireContext(), test)
        TestDataHelper.saveTest(test)
    }

    private fun attachSeries(test: TestSeriesSectionTest, series: TestSeries) {
        test.testSeries = series
    }

    /**
     * Requests a later page with page size 20 in both size arguments; the bundle must be non-null
     * here.
     */
    private fun loadSectionPage(
        sectionBundle: SectionBundle?,
        section: Section,
        subsection: Subsection,
        pageCount: Int,
        offset: Int
    ) {
        viewModel.getMorePageResponse(sectionBundle!!, section, subsection, pageCount, offset, 20, 20)
    }

    private fun getPageOffset(subsection: Subsection): Int {
        return viewModel.getPageCount(subsection)
    }

    /**
     * Page p covers items p*20 up to p*20+20; for p = 2 the call passes start 40 and end 60, with
     * 60 also in the last argument.
     */
    private fun loadPage(
        subsection: Subsection,
        pageCount: Int
    ) {
        val offset = pageCount * 20 + 20
        val section = getSection()
        sectionBundle?.run {
            viewModel.getPageResponse(this, section, subsection, pageCount, pageCount * 20, offset, offset)
        }
    }

    private fun getSection() = section

    /**
     * Page 0 always starts at index 0 and asks for 20 items.
     */
    private fun loadFirstPage(
        sectionBundle: SectionBundle,
        section: Section,
        subsection: Subsection
    ) {
        viewModel.getPage0Response(sectionBundle, section, subsection, 0, 0, 20)
    }

    /**
     * Reloads an already fetched page range for a refresh rather than a first load.
     */
    private fun loadPageRange(
        sectionBundle: SectionBundle?,
        section: Section,
        subsection: Subsection,
        offset: Int,
        lowerBound: Int,
        upperBound: Int,
    ) {
        viewModel.getPage0ResponseAgain(sectionBundle!!, section, subsection, offset, lowerBound, upperBound)
    }

    private fun getSeries(data: TestSeriesSectionsResponses): TestSeries {
        return data.testSeriesResponse.testSeries
    }

    /**
     * Counts the items after the page start: with 50 items and a start index of 10 it gives 50 -
     * 10 - 1 = 39. It gives 0 when there are no items or no page start is found.
     */
    private fun getItemOffset(): Int {
        return items?.run {
            TestDataHelper.findPageStartIndex(this).takeIf { it != -1 }?.run {
                size - this - 1
            } ?: 0
        } ?: 0
    }

    /**
     * Loads data for indices between last
     * and first items
     */
    private fun loadVisiblePages() {
        // Returns quietly if the RecyclerView has no layout manager or it is not linear, since the
        // position lookups below need LinearLayoutManager.
        val layoutManager = view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).layoutManager ?: return
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        // lastVisiblePos receives the top visible position and firstVisiblePos the bottom one, so
        // the page range below runs from top to bottom.
        val lastVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val firstVisiblePos = layoutManager.findLastVisibleItemPosition()

        items?.run {
            if (isEmpty()) {
                return
            }
            // Positions are measured from the first paged item, so header rows above it do not
            // count toward page numbers.
            val startIndex = TestDataHelper.findPageStartIndex(this).takeIf { it != -1 } ?: return
            // Integer division maps positions to 20-item pages: with a start index of 5 and
            // visible rows 30 to 50, pages (30-5)/20 = 1 through (50-5)/20 = 2 are reloaded.
            val startPage = (lastVisiblePos - startIndex) / 20
            val endPage = (firstVisiblePos - startIndex) / 20

            val subsection = viewModel.selectedSubsection ?: return

            if (startPage > endPage) {
                return
            }

            // Page 0 goes through the range reload, which needs the section to have been set.
            // Later pages go through loadPage.
            for (page in startPage..endPage) {
                if (page == 0) {
                    sectionBundle?.let { bundle ->
                        if (this@SectionFragment::section.isInitialized) {
                            loadPageRange(bundle, section, subsection, page, 0, 20)
                        }
                    }
                } else {
                    loadPage(subsection, page)
                }
            }
        }
    }

    /**
     * Missing arguments or a missing bundle key show an error and finish the activity; otherwise
     * the parcelable stored by newInstance is read back.
     */
    private fun readArguments() {
        val arguments = this.arguments ?: return showInvalidBundle()

        if (!arguments.containsKey("TestSeriesSectionFragmentBundle")) {
            return showInvalidBundle()
        }

        sectionBundle = arguments.get("TestSeriesSectionFragmentBundle") as SectionBundle?
    }

    private fun onNoNetworkRetry(view: View) {
        retry()
    }

    private fun onErrorRetry(view: View) {
        retry()
    }

    /**
     * Only downward scrolls (positive dy) check for the next page; upward scrolls and the layout's
     * initial callback with dy 0 do nothing.
     */
    private fun attachScrollListener() {
        view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override
            fun onScrolled (recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                /**
                 * Detects scroll down
                 */
                if (dy > 0) {
                    checkNextPage()
                }
            }
        })
    }

    /**
     * All observers are bound to the view lifecycle, so they stop when the view is destroyed and
     * are added again on the next onViewCreated.
     */
    private fun observeViewModels() {
        testSeriesSectionsSharedViewModel
            .resultLiveData
            .observe(viewLifecycleOwner) {
                handleSharedResult(it)
            }

        viewModel
            .page0LoadState
            .observe(viewLifecycleOwner) {
                handleViewModelResult(it)
            }

        viewModel
            .itemsLiveData
            .observe(viewLifecycleOwner) {
                handleItemList(it)
            }

        viewModel
            .subsectionItemsLiveData
            .observe(viewLifecycleOwner) {
                handleItemsRefresh(it)
            }

        // The loading state stream is read as a registration outcome: it reloads visible pages and
        // then shows a toast.
        viewModel
            .loadingState
            .observe(viewLifecycleOwner) {
                handleRegistrationResult(it)
            }
    }

    private fun handleSharedResult(it: RequestResult<*>) {
        handleRequestResult(it)
    }

    /**
     * Null emissions are ignored; anything else goes through the phase-dependent handleResult.
     */
    private fun handleViewModelResult(it: RequestResult<*>?) {
        it?.run {
            handleResult(it)
        }
    }

    private fun handleItemList(it: ArrayList<Any>) {
        updateItems(it)
    }

    private fun handleItemsRefresh(it: ArrayList<Any>?) {
        if (it != null) {
            notifyAdapterChanged()
        }
    }

    private fun handleRegistrationResult(it: Boolean?) {
        loadVisiblePages()
        // Null counts as failure, so only an explicit true shows the success toast.
        if (it != null && it) {
            Common.showToast(context, getString(R.string.successfully_registered))
        } else {
            Common.showToast(context, getString(R.string.could_not_register))
        }
    }

    /**
     * The view model's expansion state for the subsection decides whether more pages may be
     * requested.
     */
    private fun hasMorePages(it: Subsection): Boolean {
        return viewModel.isSubsectionExpanded(it)
    }

    /**
     * A full rebind only happens when a non-empty list has been submitted.
     */
    private fun notifyAdapterChanged() {
        items?.run {
            if (this.isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only a SectionState payload replaces the list; other success payloads in this phase are
     * ignored.
     */
    private fun handleSuccessData(it: RequestResult.Success<*>) {
        when (val data = it.data) {
            is SectionState -> {
                submitItems((data as SectionState).sectionItems)
            }
        }
    }

    /**
     * Connectivity is checked when the error arrives, so an error with no network shows the
     * no-network panel and any other error shows the server-error panel with analytics.
     */
    private fun handleErrorState(it: RequestResult.Error<*>) {
        val error = it.exception
        if (NetworkUtils.isConnected(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    private fun handleLoadingState() {
        showLoading()
    }

    /**
     * Storing the first SectionPageResponse ends the page-0 phase that isPageMissing checks, and
     * hides the spinner and error panels.
     */
    private fun handleSuccessPage(it: RequestResult.Success<*>) {
        when (val data = it.data) {
            is SectionPageResponse -> {
                sectionPageResponse = data
                hideLoading()
            }
        }
    }

    /**
     * Takes the frame three levels into the current thread's stack trace and formats it as simple
     * class name, method and line, e.g. a class "a.b.Foo" becomes "Foo.method():42".
     */
    private fun getFileLineNo(): String {
        var filePath = Thread.currentThread().stackTrace[3].className
        filePath = filePath.substring(filePath.lastIndexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNo = Thread.currentThread().stackTrace[3].lineNumber
        return "$filePath.$methodName():$lineNo"
    }

    /**
     * During page 0 a Loading result shows the spinner; after it, Loading goes to
     * onLoadingComplete.
     */
    private fun handleLoading() {
        if (isPageMissing()) {
            handleLoadingState()
        } else {
            onLoadingComplete()
        }
    }

    private fun hideLoading() {
        view?.run {
            findViewById<View>(R.id.progress_bar_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
    }

    /**
     * Error results go to handleErrorState in both phases; Loading and Success depend on whether a
     * page response has arrived.
     */
    private fun handleResult(it: RequestResult<*>) {
        when {
            it is RequestResult.Loading -> {
                handleLoading()
            }
            it is RequestResult.Success<*> -> {
                handleSuccess(it)
            }
            it is RequestResult.Error<*> -> {
                handleErrorState(it)
            }
        }
    }

    /**
     * Order is required: the bundle must be read before the view model factory uses it, and the
     * view model must exist before observers and the adapter are set up.
     */
    private fun init() {
        readArguments()
        initViewModels()
        observeViewModels()
        initRV()
        attachScrollListener()
        initNetworkContainer()
        showLoading()
    }

    /**
     * Both empty-state panels contain a retry button, and both buttons rerun the first-page load.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener {
                onNoNetworkRetry(it)
            }

        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener {
                onErrorRetry(it)
            }
    }

    /**
     * The adapter receives the view model directly, so row actions can reach it without passing
     * through this fragment.
     */
    private fun initRV() {
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).layoutManager = linearLayoutManager
        adapter = SectionAdapter(requireContext(), viewModel)
        val itemDecoration = SectionItemDecoration()
        view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).addItemDecoration(itemDecoration)
        view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).adapter = adapter
        // Change animations are turned off so that notifyItemChanged, e.g. after a bookmark
        // toggle, rebinds the row in place; the cast expects the default SimpleItemAnimator
        // subclass.
        val itemAnimator = view!!.findViewById<RecyclerView>(R.id.test_series_section_rv).itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The section view model is scoped to this fragment and built from the bundle, so it is
     * created only when a bundle was read. The shared result model is scoped to the activity.
     */
    private fun initViewModels() {
        sectionBundle?.run {
            viewModel = ViewModelProvider(this@SectionFragment, SectionViewModelFactory(
                    this, requireContext()))
                .get(SectionViewModel::class.java)
        }
        testSeriesSectionsSharedViewModel =
            ViewModelProvider(requireActivity()).get(ResultViewModel::class.java)
    }

    private fun handleSuccess(it: RequestResult.Success<*>) {
        if (isPageMissing()) {
            handleSuccessPage(it)
        } else {
            handleSuccessData(it)
        }
    }

    private fun handleResponseUpdate(it: RequestResult.Success<*>) {
        val data = it.data as? TestSeriesSectionsResponses
    }

    /**
     * The section is chosen by the bundle's sectionIndex and passed to the view model before page
     * 0 of its first subsection is requested; the section must have at least one subsection.
     */
    private fun handleInitialResponse(it: RequestResult.Success<*>) {
        when (val data = it.data) {
            is TestSeriesSectionsResponses -> {
                seriesResponses = data
                sectionBundle?.run {
                    val section = TestDataHelper
                        .getSectionAt(data, sectionIndex)
                    setSection(section)
                    val data = section.subsections[0]
                    loadFirstPage(this, section, data as Subsection)
                }
            }
        }
    }

    /**
     * Handles the shared activity result, which is separate from the view model's own page results
     * handled by handleResult.
     */
    private fun handleRequestResult(it: RequestResult<*>) {
        when {
            it is RequestResult.Loading -> {
                onLoadingStarted()
            }
            it is RequestResult.Success<*> -> {
                handleSuccessResult(it)
            }
            it is RequestResult.Error<*> -> {
                handleErrorResult(it)
            }
        }
    }

    /**
     * Shows only the no-network panel, moves focus to it and shows a network error message.
     */
    private fun onNetworkError(it: Throwable) {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE

        ViewUtils.focusView(view?.findViewById(UiR.id.empty_state_no_network_container))

        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows only the error panel, shows the message derived from the throwable and logs an error
     * event.
     */
    private fun onServerError(it: Throwable) {
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE

        ViewUtils.focusView(view?.findViewById(UiR.id.empty_state_error_container))

        MessageHelper.showError(requireContext(), NetworkUtils.errorMessage(requireContext(), it))
        postServerError(it)
    }

    /**
     * The first success is taken as the initial series load; any later success is taken as an
     * update.
     */
    private fun handleSuccessResult(it: RequestResult.Success<*>) {
        if (seriesResponses == null) {
            handleInitialResponse(it)
        } else {
            handleResponseUpdate(it)
        }
    }

    /**
     * Builds an error analytics event with the current screen, message and call site; for Retrofit
     * HTTP errors it adds the status code (-1 if unavailable) and request URL.
     */
    private fun postServerError(e: Throwable?) {
        val attributes = ErrorStateEventAttributes()

        val currentScreenName = Analytics.getCurrentScreenName()
        attributes.screen = currentScreenName
        attributes.errorMsg = NetworkUtils.errorMessage(context, e)
        attributes.fileLineNo = getFileLineNo()
        attributes.setConstantAttributes(requireContext())
        if (e is HttpException) {
            attributes.errorCode = e.response()?.raw()?.code ?: -1
            attributes.api = e.response()?.raw()?.request?.url?.toUrl()
                .toString()
        }

        postErrorEvent(attributes, e!!)
    }

    /**
     * Shows a long toast and closes the host activity.
     */
    private fun showInvalidBundle() {
        MessageHelper.showLongToast(requireContext(), "Invalid bundle")

        this.requireActivity().finish()
    }

    /**
     * Requests the next page once the user is within 10 items of the end: with 8 visible rows,
     * first visible 35 and 50 total, 35 + 8 = 43 >= 40, so a request is made.
     */
    private fun checkNextPage() {
        val visibleItemCount = linearLayoutManager.childCount
        val totalItemCount = linearLayoutManager.itemCount
        val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()


        if (loadingNextPage) {
            return
        }

        if (!(visibleItemCount + pastVisibleItems >= totalItemCount - 10)) {
            return
        }

        val subsection = viewModel.selectedSubsection ?: return

        if (!hasMorePages(subsection)) {
            return
        }

        // The flag is set before the page count lookup, so a second scroll event cannot start a
        // parallel request.
        loadingNextPage = true

        val pageCount = getPageOffset(subsection)

        // A page count of -1 means no next page, so the flag is cleared again here because no list
        // will arrive to clear it.
        if (pageCount == -1) {
            loadingNextPage = false
            return
        }

        // The offset counts the items already loaded after the page start.
        val offset = getItemOffset()

        sectionBundle?.let {
            loadSectionPage(it, getSection(), subsection, pageCount, offset)
        }
    }

    /**
     * Retry does nothing until the initial response has set the section, and then reloads page 0
     * of its selected subsection.
     */
    private fun retry() {
        sectionBundle?.let {
            if (this::section.isInitialized) {
                section.selectedSubSection?.run {
                    loadFirstPage(it, getSection(), this)
                }
            }
        }
    }

    /**
     * Called for each itemsLiveData emission; clearing loadingNextPage last allows the next
     * scroll-triggered request.
     */
    private fun updateItems(it: ArrayList<Any>) {
        applyItemDetails(it)
        submitItems(it)
        loadingNextPage = false
    }

    /**
     * Shows only the progress container and hides both error panels.
     */
    private fun showLoading() {
        view?.run {
            findViewById<View>(R.id.progress_bar_container).visibility = View.VISIBLE
            findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
    }

    /**
     * True until the first SectionPageResponse is stored.
     */
    private fun isPageMissing() = sectionPageResponse == null

    /**
     * Keeps the fragment and the view model in step on which section is shown.
     */
    private fun setSection(section: Section) {
        this.section = section
        viewModel.onSectionChanged(section)
    }

    /**
     * Marks the cached series as accessible so rows rebound afterwards read the updated access
     * state.
     */
    private fun grantAccess(boolean: Boolean) {
        seriesResponses?.run {
            testSeriesResponse.testSeries.studentStats.accessDetails.canAccess = true
        }
    }

    /**
     * Keeps `items` pointing at the submitted list, so later in-place edits to it are seen by the
     * adapter on its next rebind.
     */
    private fun submitItems(it: ArrayList<Any>) {
        val list = arrayListOf<Any>()
        this.items = it
        this.adapter.submitList(it)
    }

    private fun onLoadingComplete() {
    }

    private fun handleErrorResult(it: RequestResult.Error<*>) {
    }

    private fun onLoadingStarted() {
    }

    /**
     * EventBus calls this on the main thread when a BookmarkTest event is posted while the
     * fragment is registered.
     */
    fun onEventMainThread(bookmarkTest: BookmarkTest) {
        updateSavedState(bookmarkTest)
    }

    /**
     * Grants access on the cached series, then rebinds every row.
     */
    fun onPaymentSuccess() {
        val accessGranted = true
        grantAccess(accessGranted)
        notifyAdapterChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.test_series_section_fragment, container, false)
    }

    /**
     * Visible pages are refreshed on resume only after page 0 has loaded.
     */
    override fun onResume() {
        super.onResume()
        if (!isPageMissing()) {
            loadVisiblePages()
        }
    }

    /**
     * The registration check avoids registering twice when onStart runs again.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering in onStop means bookmark events posted while the fragment is stopped are not
     * delivered to it.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Setup runs here because the RecyclerView and panels are looked up from the created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Builds the argument bundle and the fragment, keeping the argument key in step with
     * readArguments.
     */
    companion object Factory {
        fun createBundle(
            sectionIndex: Int,
            testSeriesId: String,
            testType: String,
            mockIdOwn: Boolean,
            mockLimit: Int,
            mockOffset: Int

        ): SectionBundle {
            return SectionBundle(
                sectionIndex,
                testSeriesId,
                testType,
                mockIdOwn,
                mockLimit,
                mockOffset
            )
        }

        fun newInstance(sectionBundle: SectionBundle): SectionFragment {
            val fragment = SectionFragment()

            val args = Bundle()
            // The key must match the one readArguments checks, or the fragment closes its activity
            // on start.
            args.putParcelable("TestSeriesSectionFragmentBundle", sectionBundle)

            fragment.arguments = args
            return fragment
        }
    }
}
