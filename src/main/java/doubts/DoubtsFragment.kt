/*
 * Hosts a tabbed doubts screen. A ViewPager2 holds two or three DoubtListFragment pages, with a
 * tab strip, a subject filter icon, pull-to-refresh and a profile row that opens the add-doubt
 * screen. newInstance stores everything in the arguments; onCreate and initArgs read it back, and
 * onActivityCreated then runs init once the view exists. currentPosition remembers the last
 * selected page so tab-timing analytics can be sent for the page being left, both on page change
 * and in onStop. Between onStart and onStop the fragment is registered on EventBus and receives
 * filter events and the course name.
 */
package doubts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.DismissScreenEvent
import com.dornerio.tbapp.analytics.analytics_events.DoubtUserNavigationEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.base_doubt.allDoubt.AllDoubtsBundle
import com.dornerio.tbapp.doubt.addDoubt.AddDoubtActivity
import com.dornerio.tbapp.doubt.globalFilters.GlobalDoubtsFilterActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.doubt.R as DoubtR
import com.dornerio.tbapp.ui.R as UiR
import app.common.ImageLoader
import app.payment.AnalyticsEvent
import attributes.SelectScreenVisitEventAttributes
import app.payment.DismissEvent
import app.payment.TimingState
import app.subjectfilter.SubjectFilterEvent
import app.subjectfilter.SubjectFilterViewModel
import app.subjectfilter.SubjectFilterViewModelFactory
import viewmodel.DoubtListFragment
import viewmodel.StatusViewModel
import adapters.DoubtsPagerAdapter
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.doubts_fragment.*

class DoubtsFragment : Fragment() {
    // Set once in initAdapter; setFragmentsVisibility reads it through a null-safe let.
    private var adapter: DoubtsPagerAdapter? = null
    // Comes from DoubtsBundle: the companion helpers pass 1 for my doubts and 2 for answers,
    // matching pager positions; initAdapter moves the pager only for 1 or 2.
    private var doubtPage: Int = 0
    // Empty until initArgs runs; used for the page bundles, the add-doubt extras, the filter
    // activity and the subject filter request.
    private var entityId: String = ""
    // The value "global" hides the filter icon and skips creating subjectFilterViewModel;
    // "product" triggers onProductFilter.
    private var entityType: String = ""
    // List of fragments
    private val fragments: ArrayList<Fragment> = ArrayList()

    // Tab titles
    private val tabTitles: ArrayList<String> = ArrayList()
    private var isGlobal = false
    private var sharedViewModel: StatusViewModel? = null
    // Observed in observeForEmptyList to switch the filter icon drawable; set from an applied
    // SubjectFilter in onEventMainThread.
    private val filterApplied = MutableLiveData<Boolean>()
    // Stays null when entityType is "global", and then both the results observer and
    // fetchTestSubjectFilter are skipped.
    private var subjectFilterViewModel: SubjectFilterViewModel? = null
    private var analysisInfo: DoubtsOnAnalysisResultInformation? = null
    // Starts at the pager's initial item and is replaced only after analytics have been sent for
    // the old value.
    private var currentPosition = 0
    private var allDoubtsFragment: DoubtListFragment? = null
    private var myDoubtsFragment: DoubtListFragment? = null
    private var myAnswerFragment: DoubtListFragment? = null
    // Computed at the start of init and copied into every page bundle, tab timing and dismiss
    // events.
    private var source: String = ""
    // Only the Pair event handler writes it, so it stays empty until such an event arrives.
    var courseName: String = ""
        private set
    var isSelectMode: Boolean = false
    var isExamScreen: Boolean = false

    fun setGlobal(isGlobal: Boolean) {
        this.isGlobal = isGlobal
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flags and analysisInfo are read back from the arguments, so a fragment the system
        // re-creates keeps them.
        arguments?.let {
            setGlobal(it.getBoolean("is_global"))
            isSelectMode = it.getBoolean("is_select_mode")
            isExamScreen = it.getBoolean("is_exam_screen")
            analysisInfo = it.getParcelable("analysis_info")
        }
    }

