/*
 * Hosts a tabbed course screen built on a ViewPager2. Its pages and tab titles depend on the
 * course arguments, two flags held in the companion object, a remote config switch and a
 * download-tab switch. newInstance stores the SelvoLiaBundle and deep-link date in arguments and
 * sets the shared flags. onActivityCreated then runs init, which gets activity-scoped view models,
 * registers observers, and builds the toolbar and pager. Observed view-model events switch pages
 * or lock swiping, and onResume asks the view model for the next activity while one of the first
 * two pages is shown.
 */
package app.course.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.selvoLia.announcement.SelvoLiaAnnouncementFragment
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardFragment
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.Product
import app.viewmodel.FlagViewModel
import app.common.ViewHelper
import app.selvolia.select.SelvoLiaSelectFragment
import app.course.about.AboutCourseFragment
import doubts.DoubtsFragment
import downloads.DownloadTabConfig
import selvolia.SelvoLiaDownloadFragment
import selvolia.SelvoLiaViewModel
import studyplan.SelvoLiaStudyPlanFragment
import pager.SelvoLiaPagerAdapter

class SelvoLiaFragment : BaseFragment() {

    companion object {
        /**
         * These flags live in the companion object, so every instance of the fragment shares them.
         * They hold the values from whichever newInstance or setPremium call ran last, and they
         * are not saved in arguments.
         */
        private var skillCourse: Boolean = false
        private var premium: Boolean = false

        /**
         * Runs once, when the companion is first used. The value read is discarded, so only the
         * side effect of accessing AnalyticsInitializer matters.
         */
        init {
            AnalyticsInitializer.initialized
        }

        /**
         * dailyPlanDate may be null. It is stored under "dailyPlanDateFromDeepLink" and read back
         * by loadDailyPlanDate before the tabs are built.
         */
        fun newInstance(
            selvoLiaBundle: SelvoLiaBundle,
            isPremium: Boolean,
            isSkillCourse: Boolean,
            dailyPlanDate: String?
        ): SelvoLiaFragment {
            val fragment = SelvoLiaFragment()
            val bundle = Bundle()
            bundle.putParcelable("selvoLiaBundle", selvoLiaBundle)
            bundle.putString("dailyPlanDateFromDeepLink", dailyPlanDate)
            fragment.arguments = bundle
            setPremium(isPremium)
            skillCourse = isSkillCourse
            return fragment
        }

        fun setPremium(isPremium: Boolean) {
            premium = isPremium
        }
    }

    private var screenName = "Specific Course Internal - "
    private var lastTabName: String? = null
    private var currentTabName: String = ""
    private var dailyPlanDate: String? = null
    private lateinit var selvoLiaViewModel: SelvoLiaViewModel
    private lateinit var selvoLiaSharedViewModel: FlagViewModel
    /**
     * Filled in step with the pager adapter in addTabs, so index i names page i. attachTabMediator
     * looks titles up here by page position.
     */
    private val tabTitles = arrayListOf<String>()
    private lateinit var adapter: SelvoLiaPagerAdapter

    fun getTabTitles() = tabTitles

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.purchased_courses_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        refreshNextActivity()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun getCourseId(): String {
        val selvoLiaBundle =
            arguments?.getParcelable<SelvoLiaBundle>("selvoLiaBundle")
        // Throws NullPointerException when arguments are missing, hold no "selvoLiaBundle", or
        // hold a null courseId. The title and tab getters below behave the same way.
        return selvoLiaBundle?.courseId!!
    }

    private fun getCourseTitle(): String {
        val selvoLiaBundle =
            arguments?.getParcelable<SelvoLiaBundle>("selvoLiaBundle")
        return selvoLiaBundle?.title!!
    }

    private fun getCourseTab(): Int {
        val selvoLiaBundle =
            arguments?.getParcelable<SelvoLiaBundle>("selvoLiaBundle")
        return selvoLiaBundle?.courseTab!!
    }

    private fun getDailyPlanDateFromDeepLink(): String? {
        // Without arguments, this clears the dailyPlanDate field and returns null. Otherwise it
        // returns the stored string, which is null when newInstance received null.
        return if (arguments == null) {
            dailyPlanDate = null
            dailyPlanDate
        } else {
            arguments?.getString("dailyPlanDateFromDeepLink")
        }
    }

