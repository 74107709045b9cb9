/*
 * Shows one search category as a set of tabs, one child fragment per tab. init reads the
 * SearchesCategoryBundle from the arguments, gets the activity-scoped SearchViewModel, observes
 * its tab-list result and progress flag, and then requests the tab list for the bundle's course
 * and tab name. A success records each tab id's index and, when there are at least two tabs, fills
 * the ViewPager and its titles. An error shows either the no-network or the server-error empty
 * state, and both retry buttons repeat the request. The arguments must be read before the view
 * model is built, because the factory takes the bundle's searchCategory.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.search.tabLayout.searchTab.SearchesCategoryBundle
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.search.SearchTabType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R.id as ViewIds
import com.dornerio.testapp.mobileverification.BaseMobileVerificationFragment
import app.common.ViewHelper
import app.common.ViewUtils
import search.ResourceViewModelFactory
import search.SearchViewModel
import pager.SelvoLiaPagerAdapter
import databinding.SearchesCategoryTestFragmentBinding

class SearchesCategoryFragment : BaseMobileVerificationFragment() {
    /**
     * Maps each tab's id to its index in the last successful list; it is cleared and rebuilt on
     * every success.
     */
    private val tabPositions = HashMap<String, Int>()

    private lateinit var searchViewModel: SearchViewModel
    private lateinit var binding: SearchesCategoryTestFragmentBinding
    /**
     * Assigned only by readBundleArgs; if the "search_bundle" argument is absent it stays unset,
     * and the first read in initViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var searchesCategoryBundle: SearchesCategoryBundle
    private var tabsAdapter: SelvoLiaPagerAdapter? = null
    private lateinit var searchTabsList: ArrayList<SearchTabType>

    /**
     * newInstance stores only "search_bundle", so this is "" unless the caller also puts
     * "target_id" into the arguments; the value is passed on to every tab fragment.
     */
    private val targetId: String
        get() = arguments?.getString("target_id") ?: ""

    companion object {
        /**
         * The bundle is stored under "search_bundle", the same key readBundleArgs reads back.
         */
        fun newInstance(searchesCategoryBundle: SearchesCategoryBundle): SearchesCategoryFragment {
            val bundle = Bundle()
            bundle.putParcelable("search_bundle", searchesCategoryBundle)
            val fragment = SearchesCategoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Titles are resolved in list order, so title i belongs to the page that createFragments
     * builds at index i.
     */
    private fun getTabTitles(tabList: ArrayList<SearchTabType>): List<String> {
        val titles = ArrayList<String>()
        for (searchTabType in tabList) {
            val title = getString(searchTabType.title)
            titles.add(title)
        }
        return titles
    }

    private fun readBundleArgs() {
        arguments?.run {
            getParcelable<SearchesCategoryBundle>("search_bundle")?.let {
                searchesCategoryBundle = it
            }
        }
    }

    /**
     * Both retry handlers ignore the clicked view and rerun loadSearches; the new result arrives
     * through the observer, not as a return value.
     */
    private fun retryFromNoNetwork(view: View) {
        retry()
    }

    private fun retryFromError(view: View) {
        retry()
    }

    /**
     * A request is made only when both tabName and course are non-null; otherwise nothing is
     * requested and the screen keeps its current state.
     */
    private fun loadSearches() {
        searchesCategoryBundle.tabName?.let { tabName ->
            searchesCategoryBundle.course?.let { course ->
                searchViewModel.getSearchTabListForTest(course, tabName)
            }
        }
    }

    private fun onResultChanged(result: RequestResult<*>) {
        handleResult(result)
    }

    private fun onProgressVisibilityChanged(visible: Boolean?) {
        // A null value counts as hidden.
        binding.progressLayout.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    private fun setupTabs(tabList: ArrayList<SearchTabType>) {
        val fragments = createFragments(list = tabList)
        // The adapter uses childFragmentManager and this fragment's lifecycle, so the tab
        // fragments are children of this one.
        tabsAdapter = SelvoLiaPagerAdapter(
            childFragmentManager,
            lifecycle,
            fragments
        )
        binding.viewPager.adapter = tabsAdapter
        val tabTitles = getTabTitles(tabList = tabList)
        // attach needs the adapter already set on the ViewPager, which is why it comes after the
        // adapter assignment; it then creates one tab per page and names it by position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager
        ) { tab, position -> bindTabTitle(tabTitles, tab, position) }.attach()

        if (binding.tabLayout.tabCount > 0) {
            for (i in 0 until binding.tabLayout.tabCount) {
                // Tab strip that holds the individual tab views
                val viewGroup = binding.tabLayout.getChildAt(0) as ViewGroup

                // Get individual tab and set margins
                val tabView: View = viewGroup.getChildAt(i)
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                // The margins are 4 dp left, 8 dp top, 6 dp right and 8 dp bottom, converted to
                // pixels; requestLayout makes the changed params take effect.
                layoutParams.setMargins(
                    ViewHelper.dpToPxSystem(4).toInt(),
                    ViewHelper.dpToPxSystem(8).toInt(),
                    ViewHelper.dpToPxSystem(6).toInt(),
                    ViewHelper.dpToPxSystem(8).toInt()
                )
                tabView.requestLayout()
            }
        }
    }

    private fun bindTabTitle(titles: List<String>, tab: TabLayout.Tab, position: Int) {
        // titles and the pages come from the same list, so every position the mediator passes has
        // a title.
        tab.text = titles[position]
    }

    private fun showError(error: RequestResult.Error<*>) {
        val throwable = error.error
        // Connectivity is checked when the error arrives: with a network available the failure is
        // shown as a server error, and without one as a no-network error.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    private fun hideLoading() {
        // On Loading this hides the empty-state container, so an earlier error view goes away
        // while a retry runs; the progress layout is driven separately by searchSheetVisible.
        binding.emptyStateContainer.visibility = View.GONE
    }

    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading<*> -> hideLoading()
            is RequestResult.Success<*> -> handleSuccess(result)
            is RequestResult.Error<*> -> showError(result)
        }
    }

    /**
     * Null data is ignored. tabPositions is updated for any non-null list, but pages are built
     * only for two or more tabs, so a single tab leaves the pager without an adapter. For example,
     * tabs [a, b] give {a=0, b=1} and two pages.
     */
    private fun handleSuccess(result: RequestResult.Success<*>) {
        val data = result.data
        data?.let {
            if (data is ArrayList<*>) searchTabsList = data as ArrayList<SearchTabType>
            updateTabPositions(list = data as ArrayList<SearchTabType>)
            if (searchTabsList.size > 1) setupTabs(data)
        }
    }

    private fun updateTabPositions(list: ArrayList<SearchTabType>) {
        tabPositions.clear()
        var position = 0
        list.forEach {
            // If two tabs share an id, the later index wins.
            tabPositions[it.id] = position
            position++
        }
    }

    /**
     * The order matters: initViewModel and loadSearches both read the bundle, and the observers
     * are registered before loadSearches starts the request.
     */
    private fun init() {
        readBundleArgs()
        initViews()
        initViewModel()
        initViewModelObservers()
        initNetworkContainer()
        loadSearches()
    }

    /**
     * Each empty-state layout has its own view with id retry, so the lookup is made inside each
     * container to reach the right button. This needs view to be non-null, which holds only after
     * onCreateView has returned.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retryFromNoNetwork(it) }

        view?.findViewById<View>(ViewIds.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retryFromError(it) }
    }

    private fun initViewModel() {
        val examType = getSearchCategory()
        val repo = ResourceViewModelFactory(
            examType,
            resources
        )
        // Scoped to the activity, so every fragment of that activity shares one SearchViewModel
        // and its state; the factory is used only when that instance is first created.
        searchViewModel = ViewModelProvider(this.requireActivity(), repo)[SearchViewModel::class.java]
    }

    private fun initViewModelObservers() {
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        searchViewModel.searchTabListForTestState
            .observe(
                viewLifecycleOwner
            ) { result: RequestResult<*> ->
                onResultChanged(result)
            }
        searchViewModel.searchSheetVisible
            .observe(
                viewLifecycleOwner
            ) { visible: Boolean? ->
                onProgressVisibilityChanged(visible)
            }
    }

    private fun initViews() {
        initNetworkContainer()
    }

    private fun onNetworkError(throwable: Throwable) {
        // The no-network container is shown, and the error and progress containers are hidden, so
        // only one empty state is visible.
        binding.emptyStateContainer.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showEmptyState(
            view?.findViewById<View>(ViewIds.empty_state_no_network_container)
        )
        Common.showToast(requireContext(), getString(R.string.network_not_found)
        )
    }

    private fun onServerError(throwable: Throwable) {
        binding.emptyStateContainer.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showEmptyState(
            view?.findViewById<View>(ViewIds.empty_state_error_container)
        )
        // The toast text comes from the throwable, while the no-network path uses a fixed string.
        val errorMessage: String = NetworkUtils.getErrorMessage(requireContext(), throwable)
        Common.showToast(requireContext(), errorMessage)
    }

    private fun retry() {
        loadSearches()
    }

    private fun createFragments(list: ArrayList<SearchTabType>): List<Fragment> {
        val fragments: MutableList<Fragment> = ArrayList()
        for (searchTabType in list) {
            // Every tab fragment gets the same course ("" when it is null), its own tab id as
            // tabName, and this fragment's searchCategory and targetId.
            val fragment = createTabFragment(
                course = searchesCategoryBundle.course ?: "",
                tabName = searchTabType.id
            )
            fragments.add(fragment)
        }
        return fragments
    }

    private fun getSearchCategory(): String {
        return searchesCategoryBundle.searchCategory
    }

    private fun createTabFragment(course: String, tabName: String): SearchesCategoryTabFragment {
        val searchesCategoryFragmentBundle = SearchesCategoryBundle(
            course = course,
            tabName = tabName,
            searchCategory = getSearchCategory(),
            targetId = targetId
        )
        return SearchesCategoryTabFragment.newInstance(searchesCategoryFragmentBundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before onViewCreated runs init, which uses it for the progress,
        // empty-state and pager views.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.searches_category_test_fragment,
            container,
            false
        )
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreateView because initNetworkContainer and the error
        // handlers look views up through view, which is null until onCreateView returns.
        init()
    }
}
