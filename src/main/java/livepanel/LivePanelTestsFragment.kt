/*
 * Shows a two-tab pager of ongoing and attempted live tests, together with loading, no-network and
 * server-error states. onViewCreated runs init, which reads arguments, builds the pager and tabs,
 * obtains a fragment-scoped LivePanelViewModel and an activity-scoped LivePanelSharedViewModel,
 * and then observes them. Each livePanelResult state switches which containers are visible. A
 * success is forwarded as ongoing and attempted lists into the shared model. Any emission of the
 * shared refresh signal jumps the pager back to the first tab, and tab changes are reported as
 * screen-visit events.
 */
package livepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import app.livepanel.LiveTestFragment
import app.payment.AnalyticsEventBuilder3
import app.common.ViewUtils
import attempted.tests.AttemptedLiveTestFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataHolder
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import pager.SelvoLiaPagerAdapter
import retrofit2.HttpException

class LivePanelTestsFragment : BaseFragment() {

    private lateinit var adapter: SelvoLiaPagerAdapter

    private val tabNames = listOf("Ongoing", "Attempted")
    lateinit var viewModel: LivePanelViewModel
    private lateinit var livePanelSharedViewModel: LivePanelSharedViewModel
    /**
     * Read once when the fragment is constructed, so later analytics initialisation does not
     * affect updateIntercomScreen.
     */
    private val analyticsEnabled = AnalyticsInitializer.initialized

    /**
     * Defaults to false; readArguments replaces it only when the "fromQuiz" key is present.
     */
    private var fromQuiz: Boolean? = false

    private var categoryId: String? = ""

    /**
     * Assigned in createTestFragment while setupTabs runs, so it is only usable after initAdapter.
     */
    private lateinit var liveTestFragment: LiveTestFragment

