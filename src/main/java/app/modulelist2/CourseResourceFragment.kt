/*
 * Shows a course's resource tabs as pages of a view pager, one ModuleListFragment per tab. After
 * the view is created, the course, subject and category ids are read from the arguments, the tab
 * order is loaded through the view model, and the observed result drives the loading, error or
 * content state. A successful result fills the shared tabs list, which the pager adapter, the
 * TabLayoutMediator titles and getTabTitle all index by the same position. Analytics events are
 * sent for the first tab bound and for each tab the user selects.
 */
package app.modulelist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.android.courseResource.data.CResourceTabResponse
import com.dornerio.tbapp.android.courseResource.ui.activity.CourseResourceActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R.id as ViewIds
import app.common.ViewHelper
import app.payment.AnalyticsEvent
import app.viewmodel2.ViewModelFactory
import courseresource.ui.CourseResourceViewModel
import repository.CourseResourceRepo
import pager.SelvoLiaPagerAdapter
import xv.CourseResourceBinding

/*
Fragment that shows the resource tabs of a course in a view pager
*/
class CourseResourceFragment : BaseFragment() {

    companion object {
        /**
         * Only the three id keys are copied into a fresh bundle. A null bundle or a missing key
         * stores null, and observeResources then skips the load.
         */
        fun newInstance(bundle: Bundle?): CourseResourceFragment {
            return CourseResourceFragment().apply {
                arguments = Bundle().apply {
                    putString(CourseResourceActivity.courseIdKey(), bundle?.getString(CourseResourceActivity.courseIdKey()))
                    putString(CourseResourceActivity.subjectIdKey(), bundle?.getString(CourseResourceActivity.subjectIdKey()))
                    putString(CourseResourceActivity.categoryIdKey(), bundle?.getString(CourseResourceActivity.categoryIdKey()))
                }
            }
        }
    }

    lateinit var binding: CourseResourceBinding
    private var courseId: String? = null
    private var subjectId: String? = null
    private var categoryId: String? = null
    /**
     * Read from the arguments on every access, unlike courseId, which holds the value copied in
     * readArguments; the page fragments get this one.
     */
    private val courseIdProxy: String? get() = arguments?.getString(CourseResourceActivity.courseIdKey())
    lateinit var pagerAdapter: SelvoLiaPagerAdapter
    /**
     * The mediator's callback runs once per tab, so this flag limits its analytics event to the
     * first tab bound. It lives on the fragment instance and is never reset, so a recreated view
     * sends no second event.
     */
    var tabSelected = false

    /**
     * Created lazily on first access, through a factory that builds the repository from this
     * fragment's resources.
     */
    val viewModel by viewModels<CourseResourceViewModel> {
        ViewModelFactory(CourseResourceViewModel::class) {
            CourseResourceViewModel(CourseResourceRepo(resources))
        }
    }

    /**
     * Page i of the pager and tab i of the strip both come from entry i of this list.
     */
    val tabs = mutableListOf<CResourceTabResponse.Tab>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_course_resource, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        readArguments()

