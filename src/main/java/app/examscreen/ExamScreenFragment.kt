/*
 * Shows the screen for one exam: it reads an exam id and an optional tab name from the arguments,
 * asks ExamScreenViewModel to fetch the exam's details, and reacts to three LiveData streams for
 * the details, for enrolling and for removing. A successful fetch fills a collapsing header, a
 * two-column grid of section tiles, a dismissible alert, and one pager page per known tab name in
 * the response; with no tabs it shows a coming-soon panel instead. The header, tabs, menu,
 * enrollment handlers and analytics all read the latest details from one shared field. Separately,
 * init decides whether to start a Play in-app review or show a rating dialog.
 */
package app.examscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.ExamScreenEvent
import com.dornerio.tbapp.analytics.analytics_events.ReviewFlowCompletedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ExamScreenEventAttributes
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.ui.activities.examscreen.discussion.ExamDoubtActivity
import com.dornerio.tbapp.android.ui.activities.examscreen.preparation.ExamPreparationActivity
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.exam_pages.activities.ExamInfoActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.exam.examScreen.Data
import com.dornerio.tbapp.models.exam.examScreen.ExamScreenDetails
import com.dornerio.tbapp.models.exam.examScreen.GridHeaderModel
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.pyp_submodule.IndividualYearWisePaperActivity
import app.quizzes.QuizzesFragment
import app.daltero.DalteRoFragment
import app.common.ViewHelper
import app.common.ViewUtils
import app.databinding.ExamInfoRepository
import app.download.HtmlLoader
import app.formatting.NumberFormatter as CountFormatter
import app.imageloading.load
import app.payment.AnalyticsEventBuilder3
import app.payment.ReviewUserAttributes
import app.review.ReviewGate
import adapters.TestSeriesPagerAdapter
import app.tests.TestsFragment
import de.greenrobot.event.EventBus
import app.coursecategory.SelectFragment
import ratingdialog.RatingDialog
import retrofit2.HttpException
import kotlin.math.abs

/**
 * Covers deprecated fragment APIs used below, such as setHasOptionsMenu, onBackPressed and the
 * options-menu callbacks.
 */