    // init runs here because it touches synthetic view references, which need the view from
    // onCreateView.
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private tailrec fun init() {
        // Priority is global, then select, then exam. For example, isGlobal true with isSelectMode
        // true still gives "Global", and only when both are false does isExamScreen give "Exam
        // Screen".
        source = if (isGlobal) "Global" else (if (isSelectMode) "Select" else if (isExamScreen) "Exam Screen" else "Course")

        // initArgs must run first, because initViews, initViewModel and the page bundles all read
        // entityType and entityId.
        initArgs()
        initViews()
        initViewModel()
        observeForEmptyList()
        setupToolbar()

        // The results observer is attached in observeForEmptyList before fetchTestSubjectFilter
        // starts the request.
        initAdapter()
        setFilterIconClick()
        setupPullToRefresh()
        fetchTestSubjectFilter()
    }

    private tailrec fun initAdapter() {
        // createFragment rebuilds the shared fragments list, which setupPullToRefresh also
        // iterates.
        val fragments = createFragment()
        val adapter = DoubtsPagerAdapter(
                childFragmentManager,
                lifecycle,
                fragments
        )
        this.adapter = adapter

        // Titles must exist before the mediator attaches, because configureTab indexes tabTitles
        // by position and a shorter list would throw.
        buildTabTitle()
        val viewPager = doubts_view_pager
        viewPager.adapter = adapter
        // A limit of 3 covers every page this adapter can hold, so no tab is torn down while the
        // user switches between them.
        viewPager.offscreenPageLimit = 3

        TabLayoutMediator(doubts_tl, doubts_view_pager) { tab, position ->
            configureTab(tab, position)
        }.attach()
        // A doubtPage of 0 or any value outside 1..2 leaves the pager on the first page.
        if (doubtPage in 1..2) {
            viewPager.currentItem = doubtPage
        }
        (adapter.getFragment(viewPager.currentItem) as DoubtListFragment).setVisibleToUser(true)
        currentPosition = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // currentPosition holds the page last selected. onPageSelected and
                // onStop send tab analytics for it rather than for the newly selected position.
            }