    companion object {

        fun createFragment(bundle: Bundle): LivePanelTestsFragment {
            val fragment = LivePanelTestsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The containsKey checks keep the defaults when a key is absent. A key that is present but
     * stored as null still sets categoryId to null.
     */
    private fun readArguments() {
        arguments?.apply {
            if (this.containsKey("category_id")) {
                categoryId = getString("category_id")
            }

            if (this.containsKey("fromQuiz")) {
                fromQuiz = getBoolean("fromQuiz")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.dornerio.tbapp.R.layout.fragment_live_panel, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs getView and viewLifecycleOwner, and both exist only from this point on.
        init()
    }

    private fun observeViewModels() {

        // Observing with viewLifecycleOwner ties each observer to the current view, so a recreated
        // view registers fresh observers and no stale ones remain.
        viewModel
            .livePanelResult
            .observe(viewLifecycleOwner) {
                when (it) {
                    is RequestResult.Success -> {
                        handleSuccess(it)
                    }
                    is RequestResult.Loading -> {
                        onShowLoading()
                    }
                    is RequestResult.Error -> {
                        // The error UI is chosen by connectivity at the moment the error arrives,
                        // not by the throwable type. For example, a timeout while the device is
                        // offline shows the no-network state.
                        if(NetworkUtils.isNetworkAvailable(requireContext()))
                            onServerError(it.error)
                        else onNetworkError(it.error)
                    }
                }
            }
        // LiveData replays its last value to a new observer, so once any refresh has been
        // triggered, a recreated view also smooth-scrolls to tab 0.
        livePanelSharedViewModel.getRefreshLiveData().observe(viewLifecycleOwner) {
            view?.findViewById<ViewPager2>(R.id.tests_vp)?.setCurrentItem(0, true)
        }

    }

    /**
     * it.data must be a LivePanelDataHolder; any other type makes the casts throw
     * ClassCastException.
     */
    private fun handleSuccess(it: RequestResult.Success<Any>) {
        setResponseData(it.data)
        livePanelSharedViewModel.postOnGoingTests((it.data as LivePanelDataHolder).getOnGoing())
        livePanelSharedViewModel.postJallaRix((it.data as LivePanelDataHolder).getAttempted())
    }

    /**
     * The order matters. readArguments must run before initAdapter because createTestFragment uses
     * categoryId and fromQuiz. initViewModels must run before observeViewModels, or the lateinit
     * view models throw on first access.
     */
    private fun init() {

        readArguments()

        initAdapter()

        initViewModels()

        observeViewModels()

        initNetworkContainer()

        updateIntercomScreen()
    }

    private fun initAdapter() {
        adapter = SelvoLiaPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        view?.findViewById<ViewPager2>(R.id.tests_vp)?.adapter = adapter
        // Swiping is disabled, so the page changes only through the tabs or setCurrentItem.
        view?.findViewById<ViewPager2>(R.id.tests_vp)?.isUserInputEnabled = false

        // setupTabs adds the page fragments before the mediator attaches, so the tab count matches
        // the adapter.
        setupTabs(
            adapter,
            view?.findViewById(R.id.tests_vp),
            view?.findViewById(R.id.tests_tl),
            tabNames.toList()
        )

        view?.findViewById<ViewPager2>(R.id.tests_vp)
            ?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Every page change, whether from a tab tap or from the refresh signal, emits an
                // analytics screen-visit event.
                override fun onPageSelected(position: Int) {
                    onTabSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    /**
     * The no-network and error containers each contain their own retry view, and both are wired to
     * retry().
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(R.id.empty_state_no_network_container)
            ?.findViewById<TextView?>(com.dornerio.tbapp.R.id.retry)
            ?.setOnClickListener {
                retry()
            }
        view?.findViewById<View>(R.id.empty_state_error_container)
            ?.findViewById<TextView?>(com.dornerio.tbapp.R.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    /**
     * The list model is scoped to this fragment and built through the factory. The shared model is
     * scoped to the activity, so other fragments in the same activity get the same instance. If
     * activity is null, livePanelSharedViewModel stays uninitialised and observeViewModels throws.
     */
    private fun initViewModels() {

        viewModel = ViewModelProviders.of(
            this,
            LivePanelViewModelFactory(resources)
        ).get(LivePanelViewModel::class.java)

        activity?.let {
            livePanelSharedViewModel = ViewModelProviders.of(it).get(LivePanelSharedViewModel::class.java)
        }

    }

    /**
     * Shows the loading skeleton and progress bar while hiding both error states, the pager and
     * the tabs.
     */
    override fun showCommonLoading() {
        super.showCommonLoading()
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<ViewPager2>(R.id.tests_vp)?.visibility = View.GONE
        view?.findViewById<TabLayout>(R.id.tests_tl)?.visibility = View.GONE
    }

    /**
     * The exact inverse of showCommonLoading: only the pager and tabs remain visible.
     */
    override fun hideCommonLoading() {
        super.hideCommonLoading()

        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.GONE
        view?.findViewById<ViewPager2>(R.id.tests_vp)?.visibility = View.VISIBLE
        view?.findViewById<TabLayout>(R.id.tests_tl)?.visibility = View.VISIBLE
    }

    /**
     * Unlike onServerError, this leaves the pager, tabs and loading skeleton at their current
     * visibility and only swaps the error containers.
     */
    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.playAnimation(view?.findViewById<View>(R.id.empty_state_no_network_container))
        val message = getString(com.dornerio.tbapp.R.string.network_not_found)
        Common.showMessage(requireContext(), message)
    }

    /**
     * Keeps the loading skeleton visible behind the error container while hiding the pager and
     * tabs, then shows the message and reports the error to analytics.
     */
    private fun onServerError(throwable: Throwable) {
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<ViewPager2>(R.id.tests_vp)?.visibility = View.GONE
        view?.findViewById<TabLayout>(R.id.tests_tl)?.visibility = View.GONE

        ViewUtils.playAnimation(view?.findViewById<View>(R.id.empty_state_error_container))
        Common.showMessage(requireContext(), NetworkUtils.getErrorMessage(requireContext(), throwable))

        // Analytics
        postServerError(throwable)
    }

    /**
     * errorCode and api are filled only for HttpException. A missing response gives errorCode -1,
     * and a missing request makes api the text "null". For any other throwable, both fields keep
     * their defaults.
     */
    private fun postServerError(throwable: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(context, throwable)
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())
        if (throwable is HttpException) {
            errorStateEventAttributes.errorCode = throwable.response()?.raw()?.code ?: -1
            errorStateEventAttributes.api =
                throwable.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(errorStateEventAttributes, throwable)
    }

    /**
     * Frame 3 is counted from getStackTrace (0), through this method (1) and postServerError (2),
     * to the caller of postServerError. The text before the first dot is dropped, so
     * "livepanel.LivePanelTestsFragment" becomes "LivePanelTestsFragment.onServerError():N".
     */
    private fun getFileLineNo(): String {
        val className: String = Thread.currentThread().stackTrace[3].className
        val classNameSplit = className.substring(className.indexOf(".") + 1)
        val methodName: String = Thread.currentThread().stackTrace[3].methodName
        val lineNumber: Int = Thread.currentThread().stackTrace[3].lineNumber
        return "$classNameSplit.$methodName():$lineNumber"
    }

    /**
     * Position 0 maps to "Ongoing" and every other position maps to "Attempted", producing labels
     * such as "LiveTests~Attempted".
     */
    private fun onTabSelected(position: Int) {
        val tabName =
            if (position == 0) "Ongoing" else "Attempted"
        val eventBuilder = AnalyticsEventBuilder3()
        eventBuilder.setScreenName("LiveTests")
        eventBuilder.setScreenLabel(
            "LiveTests~$tabName"
        )

        Analytics.trackEvent(
            SelectScreenVisitEvent(eventBuilder),
            context
        )
    }

    fun retry() {

    }

    /**
     * The order of the addFragment calls fixes the page positions, and this order must match
     * tabNames. If the pager or the tab layout is null, the pages are still added but no tabs are
     * attached.
     */
    private fun setupTabs(
        pagerAdapter: SelvoLiaPagerAdapter, pager: ViewPager2?, layout: TabLayout?,
        tabNames: List<String?>
    ) {
        pagerAdapter.addFragment(createTestFragment())
        pagerAdapter.addFragment(AttemptedLiveTestFragment())

        if (layout != null && pager != null) {
            TabLayoutMediator(layout, pager) { tab, position ->
                configureTab(
                    tabNames,
                    tab,
                    position
                )
            }.attach()
        }
    }

    private fun configureTab(
        tabNames: List<String?>,
        tab: TabLayout.Tab, position: Int
    ) {
        // tabNames needs an entry for every page, or this index throws IndexOutOfBoundsException.
        tab.text = tabNames[position]
    }

    /**
     * category_id is always put, even when it is null or empty, while fromQuiz is put only when it
     * is non-null. The instance is kept in liveTestFragment as well as being returned.
     */
    private fun createTestFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("category_id", categoryId)
        fromQuiz?.let {
            bundle.putBoolean("fromQuiz", it)
        }
        liveTestFragment = LiveTestFragment.newInstance(bundle)
        return liveTestFragment
    }

    /**
     * Sends the screen name to Intercom only when analytics had been initialised by the time this
     * fragment was constructed.
     */
    private fun updateIntercomScreen() {
        if (analyticsEnabled) {
            val userAttributes =
                UserAttributes.Builder().withCustomAttribute("currentScreenName", "Live Tests")
                    .build()
            Intercom.client().updateUser(userAttributes)
        }
    }
}
