/*
 * Builds a study screen whose pages depend on an availability request and a stored enrolled-class
 * count. onViewCreated reads the count, creates the view model, starts the request and observes
 * its state. A loading state shows a shimmer. A success, or an error while the network is up,
 * builds the pager. An error with no network shows an empty state whose retry buttons re-issue the
 * request. Tabs appear only when both the GalveVanFragment page and the courses page exist, and
 * page changes adjust the toolbar subtitle, app bar scrolling and analytics.
 */
package study.courses

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.common.ViewUtils
import app.course.ui.CourseListFragment
import app.payment.AnalyticsEventBuilder3
import app.subject.ChapterPagerAdapter
import app.subject2.GalveVanRepository
import app.viewmodel2.ViewModelFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R.id as UiViewIds
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.galveVan.response.GalveVanAvailabilityResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import fenvovan.StudyCourseTabBinding
import bradelin.GalveVanFragment
import bradelin.GalveVanViewModel

class StudyCourseTabFragment : BaseFragment() {

    /**
     * Set true only when the response carries a non-null available flag; it decides whether the
     * GalveVanFragment page is added and whether updateAppBar reacts to the position.
     */
    var hasAvailabilityResponse = false
    /**
     * True when available is false, so setupViewPager starts on index 1, the courses page when
     * both pages exist.
     */
    var coursesOnly = false
    private var hasCourses: Boolean = false
    /**
     * A stored count of 0 gives hasCourses false, so no CourseListFragment page is added.
     */
    private var coursesCount = 0
    /**
     * While true, every setSubTitleVisibility call also resets the toolbar title to
     * study_tab_title with an empty subtitle.
     */
    private var showToolbarTitle = true

    /**
     * Registered in initViews, so every page change updates the app bar and sends that page's
     * analytics event.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            Log.d(TAG, "onPageSelected: $position")
            updateAppBar(position)
            trackPageSelected(position)
        }
    }

    companion object {
        fun createFragment(): StudyCourseTabFragment {
            return StudyCourseTabFragment()
        }
    }

    private var pagerAdapter: ChapterPagerAdapter? = null
    lateinit var binding: StudyCourseTabBinding
    lateinit var viewModel: GalveVanViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<StudyCourseTabBinding>(inflater, R.layout.study_course_tab_fragment, container, false)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The count must be loaded before any result arrives, because setupViewPager reads
        // hasCourses; initViewModel must run before fetchAvailability and observeAvailability,
        // since viewModel is lateinit.
        loadCoursesCount()
        initViewModel()
        fetchAvailability()
        observeAvailability()
        initViews()
        initNetworkContainer()
    }

    private fun showShimmer(show: Boolean) {
        if (show) {
            binding.shimmerLayout.shimmerView.visibility = View.VISIBLE
            binding.shimmerLayout.shimmerView.startShimmer()
        } else {
            binding.shimmerLayout.shimmerView.visibility = View.GONE
            binding.shimmerLayout.shimmerView.stopShimmer()
        }
    }

    private fun loadCoursesCount() {
        coursesCount = MySharedPreferences.getTotalEnrolledClasses()
        hasCourses = coursesCount > 0
    }

    private fun setSubTitleVisibility(show: Boolean = true) {
        // The cast throws if the host activity is not a BaseActivity.
        if (showToolbarTitle) (activity as BaseActivity).setToolBarTitle(getString(R.string.study_tab_title), "")
        // The subtitle view belongs to the activity's layout, not this fragment's, so it is looked
        // up through the activity.
        requireActivity().findViewById<TextView>(R.id.toolbar_sub_title).visibility = when {
            show -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun fetchAvailability() {
        viewModel.getGalveVanAvailability()
    }

    private fun setupViewPager() {
        // A fresh adapter is built on each call, and a retry that succeeds calls this again, so
        // the pages are rebuilt rather than appended.
        pagerAdapter = ChapterPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        if (hasAvailabilityResponse) pagerAdapter?.addFragment(GalveVanFragment.newInstance(true))
        if (hasCourses) pagerAdapter?.addFragment(CourseListFragment.newInstance())
        binding.viewPager.adapter = pagerAdapter
        if (coursesOnly) {
            binding.viewPager.currentItem = 1
            setSubTitleVisibility(false)
        }
        when {
            // With one page or none, tabs are hidden and the app bar is set for position 0
            // directly. For example, with availability answered and no courses, the subtitle is
            // hidden here but updateAppBar(0) shows it again, because hasAvailabilityResponse is
            // true.
            !hasAvailabilityResponse || !hasCourses -> {
                binding.tabLayout.visibility = View.GONE
                setSubTitleVisibility(false)
                updateAppBar(0)
            }
            else -> {
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    configureTab(tab, position)
                }.attach()
                binding.tabLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            // The positions match the insertion order in setupViewPager: the GalveVanFragment page
            // first, then courses.
            0 -> tab.text = getString(R.string.lessons_title)
            1 -> tab.text = getString(R.string.courses)
        }
    }

    private fun observeAvailability() {
        viewModel.availabilityState.observe(viewLifecycleOwner, Observer {
            Log.d(TAG, "galveVanAvailability: $it")
            handleResult(it)
        })
    }

    /**
     * When the network is up, the error is not shown; the pager is built from the current flags.
     * If availability was never answered, that leaves only the courses page, or none at all.
     */
    private fun handleError(result: RequestResult.Error<Any>) {
        val throwable = result.error
        showShimmer(false)

        when {
            !NetworkUtils.isNetworkAvailable(requireContext()) -> {
                onNetworkError(throwable)
            }
            else -> {
                binding.emptyStateLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                setupViewPager()
            }
        }
    }