            // Example: moving from page 0 to page 2 logs timing for AllDoubts (the old
            // currentPosition), then stores 2, updates the icon and visibility flags for page 2.
            override fun onPageSelected(position: Int) {
                sendTabChangeAnalytics(currentPosition)
                currentPosition = position
                if (isGlobal) sendGlobalTabEvent(position)
                updateFilterIconVisibility(position)
                setFragmentsVisibility(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private tailrec fun initViews() {
        setProfilePic()
        user_layout_include.setOnClickListener { v -> onProfileClick(v) }
        // GONE removes the icon from the layout, while updateFilterIconVisibility later switches
        // between VISIBLE and INVISIBLE.
        if (entityType == "global")
            filter_iv.visibility = View.GONE
    }

    private tailrec fun initArgs() {
        val bundle = arguments
        if (bundle != null) {
            // If the arguments or the parcel are missing, the id, type and page keep their
            // defaults.
            val doubtsBundle = bundle.getParcelable<DoubtsBundle>("doubts_bundle")
            if (doubtsBundle != null) {
                entityId = doubtsBundle.entityId
                entityType = doubtsBundle.entityType
                doubtPage = doubtsBundle.doubtPage

            }
        }
    }

    // Any position other than 0 or 1 is reported as YourAnswers. Position 1, for example, yields
    // the page URL "DoubtsGlobal~YourDoubts".
    private tailrec fun sendGlobalTabEvent(toFragment: Int) {
        val fragmentName: String
        fragmentName = when (toFragment) {
            0 -> "AllDoubts"
            1 -> "YourDoubts"
            else -> "YourAnswers"
        }
        val fragmentGlobalEvent = SelectScreenVisitEventAttributes()
        fragmentGlobalEvent.setCategory("DoubtsGlobal")
        fragmentGlobalEvent.setPageURL("DoubtsGlobal~$fragmentName")

        Analytics.logEvent(
                SelectScreenVisitEvent(
                        fragmentGlobalEvent
                ), context
        )
    }

    // This refills the fragments field and returns it, and setupPullToRefresh iterates that
    // same field. On the exam screen myAnswerFragment stays null.
    private tailrec fun createFragment(): MutableList<Fragment> {
        // Clearing first means the list holds only the pages created by this call.
        fragments.clear()
        // Every page gets the same entityId, entityType, source and analysisInfo; only the page
        // key in its bundle differs.
        allDoubtsFragment = DoubtListFragment.newInstance(createAllDoubtsBundle(), analysisInfo)
        myDoubtsFragment = DoubtListFragment.newInstance(createMyDoubtsBundle(), analysisInfo)

        fragments.add(allDoubtsFragment!!)
        fragments.add(myDoubtsFragment!!)
        // The exam screen therefore has two pages, while other modes have three.
        if (!isExamScreen) {
            myAnswerFragment = DoubtListFragment.newInstance(createMyAnswersBundle(), analysisInfo)
            fragments.add(myAnswerFragment!!)
        }
        return fragments
    }

    private tailrec fun createAllDoubtsBundle(): AllDoubtsBundle {
        val allDoubtsBundle = AllDoubtsBundle(
                entityId,
                "all_doubts_page",
                entityType,
                source
        )
        return allDoubtsBundle
    }

    private tailrec fun createMyDoubtsBundle(): AllDoubtsBundle {
        val allDoubtsBundle = AllDoubtsBundle(
                entityId,
                "my_doubts_page",
                entityType,
                source
        )
        return allDoubtsBundle
    }

    private tailrec fun createMyAnswersBundle(): AllDoubtsBundle {
        val allDoubtsBundle = AllDoubtsBundle(
                entityId,
                "my_answer_doubt_page",
                entityType,
                source
        )
        return allDoubtsBundle
    }

    private tailrec fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The position comes from the mediator and must be below tabTitles.size.
        tab.text = tabTitles[position]
    }

    // Titles are rebuilt from an empty list. In exam mode this also replaces the search hint text.
    private tailrec fun buildTabTitle(): List<String> {
        tabTitles.clear()
        if (!isExamScreen) {
            tabTitles.add(getString(R.string.all_doubts_title))
            tabTitles.add(getString(R.string.my_doubts_title))
            tabTitles.add(getString(R.string.your_answers))
        } else {
            tabTitles.add(getString(R.string.all_posts))
            tabTitles.add(getString(R.string.my_posts))
            // search_hint_tv is a view reference, so this call needs the fragment's view to exist.
            search_hint_tv.text = getString(R.string.start_new_discussion)
        }
        return tabTitles
    }

    private tailrec fun sendTabChangeAnalytics(toFragment: Int) {
        // The method returns without logging unless all three page fragments exist, so the exam
        // screen with two pages sends no tab timing.
        if (allDoubtsFragment == null || myDoubtsFragment == null || myAnswerFragment == null) return
        val doubtUserNavigationTimingEventData =
                TimingState()
        doubtUserNavigationTimingEventData.title = source
        val validFragment: DoubtListFragment
        val tabName: String
        when (toFragment) {
            0 -> {
                validFragment = allDoubtsFragment!!
                tabName = "AllDoubts"
            }
            1 -> {
                validFragment = myDoubtsFragment!!
                tabName = "YourDoubts"
            }
            else -> {
                validFragment = myAnswerFragment!!
                tabName = "YourAnswers"
            }
        }
        // count and durationMs are read from the page being left, then logged under that page's
        // tab name.
        val count = validFragment.count
        doubtUserNavigationTimingEventData.count = count
        val durationMs = validFragment.durationMs
        doubtUserNavigationTimingEventData.durationMs = durationMs
        doubtUserNavigationTimingEventData.subtitle = tabName

        Analytics.logEvent(DoubtUserNavigationEvent(doubtUserNavigationTimingEventData), context)

        // Reset the scroll of the tab that is currently shown
        when (doubts_view_pager?.currentItem) {
            0 -> {
                allDoubtsFragment!!.setScrollPosition(0)
                allDoubtsFragment!!.scrollToTop()
            }
            1 -> {
                myDoubtsFragment!!.setScrollPosition(0)
                myDoubtsFragment!!.scrollToTop()
            }
            else -> {
                myAnswerFragment!!.setScrollPosition(0)
                myAnswerFragment!!.scrollToTop()
            }
        }
    }

    private fun setupPullToRefresh() {
        pullToRefresh.setOnRefreshListener {
            // Each DoubtListFragment reloads on its own, and the spinner is cleared at once
            // instead of waiting for the reloads.
            if(fragments.size > 0) {
                for (fragment in fragments) {
                    if(fragment is DoubtListFragment) {
                        fragment.refreshData()
                    }
                }
            }
            pullToRefresh.isRefreshing = false
        }
    }

    private fun setupToolbar() {
        if (isGlobal) {
            // The hosting activity must be a BaseActivity: a different activity type makes the
            // cast throw, and a detached fragment makes the !! throw.
            val baseActivity = activity as BaseActivity?
            baseActivity!!.setToolBarTitle(getString(R.string.doubts_title), "")
            val callback = (activity as BaseActivity?)!!.findViewById<LinearLayout>(UiR.id.toolbar_texts)
            // Clearing the listener makes the toolbar title area do nothing when tapped on the
            // global screen.
            callback.setOnClickListener(null)


        }
    }

    private tailrec fun updateFilterIconVisibility(position: Int) {
        // The filter applies only to the first tab. INVISIBLE keeps the icon's space in the
        // layout, so the row does not shift between tabs.
        if (position == 0 && entityType != "global")
            filter_iv.visibility = View.VISIBLE
        else
            filter_iv.visibility = View.INVISIBLE
    }

    private tailrec fun setFragmentsVisibility(position: Int) {
        adapter?.let {
            // Example with three pages and position 1: page 0 becomes false, page 1 true and page
            // 2 false. The check on itemCount keeps getFragment from being called on an empty
            // adapter.
            if (it.itemCount > 0) {
                var i = 0
                while (true) {
                    if (position == i) {
                        (it.getFragment(i) as DoubtListFragment).setVisibleToUser(true)
                    } else (it.getFragment(i) as DoubtListFragment).setVisibleToUser(false)
                    i++
                    if (i >= it.itemCount) {
                        break
                    }
                }
            }
        }
    }

    private tailrec fun setProfilePic() {
        // The image URL comes from stored preferences, not from the arguments.
        ImageLoader.loadImage(requireContext(), user_layout_include.findViewById<ImageView>(DoubtR.id.profile_pic_iv), MySharedPreferences.getDpUrl())
    }

    private tailrec fun setFilterIconClick() {
        filter_iv.setOnClickListener { view -> onFilterClick(view) }
        // Runs only while init sets up the icon, not on each click.
        if (entityType == "product") {
            onProductFilter()
        }
    }

    tailrec private fun onProductFilter() {
    }

    private fun onFilterClick(view: View?) {
        // The event comes back to this fragment's onEventMainThread while it is registered, and
        // that handler starts the filter activity.
        EventBus.getDefault().post(SubjectFilterEvent("open_filter", ""))
    }

    private fun onProfileClick(v: View?) {
        openAddDoubt()
    }

    private tailrec fun openAddDoubt() {
        // The screen starts only while the fragment is attached; the select-mode event below is
        // logged separately.
        if (context != null) {
            val extras = AddDoubtActivity.AddDoubtStartExtras(entityId, "", isSelectMode, courseName, isExamScreen)
            AddDoubtActivity.start(requireContext(), extras)
        }
        if (isSelectMode) {
            val source = "SelectCourseInternal"
            val origin = "AskYourDoubt"
            val analyticsEvent = buildSelectCourseEvent(entityId, courseName, source, origin)
            Analytics.logEvent(SelectScreenClickEvent(analyticsEvent), context)
        }
    }

    private fun buildSelectCourseEvent(courseId: String, courseName: String, screenName: String, origin: String): AnalyticsEvent {
        val eventBuilder = AnalyticsEvent()
        // Example: screenName "SelectCourseInternal" and courseId "c1" give
        // "SelectCourseInternal~c1~AskADoubt~InputArea".
        val detail = "$screenName~$courseId~AskADoubt~InputArea"
        eventBuilder.screenName = screenName
        eventBuilder.eventAction = origin
        eventBuilder.eventLabel = "SelectCourseInternal~$courseId"
        eventBuilder.eventName = "SelectCourseInternal"
        eventBuilder.eventDetail = detail

        return eventBuilder
    }

    // Returns the field itself, so callers see later rebuilds by buildTabTitle.
    tailrec fun getTabTitles(): ArrayList<String> {
        return tabTitles
    }

    private tailrec fun fetchTestSubjectFilter() {
        if (subjectFilterViewModel != null)
            subjectFilterViewModel!!.loadSubjectFilter(entityId, "")
    }

    private tailrec fun initViewModel() {
        // Scoped to this fragment, so it survives configuration changes together with the
        // fragment.
        sharedViewModel = ViewModelProvider(this).get(StatusViewModel::class.java)
        if (entityType != "global")
            subjectFilterViewModel = ViewModelProvider(this, SubjectFilterViewModelFactory()).get(SubjectFilterViewModel::class.java)

    }

    private tailrec fun observeForEmptyList() {
        // A null value is ignored, so the icon changes only on a real true or false.
        filterApplied.observe(viewLifecycleOwner, Observer { bool ->
            if (bool != null)
                updateFilterIcon(bool)
        })
        // This observer and filterApplied both drive updateFilterIcon, so whichever value arrives
        // last sets the drawable.
        sharedViewModel!!.emptyLiveData.observe(viewLifecycleOwner, Observer { bool ->
            updateFilterIcon(bool)
        })
        if (subjectFilterViewModel != null)
            subjectFilterViewModel!!.results.observe(viewLifecycleOwner, Observer { reqResult -> dispatchResult(reqResult) })
    }

    // Loading and Error go to empty handlers; any other result type is ignored.
    private tailrec fun dispatchResult(reqResult: RequestResult<*>) {
        if (reqResult is RequestResult.Loading<*>) {
            onLoading()
        }

        else if (reqResult is RequestResult.Success<*>) {
            onFilterSubjectSuccess(reqResult)
        }
        else if (reqResult is RequestResult.Error<*>) {
            onError(reqResult)
        }
    }

    private tailrec fun onLoading() {

    }

    private tailrec fun onError(reqResult: RequestResult.Error<*>) {

    }

    private tailrec fun onFilterSubjectSuccess(success: RequestResult.Success<*>) {
        val result = success.data
        result?.let {
            // Only a non-empty ArrayList shows the icon; a null payload leaves the icon as it was.
            filter_iv.setVisibility(if (result is ArrayList<*> && result.size > 0) View.VISIBLE else View.INVISIBLE)
        }
    }

    tailrec private fun updateFilterIcon(filterAvailable: Boolean) {
        // The observers can fire when no context is attached, and setImageResource is skipped in
        // that case.
        if (context == null) return
        if (filterAvailable) {
            filter_iv.setImageResource(R.drawable.ic_filter_selected)
        } else {
            filter_iv.setImageResource(R.drawable.ic_filter)
        }
    }

    public override fun onResume() {
        super.onResume()
        Analytics.logScreen(ScreenViewEvent("Doubt"), context)
        // The all-doubts page is told whether this is the global screen and given the source again
        // on each resume.
        if (allDoubtsFragment != null) {
            allDoubtsFragment!!.updateGlobalState(entityType == "global", source)
        }
    }

    public override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        // Timing for the tab still open is sent before leaving, since onPageSelected only reports
        // tabs that were switched away from.
        sendTabChangeAnalytics(currentPosition)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(DoubtR.layout.doubts_fragment, container, false)
    }