    /**
     * Pages and titles are appended together in this order: dashboard, study plan, downloads if
     * enabled, doubts, about if skill course, announcements. For example, a premium non-skill
     * course with the download tab gets five pages. A skill course without downloads gets
     * dashboard, study plan, doubts, about and announcements.
     */
    private fun addTabs(pagerAdapter: SelvoLiaPagerAdapter) {
        val courseId = getCourseId()
        val courseTitle = getCourseTitle()
        // Only premium, non-skill courses may get the select dashboard
        if (skillCourse || !premium) {
            pagerAdapter.addFragment(
                SelvoLiaDashboardFragment.newInstance(
                    courseId,
                    courseTitle,
                    premium,
                    skillCourse
                )
            )
            tabTitles.add(getString(R.string.dashboard_title))
        } else {
            // On the premium, non-skill path, the remote config switch chooses between the select
            // fragment, which receives the deep-link date, and the plain dashboard. The tab title
            // is the same in both cases.
            if (RemoteConfigManager.getInstance().shouldShowSelectStats()) {

                pagerAdapter.addFragment(
                    SelvoLiaSelectFragment.newInstance(
                        courseId,
                        courseTitle,
                        dailyPlanDate
                    )
                )
                tabTitles.add(getString(R.string.dashboard_title))
            } else {
                pagerAdapter.addFragment(
                    SelvoLiaDashboardFragment.newInstance(
                        courseId,
                        courseTitle,
                        premium,
                        skillCourse
                    )
                )
                tabTitles.add(getString(R.string.dashboard_title))
            }
        }
        pagerAdapter.addFragment(
            SelvoLiaStudyPlanFragment.newInstance(
                courseId,
                courseTitle,
                premium,
                dailyPlanDate,
                skillCourse
            )
        )
        tabTitles.add(getString(R.string.studyplan_title))
        if (DownloadTabConfig.shouldShowDownloadTab()) {
            pagerAdapter.addFragment(SelvoLiaDownloadFragment.newInstance(courseId = courseId))
            tabTitles.add(getString(R.string.downloads_title))
        }
        // Doubts are listed for the course as a "product" and shown in select mode only for
        // premium courses.
        pagerAdapter.addFragment(
            DoubtsFragment.newInstance(
                DoubtsFragment.allDoubtsBundle(courseId, "product"),
                false,
                null,
                isSelectMode = premium
            )
        )
        tabTitles.add(getString(R.string.title_doubts))
        if (skillCourse) {
            val bundle = Bundle().apply {
                putString("product_id", courseId)
                putString("course_name", courseTitle)
                putBoolean("is_premium", premium)
                putBoolean("is_skill_course", skillCourse)
            }
            pagerAdapter.addFragment(AboutCourseFragment.newInstance(bundle))
            tabTitles.add(getString(R.string.about_the_course))
        }
        pagerAdapter.addFragment(SelvoLiaAnnouncementFragment.newInstance(courseId))
        tabTitles.add(getString(R.string.announcement_title))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        initViewModel()
        initViewModelObservers()
        initViews()
        screenName += getCourseTitle()
    }

    /**
     * Both view models are scoped to the hosting activity, so other fragments in that activity
     * that request the same classes share their state and events.
     */
    private fun initViewModel() {
        selvoLiaSharedViewModel =
            ViewModelProvider(requireActivity()).get(FlagViewModel::class.java)
        selvoLiaViewModel =
            ViewModelProviders.of(requireActivity()).get(SelvoLiaViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // While primaryFlag is true, the user cannot swipe between pages. A false value restores
        // swiping.
        selvoLiaSharedViewModel.primaryFlag.observe(viewLifecycleOwner) {
            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).isUserInputEnabled = !it
        }

        // Any emission from secondaryFlag or onScheduleCtaClicked moves to page 1, the study plan,
        // whatever the value. Emissions from scheduleCtaVisible move back to page 0.
        selvoLiaSharedViewModel.secondaryFlag.observe(viewLifecycleOwner) {
            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).currentItem = 1
        }

