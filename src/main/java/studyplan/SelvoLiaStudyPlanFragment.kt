/*
 * Shows a course's study-plan pages in a tabbed ViewPager2, built from the arguments set in
 * newInstance. Once the activity is created, init fetches activity-scoped view models, fills the
 * pager adapter, links the tabs to it and watches purchase state. The pages are the daily plan
 * (premium only), then subject-wise, then the timetable (premium and remote config). Landing on
 * the timetable page stops swiping and raises a flag in the shared FlagViewModel; any other page
 * lowers it. Each change in purchase state sends the pager back to its first page.
 */
package studyplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.base.BaseFragment
import selvolia.SelvoLiaViewModel as PurchasedCourseViewModel
import app.viewmodel.FlagViewModel
import app.subjectwise.SubjectwiseFragment
import timetable.TimetableFragment
import dailyplan.DailyPlanFragment
import dailyplan.DailyPlanItemViewModel
import dailyplan.DailyPlanViewModelFactory
import pager.SelvoLiaPagerAdapter

class SelvoLiaStudyPlanFragment : BaseFragment() {

    private lateinit var selvoLiaViewModel: PurchasedCourseViewModel
    private lateinit var adapter: SelvoLiaPagerAdapter
    /**
     * Set only when the timetable page is added; otherwise it stays null, and no page then counts
     * as the timetable.
     */
    var timetableFragment: TimetableFragment? = null
        private set
    private var sharedViewModel: FlagViewModel? = null

    companion object {
        /**
         * The bundle keys written here are the same strings the getters below read back;
         * dalyPlanDate may be null.
         */
        fun newInstance(
            courseId: String,
            courseName: String,
            isPremium: Boolean,
            dalyPlanDate: String?,
            isSkillCourse: Boolean
        ): SelvoLiaStudyPlanFragment =
            SelvoLiaStudyPlanFragment().apply {
                arguments = Bundle().apply {
                    putString("course_id", courseId)
                    putString("course_name", courseName)
                    putString("dalyPlanDate", dalyPlanDate)
                    putBoolean("is_premium", isPremium)
                    putBoolean("is_skill_course", isSkillCourse)
                }
            }
    }

    /**
     * Runs init here because it needs requireView and viewLifecycleOwner, which exist only once
     * onCreateView has returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_purchased_course_study_plan, container, false)
    }

    /**
     * initViewModel must come first, since observePurchaseState reads selvoLiaViewModel, a
     * lateinit that would throw if still unset.
     */
    private fun init() {
        initViewModel()
        initAdapter()
        observePurchaseState()
    }

    private fun initAdapter() {
        activity?.let {
            // Pages are held by the child fragment manager and this fragment's view lifecycle.
            adapter = SelvoLiaPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
            val pagerView: ViewPager2 = requireView().findViewById(R.id.study_plan_vp)
            pagerView.adapter = adapter
            addFragments(adapter)
            attachTabMediator(requireView().findViewById(R.id.study_plan_tl), pagerView)
            // There are at most three pages, so this limit keeps all of them alive once built.
            requireView().findViewById<ViewPager2>(R.id.study_plan_vp).offscreenPageLimit = 3
            // A non-premium course has only the subject-wise page, so the tab strip is hidden.
            if (!isPremium()) requireView().findViewById<MaterialCardView>(R.id.tabCard).visibility = View.GONE
        }

        requireView().findViewById<ViewPager2>(R.id.study_plan_vp).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swiping is turned back on first, so leaving the timetable page unlocks it.
                requireView().findViewById<ViewPager2>(R.id.study_plan_vp).isUserInputEnabled = true
                // On the timetable page paging is locked and the shared flag is raised
                val index = adapter.fragments.indexOf(timetableFragment ?: -1)
                if (position == index) {
                    requireView().findViewById<ViewPager2>(R.id.study_plan_vp).isUserInputEnabled = false
                    sharedViewModel?.setPrimaryFlag(true)
                } else
                    sharedViewModel?.setPrimaryFlag(false)
            }
        })
    }

    private fun initViewModel() {
        val dailyPlanItemViewModel = ViewModelProvider(
            requireActivity(),
            DailyPlanViewModelFactory(resources)
        ).get(DailyPlanItemViewModel::class.java)

        selvoLiaViewModel =
            ViewModelProviders.of(requireActivity()).get(PurchasedCourseViewModel::class.java)

        // Stays null without an activity; every use goes through a safe call.
        sharedViewModel = activity?.let {
            ViewModelProvider(it).get(FlagViewModel::class.java)
        }
    }

    /**
     * The order of the addFragment calls sets each page's position, and setTabText assumes this
     * same order.
     */
    private fun addFragments(selvoLiaPagerAdapter: SelvoLiaPagerAdapter) {
        if (isPremium())
            selvoLiaPagerAdapter.addFragment(
                DailyPlanFragment.newInstance(
                    courseId,
                    courseName,
                    isPremium(),
                    dailyPlanDate(),
                    getIsSkillCourse()
                )
            )
        selvoLiaPagerAdapter.addFragment(
            SubjectwiseFragment.newInstance(
                courseId,
                courseName,
                isPremium(),
                getIsSkillCourse()
            )
        )
        if (isPremium() && RemoteConfigManager.getInstance().shouldShowTimetable()) {
            timetableFragment = TimetableFragment.newInstance(courseId, courseName)
            selvoLiaPagerAdapter.addFragment(timetableFragment!!)
        }
    }

    private fun observePurchaseState() {
        selvoLiaViewModel.isCoursePurchased.observe(
            viewLifecycleOwner,
            { this.resetPagerPosition(it) }
        )
    }

    /**
     * The argument is ignored: true, false or null all move the pager to page 0. With no view,
     * nothing happens.
     */
    private fun resetPagerPosition(coursePurchased: Boolean?) {
        view?.findViewById<ViewPager2>(R.id.study_plan_vp)?.currentItem = 0
    }

    /**
     * Gives an empty string when there are no arguments; if arguments exist but the key is
     * missing, the !! throws.
     */
    private val courseId: String
        get() = if (arguments != null) arguments?.getString("course_id")!! else ""
    private val courseName: String
        get() = if (arguments != null) arguments?.getString("course_name")!! else ""

    private fun dailyPlanDate(): String? {
        return if(arguments!=null){
            arguments?.getString("dalyPlanDate")
        }else
            null
    }

    /**
     * A missing key reads as false, as do missing arguments.
     */
    private fun isPremium(): Boolean {
        return arguments?.getBoolean("is_premium") ?: false
    }

    private fun getIsSkillCourse(): Boolean {
        return arguments?.getBoolean("is_skill_course", false) ?: false
    }

    /**
     * Without premium, position 0 is subject-wise. Position 2 gets a title only under the same
     * premium and remote-config check that added the timetable page.
     */
    private fun setTabText(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> {
                tab.text =
                    if (isPremium()) getString(R.string.dailyplan) else getString(R.string.subjectwise)
            }
            1 -> {
                tab.text = getString(R.string.subjectwise)
            }
            2 -> {
                if (isPremium()) {
                    if (RemoteConfigManager.getInstance().shouldShowTimetable()) {
                        tab.text = getString(R.string.timetable)
                    }
                }
            }
        }
    }

    private fun attachTabMediator(tabLayout: TabLayout, pager: ViewPager2) {
        // The mediator builds one tab per adapter page and calls setTabText for each to set its
        // title.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            setTabText(tab, position)
        }.attach()
    }
}