    // "open_filter" is handled on every call, but "apply_filter" only while userVisibleHint is
    // true. Example: a SubjectFilter with an empty id sets filterApplied to false (plain icon) and
    // reloads all doubts with empty subjectIds.
    tailrec fun onEventMainThread(subjectFilterEventBus: SubjectFilterEvent) {
        val data = subjectFilterEventBus.value
        if (subjectFilterEventBus.key == "open_filter") GlobalDoubtsFilterActivity.start(requireContext(), entityId)

        if(userVisibleHint) {
            if (subjectFilterEventBus.key == "apply_filter" && data is SubjectFilter) {
                filterApplied.value = !data.id.isEmpty()
                allDoubtsFragment?.run { subjectIds = data.id; refreshData() }
                trackFilterApplied()
            }
        }
    }

    // Only the first element, the course name, is kept; the Boolean is read and discarded.
    tailrec fun onEventMainThread(data: Pair<String, Boolean>) {
        courseName = data.first
        data.second
    }

    private fun trackFilterApplied() {
        // Sent each time a filter is applied, with the stored user id, the current source and type
        // "1".
        var ev = DismissEvent()
        ev.userId = MySharedPreferences.getUserId()
        ev.source = source
        ev.type = "1"
        Analytics.logEvent(
            DismissScreenEvent(ev),
            context
        )
    }

