/*
 * Shows a list of live tests, either a general live list or a single category's tests, with an app
 * banner put in front of it. onViewCreated reads the arguments, gets the ViewModels, registers
 * observers, and sets up the RecyclerView, adapter and retry buttons in that order. Each onResume
 * calls fetchTests, and results come back through testsResult to switch between the loading, list
 * and error views. Scrolling down to the end asks for more items once, and the next non-empty list
 * allows another request. EventBus registration lasts from onStart or onResume until onPause, so a
 * successful test registration can open a share dialog while the fragment is resumed.
 */
package app.livepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.BannerClickEvent
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity
import com.dornerio.tbapp.models.dashboard.LoopingPagerPosition
import com.dornerio.tbapp.models.misc.AppBanner
import com.dornerio.tbapp.models.misc.AppBannerData
import com.dornerio.tbapp.models.testSeriesSections.models.PostRegisterTestResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.testapp.mobileverification.BaseMobileVerificationFragment
import app.common.ViewUtils
import app.bravotix.BravoTixSharedViewModel
import app.bravotix.BravoTixBottomSheet
import app.payment.AnalyticsEventBuilder
import livepanel.LivePanelSharedViewModel
import livepanel.TestSeriesSpacingDecoration
import livepanel.ui.LiveTestOpener
import dialogs.DialogTags
import quizshare.QuizShareDialog
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Covers the deprecated framework calls used below, such as ViewModelProviders.of and
 * setHasOptionsMenu.
 */
@Suppress("DEPRECATION")
class LiveTestFragment : BaseMobileVerificationFragment() {

    /**
     * These four are assigned in initViewModel and initAdapter during onViewCreated; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LiveTestViewModel
    lateinit var sharedViewModel: LivePanelSharedViewModel
    lateinit var bravoTixSharedViewModel: BravoTixSharedViewModel
    lateinit var adapter: LiveTestAdapter
    /**
     * False on the first onResume, so the first fetch asks for no refresh; every later resume
     * passes true.
     */
    private var wasResumed = false
    /**
     * Holds a BravoTixBottomSheet that is created on first use and reused afterwards.
     */
    private var quizShareDialog: BravoTixBottomSheet? = null
    private var fromQuiz = false
    /**
     * Makes a category load run only once until retry clears it.
     */
    private var categoryRequested = false
    /**
     * Created in setupScrollListener; trackBannerImpression dereferences it with !!, so it must
     * already exist when banner positions arrive.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Snapshot from the last downward scroll, used by the load-more check.
     */
    var firstVisiblePosition: Int = 0
    var childCount = 0
    var itemCount = 0
    /**
     * Keeps the empty default when "category_id" is absent from the arguments.
     */
    private var categoryId: String? = ""
    /**
     * A latch. It is cleared when a load-more request is sent and set again only when showList
     * displays a non-empty list.
     */
    private var canLoadMore: Boolean = true

    companion object {
        /**
         * The bundle may carry "category_id" and "fromQuiz", which readArguments picks up.
         */
        fun newInstance(bundle: Bundle): LiveTestFragment {
            return LiveTestFragment().apply { arguments = bundle }
        }
    }