    private fun handleSuccess(data: GalveVanAvailabilityResponse) {
        hideLoading()
        // A null available leaves both flags as they were. A value of false sets coursesOnly and a
        // value of true clears it, and either way the GalveVanFragment page is enabled.
        data.available?.let {
            hasAvailabilityResponse = true
            coursesOnly = !it
            Log.d(TAG, "onLoadDataSuccess: ${data.available}")
        }
        setupViewPager()
    }

    private fun sendAnalytics(category: String, label: String) {
        val analyticsEvent = SelectScreenVisitEvent(
            AnalyticsEventBuilder3().apply {
                setCategory(category)
                setLabel(label)
            }
        )
        Analytics.trackEvent(analyticsEvent, context)
    }

    private fun trackPageSelected(position: Int) {
        when (position) {
            0 -> {
                val groupName = MySharedPreferences.getGalveVanGroupName()
                // An empty stored group name sends no lessons event.
                if (groupName != "") {
                    sendAnalytics("StudyLessonGlobal", "StudyLessonGlobal~${groupName}")
                }
            }
            1 -> {
                sendAnalytics("LearnCourseGlobal", "LearnCourseGlobal")
            }
        }
    }

    private fun handleResult(it: RequestResult<Any>) {
        when (it) {
            is RequestResult.Success -> handleSuccess(it.data as GalveVanAvailabilityResponse)
            is RequestResult.Loading -> showLoading()
            is RequestResult.Error -> handleError(it)
        }
    }

    private fun hideLoading() {
        showShimmer(false)
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    // The app bar only collapses on scroll when the courses page is shown next to the lessons page
    private fun updateAppBar(position: Int) {
        // Both casts require the tab layout to sit inside an AppBarLayout and the app bar inside a
        // CoordinatorLayout. Zero scroll flags with a null behavior keep the app bar fixed, while
        // SCROLL_FLAG_SCROLL with an AppBarLayout.Behavior lets it scroll away.
        val appBarLayoutParams: AppBarLayout.LayoutParams = binding.tabLayout.layoutParams as AppBarLayout.LayoutParams
        val coordinatorLayoutParams: CoordinatorLayout.LayoutParams = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Without a GalveVanFragment page, the only page is courses, so the bar stays fixed and
        // the subtitle is left untouched.
        if (hasAvailabilityResponse) {
            when (position) {
                0 -> {
                    setSubTitleVisibility()
                    appBarLayoutParams.scrollFlags = 0
                    coordinatorLayoutParams.behavior = null
                }
                else -> {
                    setSubTitleVisibility(false)
                    appBarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    coordinatorLayoutParams.behavior = AppBarLayout.Behavior()
                }
            }
        } else {
            appBarLayoutParams.scrollFlags = 0
            coordinatorLayoutParams.behavior = null
        }
        // Assigning the params back makes the app bar lay itself out again, so the new behavior
        // takes effect.
        binding.appBarLayout.layoutParams = coordinatorLayoutParams
    }

    /**
     * Each empty-state container holds its own view with id retry, and both are wired to the same
     * request. When the fragment has no view yet, nothing is wired.
     */
    private fun initNetworkContainer() = with(view) {
        this?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.run {
            findViewById<TextView>(R.id.retry)?.setOnClickListener { retry() }
        }
        this?.findViewById<View>(UiViewIds.empty_state_error_container)?.run {
            findViewById<TextView>(R.id.retry)?.setOnClickListener { retry() }
        }
    }

    private fun initViewModel() {
        // ViewModelProvider returns an existing GalveVanViewModel for this fragment if there is
        // one, so the factory lambda and its repository only run when none exists.
        viewModel = ViewModelProvider(this, ViewModelFactory(GalveVanViewModel::class) {
            GalveVanViewModel(GalveVanRepository(resources))
        }).get(GalveVanViewModel::class.java)
    }

    private fun initViews() {
        setSubTitleVisibility(false)
        // The callback is registered before any adapter is set, so the first page selection after
        // setupViewPager also reaches it.
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * The throwable is not read; this branch depends only on the connectivity check in
     * handleError.
     */
    private fun onNetworkError(throwable: Throwable?) {
        setSubTitleVisibility(false)
        binding.tabLayout.visibility = View.GONE
        binding.emptyStateLayout.visibility = View.VISIBLE
        // Shows only the no-network container, hiding the error container and the progress
        // container.
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showView(view?.findViewById<View>(R.id.empty_state_no_network_container))
    }

    private fun showLoading() {
        // Content is hidden while the request runs, and hideLoading or handleError brings it back.
        binding.contentLayout.visibility = View.GONE
        showShimmer(true)
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Only re-issues the request; the observer from observeAvailability updates the screen as the
     * new states arrive.
     */
    fun retry() {
        viewModel.getGalveVanAvailability()
    }
}