    companion object {
        val TAG = DoubtsFragment::class.java.name

        /**
         * doubtPage is left at DoubtsBundle's default, so the pager stays on its first page.
         */
        fun allDoubtsBundle(entityId: String, entityType: String): DoubtsBundle {
            return DoubtsBundle(entityId, entityType)
        }

        fun myAnswersBundle(entityId: String, entityType: String): DoubtsBundle {
            // Page 2 opens the answers tab in initAdapter.
            return DoubtsBundle(entityId, entityType, 2)
        }

        fun myDoubtsBundle(entityId: String, entityType: String): DoubtsBundle {
            // Page 1 opens the my-doubts tab in initAdapter.
            return DoubtsBundle(entityId, entityType, 1)
        }

        /**
         * doubtsBundle, the flags and analysisInfoBundle all go into the arguments, and onCreate
         * reads the flags and analysisInfo back; a null analysisInfoBundle leaves analysisInfo null.
         */
        fun newInstance(
                doubtsBundle: DoubtsBundle,
                isGlobal: Boolean = false,
                analysisInfoBundle: DoubtsOnAnalysisResultInformation?,
                isSelectMode: Boolean = false,
                isExamScreen: Boolean = false
        ): DoubtsFragment {
            val args = Bundle()
            args.putParcelable("doubts_bundle", doubtsBundle)
            args.putBoolean("is_global", isGlobal)
            args.putBoolean("is_select_mode", isSelectMode)
            args.putBoolean("is_exam_screen", isExamScreen)
            args.putParcelable("analysis_info", analysisInfoBundle)
            val fragment = DoubtsFragment()
            fragment.arguments = args

            return fragment
        }

        /**
         * Select mode and exam screen stay false through newInstance's defaults.
         */
        fun newInstanceDefaults(doubtsBundle: DoubtsBundle, isGlobal: Boolean, analysisInfoBundle: DoubtsOnAnalysisResultInformation?): DoubtsFragment {
            return newInstance(doubtsBundle, isGlobal, analysisInfoBundle)
        }
    }
}