    /**
     * Called from initAdapter, after the adapter is attached, so the RecyclerView gets its layout
     * manager and scroll listener together.
     */
    private fun setupScrollListener() {
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.testlist_rv).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.testlist_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Only react when scrolling down
                if (dy > 0) {
                    childCount = layoutManager!!.childCount
                    itemCount = layoutManager!!.itemCount
                    firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                    if (canLoadMore) {
                        // Example: childCount 5 and firstVisiblePosition 15 with itemCount 20
                        // gives 20 >= 20, so a load starts. With itemCount 25 it does not.
                        if ((childCount + firstVisiblePosition) >= itemCount) {
                            // Cleared before the call so that further onScrolled callbacks in the
                            // same gesture do not send duplicate requests.
                            canLoadMore = false
                            viewModel.getScrolledItem()
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        args: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_live_test, container, false)
    }

    override fun onViewCreated(v: View, args: Bundle?) {
        super.onViewCreated(v, args)
        // The order matters: the adapter needs fromQuiz and viewModel. The observers registered
        // before the adapter exists get values only once the view lifecycle is started, and by
        // then initAdapter has run.
        setHasOptionsMenu(true)

        readArguments()
        initViewModel()
        initViewModelObservers()
        initRV()
        initAdapter()
        initNetworkContainer()
    }

    private fun onCategoriesChanged(t: List<Any?>?) {

    }

    /**
     * Clearing the flag lets a category request go out again, and passing true refreshes the
     * general list.
     */
    private fun retry() {
        categoryRequested = false
        fetchTests(true)
    }

    private fun fetchTests(shouldRefresh: Boolean) {
        // A categoryId of "null_c_id" loads the general live list and honours shouldRefresh. Any
        // other non-null id, including the empty default used when no argument is passed, requests
        // that category once, and again after each retry. A null id loads nothing.
        if (categoryId != null && categoryId != "null_c_id" && !categoryRequested) {
            categoryRequested = true
            viewModel.loadCategoryTests(categoryId!!)
        } else if (categoryId == "null_c_id") {
            viewModel.getLiveTestsData(shouldRefresh)
        }
    }

    /**
     * Changes the list in place. Example: with banner B, [t1, t2] becomes [B, t1, t2], and a
     * second call leaves it unchanged because the first element is already a banner. Null or empty
     * lists are never touched, so showList still sees them as empty.
     */
    private fun prependAppBanner(tests: MutableList<Any?>?) {
        val appBannerData = viewModel.bannerData.value
        if (appBannerData != null && !tests.isNullOrEmpty() && tests[0] !is AppBannerData) {
            tests.add(0, appBannerData)
        }
    }

    /**
     * A default is overwritten only when its key is present.
     */
    private fun readArguments() {
        arguments?.apply {
            if (containsKey("category_id"))
                categoryId = getString("category_id")

            if (containsKey("fromQuiz"))
                fromQuiz = getBoolean("fromQuiz")
        }
    }

    /**
     * The shared and BravoTix ViewModels are scoped to the activity, so other fragments in it
     * share the same instances. LiveTestViewModel is scoped to this fragment and built by a
     * factory that gets the app resources.
     */
    private fun initViewModel() {
        activity?.apply {
            sharedViewModel = ViewModelProviders.of(this).get(LivePanelSharedViewModel::class.java)
            viewModel = ViewModelProviders.of(
                this@LiveTestFragment,
                LiveTestViewModelFactory(requireContext().resources)
            ).get(LiveTestViewModel::class.java)
            bravoTixSharedViewModel =
                ViewModelProviders.of(this).get(BravoTixSharedViewModel::class.java)
        }
    }

    private fun initViewModelObservers() {
        sharedViewModel.getOnGoingLiveData().observe(viewLifecycleOwner) {
            onCategoriesChanged(it)
        }
        viewModel.testsResult.observe(viewLifecycleOwner) {
            handleRequestResult(it)
        }
        viewModel.refreshRequested.observe(viewLifecycleOwner) {
            onPopupRequested(it)
        }
        bravoTixSharedViewModel.appliedCategories.observe(viewLifecycleOwner) {
            onExamFiltersChanged(it)
        }
        viewModel.categoriesLoading.observe(viewLifecycleOwner) {
            onItemsRefreshed(it)
        }
        viewModel.scrollLoading.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        viewModel.bannerData.observe(viewLifecycleOwner) {
            onBannerChanged(it)
        }
        viewModel.bannerPosition.observe(viewLifecycleOwner) {
            onLoopingPositionChanged(it)
        }
        // All three streams open the emitted test the same way through LiveTestOpener.
        listOf(viewModel.startedTest, viewModel.checkTest, viewModel.viewResultTest).forEach {
            it.observe(viewLifecycleOwner) { test -> LiveTestOpener.open(requireContext(), test) }
        }
    }

    /**
     * Copies viewModel.categories to the shared ViewModel after every non-null result, whether
     * Loading, Success or Error.
     */
    private fun handleRequestResult(result: RequestResult<Any>?) {
        result?.let {
            handleResult(it)
            bravoTixSharedViewModel.categories = viewModel.categories
        }
    }

    private fun handleResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> {
                // The Success value is expected to be a MutableList; any other type makes this
                // cast throw.
                showList(result.value as MutableList<Any?>?)
            }
            is RequestResult.Error -> onRequestError(result)
        }
    }

    /**
     * The connectivity check at the moment of failure decides whether the no-network view or the
     * server-error view is shown.
     */
    private fun onRequestError(result: RequestResult.Error<Any>) {
        if (NetworkUtils.isNetworkConnected(requireContext()))
            onServerError(result.error)
        else
            onNetworkError(result.error)
    }

    /**
     * The UiR containers are looked up with ?. and skipped if absent, while loading_layout must
     * exist.
     */
    private fun showLoading() {
        requireView().apply {
            findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
            findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
                View.GONE
            findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
                View.GONE
            findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        }
    }

    /**
     * The banner is added before the emptiness check, but only to non-empty lists, so an empty
     * result still shows empty_state. canLoadMore is reset only on the non-empty path, and banners
     * are requested in both cases.
     */
    private fun showList(apps: MutableList<Any?>?) {
        hideLoading()
        prependAppBanner(apps)
        val isEmpty = apps.isNullOrEmpty()

        requireView().apply {
            if (isEmpty) {
                findViewById<RecyclerView>(R.id.testlist_rv).visibility = View.GONE
                findViewById<View>(R.id.empty_state).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.empty_state).visibility = View.GONE
                findViewById<RecyclerView>(R.id.testlist_rv).visibility = View.VISIBLE
                adapter.submitList(apps)
                adapter.notifyDataSetChanged()
                canLoadMore = true
            }
        }
        notifyListLoaded()
    }

    /**
     * A new bannerData value triggers onBannerChanged, which rebinds the list; the banner itself
     * is added to the list on the next showList.
     */
    private fun notifyListLoaded() {
        viewModel.getTestBanners()
    }

    /**
     * Any emission, whatever its value, shows the sheet.
     */
    private fun onPopupRequested(shouldShow: Boolean?) {
        showSharePopup()
    }

    /**
     * The categories applied in the shared BravoTix ViewModel are passed on to this fragment's
     * ViewModel.
     */
    private fun onExamFiltersChanged(categories: MutableList<Any>) {
        viewModel.applyBravoTix(categories)
    }

    private fun onItemsRefreshed(loading: Boolean?) {
        adapter.notifyDataSetChanged()
    }

    private fun onLoadingChanged(scrollLoading: Boolean) {
        requireView().apply {
            if (scrollLoading)
                findViewById<View>(R.id.scroll_loading)
                    .visibility = View.VISIBLE
            else
                findViewById<View>(R.id.scroll_loading)
                    .visibility = View.GONE
        }
    }

    /**
     * The isAdded check stops the same fragment instance from being shown twice while it is
     * already attached, which the FragmentManager rejects.
     */
    private fun showSharePopup() {

        if (quizShareDialog == null) {
            quizShareDialog = BravoTixBottomSheet()
        }

        quizShareDialog?.let {
            if (!it.isAdded) {
                it.show(requireActivity().supportFragmentManager, TAG)
            }
        }
    }

    /**
     * Hides loading_layout. The error handlers leave it visible, so only this method hides it.
     */
    private fun hideLoading() {
        requireView().apply {
            findViewById<View>(R.id.loading_layout).visibility = View.GONE
            findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
            findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
                View.GONE
            findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
                View.GONE
        }
    }

    /**
     * viewModel fills two constructor parameters, and the activity lifecycle is passed rather than
     * the view lifecycle.
     */
    private fun initAdapter() {
        adapter = LiveTestAdapter(viewModel, fromQuiz, requireActivity().lifecycle, viewModel)
        requireView().findViewById<RecyclerView>(R.id.testlist_rv).adapter = adapter
        setupScrollListener()
    }

    /**
     * The cast assumes the default item animator, which is a SimpleItemAnimator. Turning off
     * change animations stops rows flashing on each rebind.
     */
    private fun initRV() {
        activity?.apply {
            (requireView().findViewById<RecyclerView>(R.id.testlist_rv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            requireView().findViewById<RecyclerView>(R.id.testlist_rv)
                .addItemDecoration(TestSeriesSpacingDecoration(this))
        }
    }

    private fun onLoopingPositionChanged(position: LoopingPagerPosition) {
        trackBannerImpression(position)
    }

    /**
     * Only tracked while item 0, where prependAppBanner puts the banner, is the first visible row.
     * Example: with 3 banners, a positionCounter of 4 sends an event for bannerPosition, while 3
     * or less sends nothing.
     */
    private fun trackBannerImpression(position: LoopingPagerPosition) {
        if (layoutManager!!.findFirstVisibleItemPosition() == 0)
            if (position.positionCounter > position.appBannerData.data!!.size) {
                val banner = position.appBannerData.data!![position.bannerPosition]
                sendBannerEvent(
                    banner as AppBanner,
                    position.bannerPosition
                )
            }
    }

    private fun onBannerChanged(banners: AppBannerData?) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Keeps loading_layout visible, as showLoading does, and reveals the no-network container
     * instead of the error container.
     */
    private fun onNetworkError(t: Throwable) {
        t.printStackTrace()
        requireView().apply {
            findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
                View.VISIBLE
            findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
                View.GONE
            findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
            ViewUtils.reveal(findViewById<View>(UiR.id.empty_state_no_network_container))
            findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Same view switching as onNetworkError with the two containers swapped, and the error is also
     * passed to NetworkUtils.handleError.
     */
    private fun onServerError(e: Throwable) {
        e.printStackTrace()
        requireView().apply {
            findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
                View.VISIBLE
            findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
                View.GONE
            findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
            ViewUtils.reveal(findViewById<View>(UiR.id.empty_state_error_container))
            findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
            NetworkUtils.handleError(requireContext(), e)
        }
    }

    /**
     * Missing fields are sent as "" or false. The image name is the text after the last '/':
     * "a/b/img.png" gives "img.png", and with no slash lastIndexOf returns -1, so substring(0)
     * keeps the whole string.
     */
    private fun sendBannerEvent(
        banner: AppBanner,
        position: Int,
    ) {
        val builder = AnalyticsEventBuilder()
        builder.setKey(banner.key ?: "")
        builder.setPosition(position.toString())
        builder.setScreen(Analytics.getCurrentScreenName())
        builder.setImageName(
            if (banner.image_url != null) banner.image_url!!.substring(
                banner.image_url!!.lastIndexOf(
                    "/"
                ) + 1
            ) ?: "" else ""
        )
        builder.setTitle(banner.title ?: "")
        builder.setId(banner.id ?: "")
        builder.setProductId(banner.product_id ?: "")
        builder.setProductName(banner.product_name ?: "")
        builder.setDeeplink(banner.deeplink ?: "")
        builder.setShowFrom(banner.show_from ?: "")
        builder.setShowTill(banner.show_till ?: "")
        builder.setEnableTimer(banner.enable_timer ?: false)
        builder.setTimerStartTime(banner.timer_starttime ?: "")
        builder.setTimerEndTime(banner.timer_endtime ?: "")
        builder.setTimerText(banner.timer_text ?: "")
        Analytics.trackEvent(BannerClickEvent(builder), activity)
    }

    /**
     * EventBus calls this on the main thread for each PostRegisterTestResponse posted while the
     * fragment is registered. Failed responses and a disabled remote-config flag show nothing.
     */
    fun onEventMainThread(event: PostRegisterTestResponse) {
        if (event.success) {

            val enableFBShare =
                RemoteConfigManager.getInstance().shouldShowLiveTestQuizSharePopup()
            if (enableFBShare) {
                val fm = childFragmentManager
                val ft = fm.beginTransaction()
                // Any fragment tagged "dialog" is removed in the same transaction, and the
                // transaction goes on the back stack.
                val prev = fm.findFragmentByTag("dialog")
                if (prev != null) {
                    ft.remove(prev)
                }
                ft.addToBackStack(null)
                var testName = ""
                // The test name is the first target's title, or empty when there are no targets.
                if (!event.target.isNullOrEmpty()) {
                    testName = event.target!![0].title
                }
                val shareDialog: DialogFragment =
                    QuizShareDialog.newInstance(
                        event.isQuiz,
                        event.tId,
                        event.name,
                        testName,
                        event.totalMarks,
                        event.totalTime,
                        event.totalQuestionCount
                    )
                // show(ft, tag) commits the prepared transaction. lifecycleScope cancels this if
                // the fragment is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    shareDialog.show(ft, DialogTags.tag())
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_quizzes, menu)
        menu.findItem(R.id.action_search)?.setOnMenuItemClickListener { onSearchClicked(it) }
    }

    /**
     * Returns true even when offline, so the click counts as handled whether or not search opens.
     */
    private fun onSearchClicked(item: MenuItem): Boolean {
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            SearchActivity.start(requireContext(), "test_page")
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Paired with the registrations in onStart and onResume. Those check isRegistered first
     * because EventBus rejects registering the same subscriber twice.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // fetchTests runs on every resume, but a category loads only once until retry clears
        // categoryRequested.
        fetchTests(wasResumed)
        wasResumed = true
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun onNoNetworkRetryClick(v: View) {
        retry()
    }

    private fun onErrorRetryClick(v: View) {
        retry()
    }

    /**
     * Both containers use a view with the same retry id, so the search is done inside each
     * container to attach the right handler. Any view that is missing is skipped without error.
     */
    private fun initNetworkContainer() {

        view?.apply {
            findViewById<View>(UiR.id.empty_state_no_network_container)?.apply {
                findViewById<TextView>(R.id.retry)?.apply {
                    setOnClickListener { onNoNetworkRetryClick(it) }
                }
            }

            findViewById<View>(UiR.id.empty_state_error_container)?.apply {
                findViewById<TextView>(R.id.retry)?.apply {
                    setOnClickListener { onErrorRetryClick(it) }
                }
            }
        }
    }
}