@Suppress("DEPRECATION")
class ExamScreenFragment: BaseFragment() {
    companion object{
        /**
         * The bundle becomes the arguments. readArguments later reads exam_id and tab_name from
         * it, and buildTabFragments writes more keys into this same bundle before handing it to
         * child pages.
         */
        fun newInstance(bundle: Bundle): ExamScreenFragment {
            val fragment = ExamScreenFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Assigned in onCreateView; binding throws if it is read before then.
     */
    private var _binding: ExamInfoRepository? = null
    val binding: ExamInfoRepository
        get() = _binding!!
    lateinit var examViewModel: ExamScreenViewModel
    /**
     * Replaced with a new instance on every successful fetch by setupGrid.
     */
    lateinit var gridAdapter: SelvoLiaViewModel
    lateinit var pagerAdapter: TestSeriesPagerAdapter
    /**
     * Set only by readArguments, so the fragment must be created with arguments, as newInstance
     * does, before observeViewModel reads it.
     */
    lateinit var examId: String

    /**
     * Null until the first successful fetch. Its notifications list is changed in place as alerts
     * are dismissed or found already seen, and updateEnrollmentUi keeps its isEnrolled flag in
     * step.
     */
    private var details: Data.Details? = null
    /**
     * Kept apart from details so onCreateOptionsMenu, which can run before or after the fetch, can
     * still decide whether the remove item is visible.
     */
    private var enrolled = false
    /**
     * Held so enrollment changes can update the remove item after the menu exists; it stays null
     * until onCreateOptionsMenu runs.
     */
    private var optionsMenu: Menu? = null
    /**
     * Comes from remote config; loadReviewSetting must run before maybeRequestReview reads it.
     */
    private var reviewEnabled = false

    /**
     * Set by requestReview and read by launchReviewFlow once the asynchronous request succeeds.
     */
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    /**
     * java.lang.String.valueOf turns a missing key into the text "null", so this is null only when
     * there were no arguments at all.
     */
    private var tabName: String? = null
    private var superGroupId: String? = null

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching; the fragment returns the root and the container attaches it.
        _binding = DataBindingUtil.inflate(inflater, R.layout.exam_new_fragment, container, false)

        // Outside DashboardActivity, the layout's own toolbar becomes the action bar, and the host
        // is cast to BaseActivity. Inside the dashboard, setupToolbar hides this toolbar and sets
        // the dashboard title instead.
        if (activity !is DashboardActivity) {
            (activity as BaseActivity).setSupportActionBar(binding.toolbarActionbar.toolbar)
        }

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs on every view creation, including restores from saved state, so listeners,
        // the view model and the fetch are set up for each new view.
        init()
    }

    // ── Init ──────────────────────────────────────────────────────────────────


    fun init() {
        // The order matters. examId must be set before observeViewModel fetches with it, and
        // reviewEnabled must be set before maybeRequestReview checks it. The steps that look views
        // up through view work because init runs from onViewCreated.
        readArguments()
        initViewModel()
        observeViewModel()
        setupListeners()
        setupToolbar()
        initNetworkContainer()
        setupAddExamButton()
        loadReviewSetting()
        maybeRequestReview()
    }


    private fun readArguments() {
        arguments?.let {
            examId = java.lang.String.valueOf(it.getString("exam_id"))
            tabName = java.lang.String.valueOf(it.getString("tab_name"))
        }
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so the same ExamScreenViewModel is returned
        // when the view is recreated. The fetch below still runs again on each init.
        val factory = IxbeVexNotesViewModel(resources)
        examViewModel = ViewModelProvider(this, factory).get(ExamScreenViewModel::class.java)
    }

    private fun observeViewModel() {
        examViewModel.run {
            // The fetch starts before the observers attach. Because the observers are tied to
            // viewLifecycleOwner, they are removed with the view and added again on the next init.
            fetchExamScreenDetails(examId)
            examDetailsLiveData.observe(viewLifecycleOwner) { handleDetailsResult(it) }
            // The unchecked cast is harmless here because the enroll and remove handlers only
            // branch on the result's type and read its throwable.
            targetPostLiveData.observe(viewLifecycleOwner) { @Suppress("UNCHECKED_CAST") handleEnrollResult(it as RequestResult<Any>) }
            targetDeleteLiveData.observe(viewLifecycleOwner) { @Suppress("UNCHECKED_CAST") handleRemoveResult(it as RequestResult<Any>) }

        }
    }

    private fun setupToolbar() {
        binding.toolbarActionbar.root.visibility =
            if (requireActivity() is DashboardActivity) View.GONE else View.VISIBLE

        if (requireActivity() is DashboardActivity) {
            (activity as BaseActivity).setToolBarTitle(getString(R.string.tb), "")
        }
        // view is non-null here because init is called from onViewCreated.
        view!!.findViewById<ImageView>(R.id.toolbar_navigation_iv)
            .setOnClickListener { activity?.onBackPressed() }
    }

    private fun setupListeners(){


        // Dismissing hides the alert, records the first notification's id as seen for this exam,
        // removes it from the list, and lets refreshAlerts show the next one. For example, [A, B]
        // saves A and then shows B.
        binding.header.alertDismiss.setOnClickListener {
            binding.header.clAlertInfo.run {
                visibility = View.GONE
                startAnimation(ViewUtils.createDismissAnimation(this))
            }
            details?.let { d ->
                if (d.notifications.size >= 1) {
                    MySharedPreferences.saveExamEventNotification(
                        d.id,
                        d.notifications[0].id ?: ""
                    )
                    d.notifications.removeAt(0)
                    refreshAlerts()
                }
            }
        }

        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val isCollapsed = abs(verticalOffset) - binding.appBar.totalScrollRange == 0
            toggleToolbarTitle(isCollapsed)
        })
    }

    private fun toggleToolbarTitle(isCollapsed: Boolean) {
        binding.toolbarActionbar.apply {
            examTitleTv.visibility = if (isCollapsed) View.VISIBLE else View.GONE
            examSubtitleTv.visibility = if (isCollapsed) View.VISIBLE else View.GONE
            examIv.visibility = if (isCollapsed) View.VISIBLE else View.GONE
        }

        // -- Network container --
    }

    private fun initNetworkContainer() {
        // Both empty-state containers hold a view with the same retry id, so each one is looked up
        // inside its own container. Both start the same fetch.
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retry() }

        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { retry() }
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun retry() {
        // Only restarts the fetch; the result comes back through the examDetailsLiveData observer.
        examViewModel.fetchExamScreenDetails(examId)
    }

    private fun handleDetailsResult(result: RequestResult<ExamScreenDetails>) {
        // Any result that is not loading first hides the spinner and restores the content. The
        // error branch then hides the content again and shows an empty state.
        val isLoading = result is RequestResult.Loading
        if (isLoading) showLoading() else hideLoading()
        when {
            isLoading -> showLoading()
            result is RequestResult.Error -> onDetailsError(result)
            result is RequestResult.Success -> onDetailsLoaded(result)
        }
    }

    private fun onDetailsError(result: RequestResult.Error<ExamScreenDetails>) {
        // The empty state depends on connectivity when the error arrives, not on the kind of
        // throwable. While online, the error is treated as a server error and is also reported to
        // analytics.
        if (NetworkUtils.isNetworkAvailable(requireContext()))
            onServerError(result.throwable)
        else onNetworkError(result.throwable)
    }

    private fun onDetailsLoaded(result: RequestResult.Success<ExamScreenDetails>) {
        // Must be assigned first, because every step below reads it. A response without data
        // leaves it null: the header shows defaults, no grid is built, and the coming-soon panel
        // appears because tabs is null.
        details = result.data?.data?.details
        // Runs after details is set so the event label carries the exam title.
        trackScreenOpened()
        bindExamDetails()
        refreshAlerts()
        hideLoading()
        if (details?.tabs?.isNotEmpty() == true) {
            setupViewPager()
        } else {
            showComingSoon()
        }
    }

    private fun showComingSoon() {
        binding.run {
            tabs.visibility = View.GONE
            content.viewPager.visibility = View.GONE
            comingSoonCl.visibility = View.VISIBLE
            comingSoonLayout.tvComingSoon.text = getString(R.string.coming_soon)
        }
    }

    // ── Bind UI ───────────────────────────────────────────────────────────────

    private fun bindExamDetails() {
        // Fills both the expanded header and the compact toolbar from details, using empty or zero
        // defaults when it is null.
        val header = binding.header

        // Images
        details?.logo?.let { header.ivTitle.load(it) }
        // The same logo is shown in the compact toolbar that toggleToolbarTitle reveals on full
        // collapse.
        details?.logo?.let { binding.toolbarActionbar.examIv.load(it) }
        // An empty or missing background URL is skipped, which leaves the layout's own background
        // in place.
        details?.bgImage
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.bgIv.load(
                    it,
                    placeholder = R.drawable.exam_screen_home_header_background,
                    listener = null
                )
            }

        // Title + student count
        val studentText =
            "${CountFormatter.format(details?.studentCount ?: 0L)} ${getString(R.string.students)} ${
                getString(R.string.number_enrolled_in_course)
            }"
        // A missing count is formatted as 0. The same text is reused as the compact toolbar
        // subtitle.
        header.tvStudentCount.text = studentText
        header.tvTitle.text = details?.title ?: ""
        binding.toolbarActionbar.apply {
            examTitleTv.text = details?.title
            examSubtitleTv.text = studentText
        }

        // Enrollment state
        updateEnrollmentUi(details?.isEnrolled ?: false)

        // Grid
        details?.let {
            // The grid and avatars are built only when details exists. At most the first three
            // student images are shown.
            setupGrid(buildGridItems())
            it.studentImages?.let { images ->
                if (images.isNotEmpty()) header.studentImages.setImages(images.take(3))
            }
        }
    }

    private fun buildGridItems(): List<Any> {
        // Each tile appears only when its show flag is true, because createHeaderModel returns
        // null otherwise and listOfNotNull drops it. The grid therefore holds zero to four tiles
        // in a fixed order: info, prep, papers, discussion.
        val d = details ?: return emptyList()
        return listOfNotNull(
            createHeaderModel(
                d.showInfoAndUpdates, R.drawable.ic_msg_with_exlaimation,
                R.string.info_and_updates, d.infoAndUpadatesNewCount, R.color.green_a200
            ) {
                // This tile uses the captured d, while the other tiles read the current details
                // field when tapped. Only this tile passes a new-item count; the rest default to
                // 0.
                ExamInfoActivity.start(requireContext(), d.id)
                trackSectionOpened("Info & updates")
            },
            createHeaderModel(
                d.showPrepStrategies, R.drawable.ic_puzzles_prep_strategies,
                R.string.prep_strategy, color = R.color.red_a100
            ) {
                ExamPreparationActivity.start(
                    requireContext(),
                    details?.id ?: "",
                    details?.title ?: ""
                )
                trackSectionOpened("Prep & Strategy")
            },
            createHeaderModel(
                d.showPyp, R.drawable.ic_doc_back_arrow_pyp,
                R.string.prev_year_papers, color = R.color.indigo_a100
            ) {
                IndividualYearWisePaperActivity.LAUNCHER.start(
                    requireContext(), examId, details?.title, true
                )
                trackSectionOpened("Prev Year Papers")
            },
            createHeaderModel(
                d.showDoubts, R.drawable.ic_chat_bubble_yellow,
                R.string.discussion, color = R.color.amber_200
            ) {
                // "NA" is passed as the title when details or its title is missing.
                ExamDoubtActivity.start(requireActivity(), examId, details?.title ?: "NA")
                trackSectionOpened("Discussion")
            },
        )
    }

    private fun createHeaderModel(
        condition: Boolean, icon: Int, titleRes: Int,
        notificationCount: Int = 0, color: Int, onClick: View.OnClickListener
    ) =
        if (condition) GridHeaderModel(icon, getString(titleRes), notificationCount, color, onClick) else null

    private fun setupGrid(items: List<Any>) {
        binding.header.recycler.run {
            // Two columns laid out vertically. Because a fresh adapter is set on each call, a
            // refetch replaces the grid rather than adding to it.
            layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
            gridAdapter = SelvoLiaViewModel()
            adapter = gridAdapter
        }.also { gridAdapter.submitList(items) }
    }

    private fun setupViewPager() {
        // buildTabFragments is called again inside the mediator callback for each tab, but those
        // instances are used only to check their type at that position.
        pagerAdapter = TestSeriesPagerAdapter(requireActivity(), buildTabFragments())
        binding.content.viewPager.run {
            adapter = pagerAdapter
            isUserInputEnabled = true
        }
        // Titles and fragments are both built from details.tabs in the same order and skip the
        // same unknown names, so their positions line up. A Select page gets a custom view (the
        // skill-course layout or the select layout); every other page gets a text title.
        TabLayoutMediator(binding.tabs, binding.content.viewPager) { tab, pos ->
            val fragment = buildTabFragments()[pos]
            if (fragment is SelectFragment) {
                if (details != null && details!!.isSkillCourse) {
                    tab.setCustomView(layoutInflater.inflate(R.layout.exam_screen_skill_custom_tab, null))
                } else {
                    tab.setCustomView(layoutInflater.inflate(R.layout.exam_screen_select_custom_tab, null))
                }
            } else {
                tab.setText(buildTabTitles()[pos])
            }
        }.attach()
        // Scheduled after attach so the tabs exist when they are measured.
        scheduleTabLayoutAdjust()

        registerTabListener()
    }

    private fun registerTabListener() {
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The bound check guards against a title list that is shorter than the tabs, for
                // example when the fragment is not added and buildTabTitles returns nothing.
                if (tab.position < buildTabTitles().size) {
                    trackTabSelected(buildTabTitles()[tab.position])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun scheduleTabLayoutAdjust() {
        // Posted so the work runs after the current layout pass. measure(0, 0) uses unspecified
        // specs, which gives the natural width of all tabs. If the screen is wider, the strip
        // switches to fixed mode at full width; otherwise it keeps the layout's mode. Without a
        // context, the width is 0 and nothing changes.
        binding.tabs.post {
            val screenWidth = if (context != null) {
                ViewHelper.getScreenWidth(requireContext())
            } else 0
            binding.tabs.run {
                measure(0, 0)
                if (screenWidth > measuredWidth) {
                    tabMode = TabLayout.MODE_FIXED
                    layoutParams = AppBarLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            // Runs inside the posted block, after the adapter is attached, so the pager has pages
            // to select.
            selectDeeplinkTab()
        }
    }

    private fun selectDeeplinkTab() {
        // tabName is compared with the localized titles, not the raw tab names. With tabs [Tests,
        // Quizzes] and a tab_name equal to the localized quizzes title, the index is 1. A name
        // that matches nothing gives -1.
        val index = if (tabName == null) 0 else buildTabTitles().indexOf(tabName)
        binding.content.viewPager.setCurrentItem(index)
        // For tracking only, -1 is mapped to the first tab; the pager itself still received the
        // raw index.
        val safeIndex = if (index == -1) 0 else index
        if (buildTabTitles().size > safeIndex) trackTabSelected(buildTabTitles()[safeIndex])
    }

    private fun buildTabTitles(): ArrayList<String> {
        val titles = ArrayList<String>()
        // Returns an empty list while detached. Only the four known tab names map to localized
        // titles; any other name is skipped.
        if (isAdded && context != null) {
            try {
                val tabs = details?.tabs

                tabs?.forEach {
                    when (it) {
                        "Tests" ->   titles.add(
                            context?.getString(R.string.tests) ?: "Tests"
                        )

                        "Quizzes" ->   titles.add(
                            context?.getString(R.string.quizzes_first_cap) ?: "Quizzes"
                        )

                        "Learn" -> titles.add(
                            context?.getString(R.string.study_tab_title) ?: "Study"
                        )

                        "Select" ->  titles.add(
                            context?.getString(R.string.home_select_tab) ?: "Select"
                        )

                    }
                }
            } catch (e: IllegalStateException) {
                // Appends four empty titles after any that were already added before the
                // exception.
                titles.addAll(listOf("", "", "",""))
            }
        }

        // Applied on every call, including calls from the tab listener. This counts the raw tabs,
        // unknown names included, and re-hides a strip that setContentVisible has just made
        // visible when there is one tab or none.
        binding.tabs.visibility =
            if ((details?.tabs?.size ?: 0) <= 1) View.GONE else View.VISIBLE
        return titles
    }

    private fun buildTabFragments(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()
        // Writes into the fragment's own arguments, so the Tests, Quizzes and Learn pages all
        // share this bundle, which still holds exam_id and tab_name. Select receives only the
        // skill-course flag.
        val bundle = requireArguments()
        bundle.putString("exam_name", details?.title ?: "")
        bundle.putParcelable("exam_group", details?.group)
        // When superGroupInfo is present it must have at least one entry; only the first id is
        // used.
        superGroupId = details?.superGroupInfo?.get(0)?.id
        bundle.putString("supergroup_id", superGroupId)
        bundle.putBoolean("is_skill_course", details?.isSkillCourse  ?: false)
        details?.tabs?.forEach {
            when (it) {
                "Tests" -> fragments.add(TestsFragment.newInstance(bundle))
                "Quizzes" ->
                    fragments.add(QuizzesFragment.newInstance(bundle, "EXAM_SCREEN_QUIZ"))
                "Learn" ->  fragments.add(DalteRoFragment.newInstance(bundle))
                "Select" -> fragments.add(SelectFragment.newInstance(skillCourse = details?.isSkillCourse ?: false))
            }
        }
        return fragments
    }

    // ── Enrollment ────────────────────────────────────────────────────────────

    private fun onAddExamClick() {
        // Does nothing before details loads. The outcome arrives through targetPostLiveData and
        // handleEnrollResult.
        details?.let { examViewModel.postTarget(it.id) }
    }

    private fun handleEnrollResult(result: RequestResult<Any>) {
        // Loading shows no indicator; only errors and success change the screen.
        when (result) {
            is RequestResult.Loading -> handleEnrollLoading(result)
            is RequestResult.Error -> handleEnrollError(result)
            is RequestResult.Success -> onEnrolled(result)
        }
    }

    private fun handleEnrollLoading(result: RequestResult.Loading<Any>) {
    }

    private fun handleEnrollError(result: RequestResult.Error<Any>) {
        // Either way only a toast appears. The page content stays as it was.
        if (NetworkUtils.isNetworkAvailable(requireContext()))
            showErrorToast(result.throwable)
        else showNetworkError()
    }

    private fun onEnrolled(result: RequestResult.Success<*>) {
        updateEnrollmentUi(true)
        Common.showToast(context, "${details?.title} ${getString(R.string.has_been_added_to_your_exam)}")
        binding.btnAddExam.visibility = View.GONE
        // Tells EventBus subscribers listening for EXAM_SCREEN_PAGE that the exam list changed.
        // Removal posts the same event.
        EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.EXAM_SCREEN_PAGE))
        trackEnrollment(true)
    }

    private fun handleRemoveResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> handleRemoveLoading(result)
            is RequestResult.Error -> handleRemoveError(result)
            is RequestResult.Success -> onExamRemoved(result)
        }
    }

    private fun handleRemoveLoading(result: RequestResult.Loading<Any>) {
    }

    private fun handleRemoveError(result: RequestResult.Error<Any>) {
        if (NetworkUtils.isNetworkAvailable(requireContext()))
            showErrorToast(result.throwable)
        else showNetworkError()
    }

    private fun onExamRemoved(result: RequestResult.Success<*>) {
        updateEnrollmentUi(false)
        Common.showToast(context, getString(R.string.exam_removed))
        EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.EXAM_SCREEN_PAGE))
        trackEnrollment(false)
    }

    private fun updateEnrollmentUi(enrolled: Boolean) {
        // Keeps the field, details, the menu item and the add button in step. When the menu does
        // not exist yet, onCreateOptionsMenu applies the field later.
        this.enrolled = enrolled
        details?.isEnrolled = enrolled
        optionsMenu?.findItem(R.id.action_remove_exam)?.isVisible =
            enrolled && activity !is DashboardActivity
        binding.btnAddExam.visibility = if (enrolled) View.GONE else View.VISIBLE
    }

    private fun removeExam() {
        // Does nothing before details loads. The outcome arrives through targetDeleteLiveData.
        details?.let { examViewModel.deleteTarget(it.id) }
    }

    private fun showAlert(notificationMsg: String) {
        val header = binding.header
        // The HTML is loaded before the container is made visible.
        loadAlertHtml(notificationMsg)
        with(header.clAlertInfo) { visibility = View.VISIBLE }
    }

    private fun refreshAlerts() {
        // Starts hidden and looks only at the first notification. If it is already recorded as
        // seen for this exam, it is removed and the method recurses on the rest; otherwise its
        // text is shown. [A seen, B unseen] removes A and then shows B, and an empty list leaves
        // the alert hidden.
        with(binding.header.clAlertInfo) { visibility = View.GONE }
        val notifications = details?.notifications
        if (notifications != null && notifications.isNotEmpty()) {

            if (MySharedPreferences.isExamEventNotified(
                    details?.id,
                    details?.notifications?.get(0)?.id ?: ""
                )
            ) {
                details?.notifications?.removeAt(0)
                refreshAlerts()
            } else {
                // A notification without text is shown as an empty string.
                val alertText =
                    if (details?.notifications?.get(0)?.text == null) "" else details!!.notifications[0].text!!
                showAlert(alertText)
            }
        }
    }

    // ── Rating ────────────────────────────────────────────────────────────────

    private fun loadReviewSetting() {
        reviewEnabled = RemoteConfigManager.getInstance().shouldShowInAppReview()
    }

    private fun maybeRequestReview() {
        // The gates are checked in order, and each one ends the attempt for this visit: an active
        // pass, the remote flag, stored eligibility, ReviewGate availability, then ReviewGate
        // blocking.
        if (!MySharedPreferences.hasActiveTbPass()) return
        if (!reviewEnabled) return
        if (!MySharedPreferences.isEligibleForInAppReview()) return
        if (!ReviewGate.isAvailable()) {
            // When ReviewGate is not available, it is prepared and the attempt ends here, so a
            // later init can pass this gate.
            ReviewGate.prepare()
            return
        }

        if (ReviewGate.isBlocked()) return

        // Chooses between the Play in-app review and the app's own rating dialog.
        if (MySharedPreferences.shouldShowPlaystoreReview()) {
            requestReview()
        } else {
            navigateToLogin()
        }
    }

    private fun requestReview() {
        activity ?: return
        try {
            reviewManager = ReviewManagerFactory.create(requireActivity())
            // Asynchronous. Only a successful request moves on to launching the flow; a failed
            // request ends with no feedback.
            val request = reviewManager!!.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewInfo = task.result
                    launchReviewFlow()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun launchReviewFlow() {
        // The fragment may have detached while the request was running, so both the review info
        // and the activity are checked first.
        if (reviewInfo == null || activity == null) return
        val manager = reviewManager ?: return
        try {
            val rfi = manager.launchReviewFlow(requireActivity(), reviewInfo!!)
            // The Play review API does not report whether a review was left, so completion only
            // records that the flow ran and clears eligibility. A failed launch runs both this
            // listener and the failure listener.
            rfi.addOnCompleteListener {
                MySharedPreferences.incrementInAppReviewCounter()
                MySharedPreferences.markPlaystoreReviewShown()

                Analytics.track(
                    ReviewFlowCompletedEvent(buildUserAttributes()),
                    activity
                )

                MySharedPreferences.setEligibleForInAppReview(false)
            }
            rfi.addOnFailureListener {
                navigateToLogin()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateToLogin() {
        // The counter and the shown flag are recorded before the isAdded check, so they change
        // even when no dialog can be shown.
        MySharedPreferences.incrementInAppReviewCounter()
        MySharedPreferences.markTbRatingShown()
        if (!isAdded) return
        RatingDialog.show( requireContext(), parentFragmentManager,true, null)
    }

    // ── Analytics ─────────────────────────────────────────────────────────────

    private fun trackScreenOpened() {
        val attrs = AnalyticsEventBuilder3().apply {
            setScreenName("SpecificExamScreen")
            setLabel("SpecificExamScreen ~ ${details?.title}")
        }
        Analytics.track(SelectScreenVisitEvent(attrs), context)
    }

    /**
     * The event name is "Opened" plus the section, for example "Prep & Strategy" becomes
     * "OpenedPrep & Strategy".
     */
    private fun trackSectionOpened(section: String) = trackEvent(section, "Opened$section")
    /**
     * Uses the localized title, so "Tests" becomes "TestsTab" only when that is the displayed
     * text.
     */
    private fun trackTabSelected(tab: String) = trackEvent(tab, "${tab}Tab")
    private fun trackEnrollment(added: Boolean) =
        trackEvent(if (added) " AddedExam" else "RemoveExam", if (added) " AddedExam" else "RemoveExam")

    private fun trackEvent(label: String, eventName: String) {
        // A null title appears as "null" inside the screen name template.
        val attrs = ExamScreenEventAttributes(
            screenName = "Specific Exam Screen ~ ${details?.title}",
            screenSection = label,
            eventName = eventName,
            eventType = "specific_exam_screen_explored"
        )
        Analytics.track(ExamScreenEvent(attrs), context)
    }

    // ── UI ────────────────────────────────────────────────────────────────────

    private fun showLoading() {
        // Shows the spinner container, hides both empty states, and through setContentVisible
        // hides the content and shows exam_fragment_loader.
        view?.findViewById<View>( com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        setContentVisible(false)
    }

    private fun hideLoading() {
        view?.findViewById<View>( com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        setContentVisible(true)
        view!!.findViewById<View>(R.id.exam_fragment_loader).visibility = View.GONE
    }

    private fun setContentVisible(visible: Boolean) {
        // The app bar, tabs and pager always move together, and exam_fragment_loader takes the
        // opposite state. buildTabTitles may hide the tabs again afterwards.
        binding.appBar.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tabs.visibility = if (visible) View.VISIBLE else View.GONE
        binding.content.viewPager.visibility = if (visible) View.VISIBLE else View.GONE

        view!!.findViewById<View>(R.id.exam_fragment_loader).visibility =
            if (visible) View.GONE else View.VISIBLE
    }

    private fun showNetworkError() {
        Common.showLongToast(requireContext(), getString(R.string.network_not_found))
    }

    private fun showErrorToast(throwable: Throwable) {
        // The message text comes from NetworkUtils for the given throwable.
        Common.showLongToast(
            requireContext(),
            NetworkUtils.getErrorMessage(requireContext(), throwable)
        )
    }

    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        // Shows only the no-network state, hides everything else, animates the state in, and adds
        // a toast.
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>( com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        setContentVisible(false)
        ViewUtils.playEntranceAnimation(view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container))
        showNetworkError()
    }

    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        // Same as the network case but with the error container. It also sends an error event to
        // analytics.
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        setContentVisible(false)
        ViewUtils.playEntranceAnimation(view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container))
        showErrorToast(throwable)
        postServerError(throwable)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun buildUserAttributes() = ReviewUserAttributes().apply {
        setUserId(MySharedPreferences.getUserId())
        // Built from stored target info when the review flow completes.
        setTargets(targetsString)
        setFiveStarRatedTest(MySharedPreferences.getFiveStarRatedTestName())
    }

    private val targetsString: String
        get() {
            // No stored targets gives an empty string. Otherwise, every non-empty title value
            // across all targets is collected in order: targets titled ["X"] and ["", "Y"] give X
            // and Y, joined by Common.getCommaSeperated.
            val targets = MySharedPreferences.getTargetInfo() ?: return ""
            val titles = ArrayList<String>()
            for (item in targets) {
                item.title?.forEach { title ->
                    if (title.value.isNotEmpty()) titles.add(title.value)
                }
            }
            return Common.getCommaSeperated(titles.toTypedArray())
        }

    private fun loadAlertHtml(html: String) {
        with(binding.header.tvAlertTitle) {
            // JavaScript is enabled for the alert HTML, and a color of 0 makes the view's
            // background fully transparent so the header shows through.
            settings.javaScriptEnabled = true
            setBackgroundColor(0)
            HtmlLoader.loadHtml(this, html)
        }
    }
    private fun postServerError(throwable: Throwable) {
        // Records the current screen, the error message and a caller location. For an
        // HttpException, it also adds the HTTP code and the request URL.
        val errorStateEventAttributes = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(context, throwable)
            fileLineNo = this@ExamScreenFragment.fileLineNo
        }.also { attr ->
            attr.setConstantAttributes(requireContext())
        }
        if (throwable is HttpException) {
            // A missing raw response records -1 as the code.
            errorStateEventAttributes.errorCode = throwable.response()?.raw()?.code ?: -1
            // A missing URL becomes the text "null", because toString is called on a nullable
            // value.
            errorStateEventAttributes.api =
                throwable.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(errorStateEventAttributes, throwable)
    }
    private val fileLineNo: String
        get() = Thread.currentThread().stackTrace[3].className.substring(
            Thread.currentThread().stackTrace[3].className.indexOf(".") + 1
        ) +
               "." + Thread.currentThread().stackTrace[3].methodName + "():" + Thread.currentThread().stackTrace[3].lineNumber


    // -- Options menu --
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.new_exam_menu, menu)
        optionsMenu = menu
        // Uses the enrolled field, which an earlier fetch may already have set, because the menu
        // can be created after details arrives.
        menu.findItem(R.id.action_remove_exam).isVisible =
            enrolled && requireActivity() !is DashboardActivity
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_remove_exam -> removeExam()
            // Before details loads there is no id, so the search item hides itself instead of
            // opening search. Both branches still return the superclass result.
            R.id.action_search -> details?.id?.let { SearchActivity.start(requireContext(), it) }
                ?: item.setVisible(false)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupAddExamButton(){
        // The click does nothing until details has loaded, because onAddExamClick needs its id.
        binding.btnAddExam.setOnClickListener{
            onAddExamClick()
        }
    }


}