        observeResources()
    }

    private fun readArguments() {
        courseId = arguments?.getString(CourseResourceActivity.courseIdKey(), null)
        subjectId = arguments?.getString(CourseResourceActivity.subjectIdKey(), null)
        categoryId = arguments?.getString(CourseResourceActivity.categoryIdKey(), null)
    }

    /**
     * The ids are copied to locals so they can be smart-cast. If either id is null nothing is
     * observed and the screen keeps its initial state. Because the observer is tied to
     * viewLifecycleOwner, it is dropped when the view is destroyed.
     */
    private fun observeResources() {
        val subject = subjectId
        val course = courseId
        if (course != null && subject != null) {
            viewModel.loadTabOrder(subject, course).observe(viewLifecycleOwner) { handleResult(it) }
        }
    }

    /**
     * Connectivity picks the message: offline shows the network message, online shows the text
     * built from the throwable. If that throwable is null, showError shows nothing.
     */
    private fun handleError(e: RequestResult.Error<*>?) {
        val throwable = e?.throwable
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            showError(throwable)
        } else {
            showNetworkError()
        }
    }

    /**
     * Every state except Loading first hides the progress views and shows the content. A null
     * result is reported as a generic error.
     */
    private fun handleResult(result: RequestResult<BaseResponse<CResourceTabResponse>>?) {
        if (result !is RequestResult.Loading) {
            hideLoading()
        }
        when (result) {
            is RequestResult.Error -> {
                handleError(result)
            }
            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Success -> {
                onTabsLoaded(result.data)
            }
            null -> {
                showError(Exception("Something went wrong"))
            }
        }
    }

    private fun onTabsLoaded(data: BaseResponse<CResourceTabResponse>) {
        // A fixed first tab is always added ahead of the filters, so the pager has at least one
        // page even when the response has no data or no filters. A recreated view loads the tabs
        // again, so the earlier load's are dropped first.
        tabs.clear()
        tabs.add(CResourceTabResponse.Tab("", "Subjectwise", ""))

        data.data?.let {
            val filterEmpty = it.filters.isNullOrEmpty()
            // setupViewPager and adjustTabMode set this visibility again later, so the final state
            // follows the tab count.
            binding.tabs.visibility = if (filterEmpty) View.GONE else View.VISIBLE
            if (!filterEmpty) {
                // The non-null assertion relies on the emptiness check just above.
                tabs.addAll(it.filters!!)
            }
        }

        setupViewPager()
    }

    private fun scrollTabsIntoView() {
        // Posting waits until the new tabs have been laid out before they are measured.
        binding.tabs.post {
            adjustTabMode()
        }
    }

    /**
     * measure(0, 0) uses unspecified specs, so measuredWidth is the width the tabs need. Example:
     * on a 1080 px screen, tabs needing 700 px switch to fixed mode and fill the full width, while
     * tabs needing 1400 px keep the current mode. A strip holding only the fixed first tab is
     * hidden.
     */
    private fun adjustTabMode() {
        val w = ViewHelper.getScreenWidth(requireContext())
        binding.tabs.let { tl ->
            tl.measure(0, 0)
            if (w > tl.measuredWidth) {
                tl.tabMode = TabLayout.MODE_FIXED
                // Stretch the tabs across the full width
                tl.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
            tl.visibility = if (tl.tabCount > 1) View.VISIBLE else View.GONE
        }
    }

    private fun setupViewPager() {
        // A fragment-state adapter serves one pager only, so each view gets its own, built from
        // the tabs of this load.
        pagerAdapter = SelvoLiaPagerAdapter(childFragmentManager, lifecycle, buildTabFragments())

        binding.viewPager.adapter = pagerAdapter
        // The title for each position comes from tabs, so the titles match the pages built by
        // buildTabFragments.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = getTabTitle(position)
            if (!tabSelected) {
                trackTabEvent(getTabTitle(position))
                tabSelected = true
            }
        }.attach()

        binding.tabs.visibility = if (tabs.isEmpty()) View.GONE else View.VISIBLE
        scrollTabsIntoView()

        // Sends the analytics event with the selected tab's visible text each time a tab is
        // selected.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.text?.toString()?.let { trackTabEvent(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun showNetworkError() {
        Common.showMessage(requireContext(), getString(R.string.network_not_found))
    }

    private fun showError(e: Throwable?) {
        e?.let {
            val message = NetworkUtils.errorMessage(requireContext(), e)
            Common.showMessage(requireContext(), message)
        }
    }

    /**
     * The progress container and loadingView become visible, and the tabs, pager and both
     * empty-state containers are hidden.
     */
    private fun showLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        setContentVisible(false)
    }

    private fun hideLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        setContentVisible(true)
        binding.loadingView.visibility = View.GONE
    }

    private fun setContentVisible(visible: Boolean) {
        binding.tabs.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (visible) View.VISIBLE else View.GONE
        binding.loadingView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * A position past the end of tabs gets the title "NA" instead of an index error.
     */
    private fun getTabTitle(i: Int): String {
        return if (tabs.size > i) tabs[i].title else "NA"
    }

    private fun buildTabFragments() = run {
        tabs.map {
            createTabFragment(it.title, it.key)
        }
    }

    /**
     * A missing id is passed as an empty string; the tab's key goes last.
     */
    private fun createTabFragment(title: String, key: String): ModuleListFragment {
        return ModuleListFragment.newInstance(
            title,
            courseIdProxy?: "",
            subjectId ?: "",
            categoryId ?: "",
            key
        )
    }

    private fun trackTabEvent(title: String) {
        Analytics.trackEvent(SelectScreenClickEvent(buildSelectCourseEvent(title)), context)
    }

    /**
     * The label and context join categoryId and courseId with '~'. A string template prints a null
     * value as "null", so category "c1" with course "k9" gives "SelectCourseInternal~c1~k9".
     */
    private fun buildSelectCourseEvent(labelAndAction: String)= run {
        AnalyticsEvent().apply {
            category = "SelectCourseInternal"
            label = "SelectCourseInternal~$categoryId~$courseId"
            action = labelAndAction
            screenName = "SelectCourseInternal"
            context = "SelectCourseInternal~$categoryId~$courseId"
        }
    }
}