        selvoLiaViewModel.onScheduleCtaClicked.observe(viewLifecycleOwner) {
            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).currentItem = 1
        }

        selvoLiaViewModel.scheduleCtaVisible.observe(viewLifecycleOwner) {
            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).currentItem = 0
        }

        // When a Product arrives, the toolbar is rebuilt with its titles, replacing the course
        // title set from arguments in initViews.
        selvoLiaViewModel.product.observe(viewLifecycleOwner) {
            if (it is Product) {
                setupToolbar(it.titles)
            }
        }
    }

    /**
     * view is null before onCreateView and after the view is destroyed, so nothing happens then.
     * With a view present, only pages 0 and 1 trigger the request.
     */
    private fun refreshNextActivity() {
        val viewPager = view?.findViewById<ViewPager2>(R.id.purchased_courses_vp)
        if (viewPager != null) {
            when (viewPager.currentItem) {
                0,
                1 -> selvoLiaViewModel.getNextActivity(getCourseId())
            }
        }
    }

    private fun initViews() {
        // loadDailyPlanDate must run before setupViewPager, because addTabs passes dailyPlanDate
        // to the select and study plan fragments when it creates them.
        loadDailyPlanDate()
        setupToolbar()
        setupViewPager()
    }

    private fun loadDailyPlanDate() {
        dailyPlanDate = getDailyPlanDateFromDeepLink()
    }

    private fun setupToolbar(title: String? = null) {
        // The cast throws if the activity is gone or has no view with that id. The activity must
        // also be a BaseActivity for setSupportActionBar below.
        val actionbarToolbar =
            activity?.findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar
        // The click listener goes on the view returned by configureToolbar, and a click triggers
        // the activity's back press.
        ViewHelper.configureToolbar(
            actionbarToolbar,
            title ?: getCourseTitle(),
            ""
        ).setOnClickListener { activity?.onBackPressed() }

        (activity as BaseActivity).setSupportActionBar(actionbarToolbar)
    }

    private fun setupViewPager() {
        adapter =
            SelvoLiaPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).adapter = adapter
        // Pages and titles are added before attachTabMediator, which builds the tabs from
        // tabTitles by position.
        addTabs(adapter)
        attachTabMediator(
            requireView().findViewById(R.id.purchased_courses_tl),
            requireView().findViewById(R.id.purchased_courses_vp)
        )
        // The starting page comes from the bundle's courseTab. It is set only after every page
        // exists, and ViewPager2 clamps an out-of-range index to the valid range.
        requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).currentItem = getCourseTab()
        // A limit of 5 keeps up to five pages on each side of the current one alive, which covers
        // every page when the maximum of six pages is shown.
        requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).offscreenPageLimit = 5
        requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Records a name for the shown page in currentTabName and lastTabName, and
                    // re-enables swiping on every page except 1. As a result, a lock set through
                    // primaryFlag holds only while page 1 is shown.
                    when (position) {
                        0 -> {
                            currentTabName = getString(R.string.dashboard_title)
                            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).isUserInputEnabled = true
                        }
                        1 -> {
                            currentTabName = "Schedule"
                        }
                        2 -> {
                            currentTabName = "Announcements"
                            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).isUserInputEnabled = true
                        }
                        else -> {
                            requireView().findViewById<ViewPager2>(R.id.purchased_courses_vp).isUserInputEnabled = true
                        }
                    }
                    lastTabName = currentTabName
                }
            })
    }

    private fun attachTabMediator(tabLayout: TabLayout, viewPager2: ViewPager2) {
        // tabTitles[position] throws IndexOutOfBoundsException if the adapter reports more pages
        // than there are titles, so every addFragment call needs a matching tabTitles.add.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    /** Shows the study plan tab, where the schedule is. */
    fun openScheduleTab() {
        // Does nothing when the view is gone. Page 1 is the study plan because addTabs always
        // places it second.
        view?.findViewById<ViewPager2>(R.id.purchased_courses_vp)?.currentItem = 1
    }

    /**
     * Smooth-scrolls to page 1 and marks the course as purchased in the view model. Unlike
     * openScheduleTab, this needs selvoLiaViewModel to be initialized, so calling it before
     * onActivityCreated throws.
     */
    fun showSecondTab(){
        val viewPager = view?.findViewById<ViewPager2>(R.id.purchased_courses_vp)
        viewPager?.setCurrentItem(1, true)
        selvoLiaViewModel.isCoursePurchased.value = true
    }

}
