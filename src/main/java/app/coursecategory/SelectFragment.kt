/*
 * Builds a scrolling landing screen of course cards inside a Fragment: onViewCreated runs a fixed
 * chain of init steps that creates the view models, the RecyclerView and its SelectPageAdapter,
 * wires the LiveData observers and asks for the first load. Results from TestBookSelectViewModel's
 * LiveData reach handlers that switch between the loading, error and no-network containers and
 * submit lists to the adapter, while VideoDownloadViewModel's download LiveData only feeds
 * analytics events. Module clicks read the view model's selvoLiaLiveData to pick and start a
 * target screen, store the course-module pair in a private SharedPreferences file held by the
 * companion object, and set secondCourseId, which makes the next onResume refresh only that
 * course. The fragment is registered on the greenrobot EventBus between onStart and onStop to
 * receive search and explore events, and it shows or hides the Intercom launcher on start and
 * pause.
 */
package app.coursecategory

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import masterclass.MasterclassItem

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoDownloadedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.CourseListViewedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseModuleEvent
import com.dornerio.tbapp.analytics.analytics_events.NotificationReceivedEvent
import com.dornerio.tbapp.analytics.analytics_events.ReferralVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectExploreActivityEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.VideoDownloadedEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.customviews.BadgeDrawable
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.dashboard.SearchFragNumEvent
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.notification.NotificationCountResponse
import com.dornerio.tbapp.models.params.CourseVideoActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.EmptyActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.SearchActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.VideoDownloadDialogParams
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import com.dornerio.tbapp.base_question.R as BaseQuestionR
import com.dornerio.tbapp.resource_module.R as ResR
import com.dornerio.tbapp.select.R as SelectR
import com.dornerio.tbapp.ui.R as UiR

import adapters.SelectPageAdapter
import adapters.SpacingItemDecoration

import app.common.FileDownloadHelper
import app.common.ToastUtils
import app.common.ViewUtils

import courses.CourseVideoFooterHelper
import courses.ModuleSections

import de.greenrobot.event.EventBus

import dialogs.ScheduleDialog

import app.download.VideoDownloadViewModel

import app.viewmodel.EmiAccessViewModel

import app.payment.ClickAnalyticsEvent
import eventattributes.CourseListAttributes
import app.payment.NotificationReceivedEventAttributes
import eventattributes.ScreenVisitAttributes
import eventattributes.SelectCourseViewEvent

import app.viewmodel2.ViewModelFactory

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes

import app.ui.messages.FunctionObserver
import app.ui.messages.MessageHelper

import app.tracking.AnalyticsTracker

import retrofit2.HttpException

import app.masterclass.SectionLabelName

import peltedor.PeltedorViewModel

import storylyfactory.PeltedorViewModelFactory

import toast.CustomToast

import app.select.viewmodel.TestBookSelectViewModel

/**
 * showToolbar and skillCourse are plain fields set by newInstance, not fragment arguments, so they
 * must be set before onViewCreated, which reads them while building the view models, adapter and
 * toolbar.
 */
class SelectFragment : BaseFragment() {
    /**
     * Assigned in initAdapter during onViewCreated; reading it earlier through getAdapter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SelectPageAdapter
    /**
     * Becomes true after the first list is submitted in onTbSelectSuccess; until then onResume
     * skips the live-course, EMI and category refresh.
     */
    private var listLoaded = false
    /**
     * Records whether viewModel.displayItems already holds a SectionLabelName header, so
     * addLiveCoursesCard decides between inserting the header pair and replacing the existing live
     * card.
     */
    private var hasCardHeader = false
    /**
     * Index of the first ReferralCardResponse in the last submitted list; the scroll listener
     * compares the last visible row against it.
     */
    private var referralPosition = 0
    /**
     * Set by postReferralVisitEvent, so the referral visit event is sent at most once per fragment
     * instance.
     */
    private var referralShown = false
    private var showToolbar: Boolean = false
    /**
     * Passed to both repositories, the adapter and the item decoration, and copied onto each
     * bundle or params object that this fragment launches.
     */
    private var skillCourse = false
    private lateinit var viewModel: TestBookSelectViewModel
    private lateinit var peltedorViewModel: PeltedorViewModel
    private var menu: Menu? = null
    /**
     * Unseen notification count from the last successful count response; drives the badge text in
     * onPrepareOptionsMenu and the notification analytics event.
     */
    private var notificationCount = 0
    /**
     * Read once when the fragment is constructed, so a change to the setting only applies to new
     * instances.
     */
    private val intercomEnabled = AnalyticsInitializer.isIntercomEnabled()
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance; it
     * is created on first access, which initAdapter triggers.
     */
    val lazyViewModel: EmiAccessViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(EmiAccessViewModel::class) {
                EmiAccessViewModel(
                    resources
                )
            }
        ).get(EmiAccessViewModel::class.java)
    }

    /**
     * Scoped to this fragment, unlike lazyViewModel, and built with the application context and a
     * fresh CountRepository.
     */
    private val sharedViewModel: VideoDownloadViewModel by viewModels {
        ViewModelFactory(VideoDownloadViewModel::class) {
            VideoDownloadViewModel(
                AnalyticsTracker.getAppContext(),
                CountRepository()
            )
        }
    }
    /**
     * Empty means no single-course refresh is pending; onModuleClicked fills it and
     * onCoachingResult empties it once a non-loading result arrives.
     */
    private var secondCourseId: String = ""

    fun getAdapter() = adapter

    fun getSecondCourseId() = secondCourseId

    /**
     * The notification item's icon must be a LayerDrawable for the badge cast to succeed; the
     * badge is drawn with the current count using the red dashboard colour.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        inflater.inflate(UiR.menu.dashboard_menu_item, menu)
        val menuItem = menu.findItem(UiR.id.action_notifications)
        if (menuItem != null) {
            val icon = menuItem.icon
            val item = (icon as LayerDrawable)
            if (activity != null) {
                setBadgeCount(activity!!, item, getNotificationCount(), true)
            }
        }
        // A click on the item's action view opens the explore screen through
        // exploreActivityClicked.
        menuItem.actionView.setOnClickListener {
            exploreActivityClicked(it)
        }
    }

    /**
     * Draws the count into the ic_badge layer of the icon; if the icon has no layer with that id,
     * nothing changes at all.
     */
    private fun setBadgeCount(
        context: Context,
        icon: LayerDrawable,
        count: Int,
        isDashboard: Boolean
    ) {
        val badge: BadgeDrawable

        // Reuse drawable if possible
        val reuse = icon.findDrawableByLayerId(ResR.id.ic_badge)
        if (reuse != null) {
            if (reuse is BadgeDrawable) {
                badge = reuse
            } else {
                badge = if (isDashboard) BadgeDrawable(
                    context,
                    ContextCompat.getColor(context, ResR.color.red)
                ) else BadgeDrawable(
                    context,
                    ContextCompat.getColor(context, ResR.color.button_grey)
                )
            }
            badge.setCount(count)
            // mutate() gives this icon its own drawable state, so swapping the layer does not
            // change other drawables loaded from the same resource.
            icon.mutate()
            icon.setDrawableByLayerId(ResR.id.ic_badge, badge)
        }
    }

    /**
     * Inflates without attaching to the container and enables the options menu, so
     * onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(SelectR.layout.tb_select_fragment, container, /*attachToRoot*/false)
        setHasOptionsMenu(true)
        return view
    }

    /**
     * Clears the module-id preferences before the view goes away, so getSavedModuleId returns only
     * values saved during the current view's lifetime.
     */
    override fun onDestroyView() {
        clearLocalSharedPref()
        super.onDestroyView()
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the method name; only
     * fragNum 2 opens search, every other number is ignored.
     */
    fun onEventMainThread(searchFragNumEvent: SearchFragNumEvent) {
        if (searchFragNumEvent.fragNum == 2) {
            openSearch()
        }
    }

    /**
     * Pairs with showIntercomLauncher in onStart, so the launcher is visible only while this
     * screen is in front.
     */
    override fun onPause() {
        super.onPause()
        hideIntercomLauncher()
    }

    /**
     * Runs again after invalidateOptionsMenu in onNotificationCountSuccess; for example a count of
     * 3 shows "3" in count_tv, while 0 hides the view.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuItem = menu.findItem(UiR.id.action_notifications)
        val badgeLayout = menuItem.actionView
        val countTv = badgeLayout.findViewById<TextView>(SelectR.id.count_tv)
        if (notificationCount > 0) {
            countTv.visibility = View.VISIBLE
            countTv.text = notificationCount.toString()
        } else {
            countTv.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results and this fragment on to IxbeVexNotesDownloadViewModel, which
        // handles the permission request for notes downloads.
        IxbeVexNotesDownloadViewModel.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Takes one of two paths: after a module was opened, only that course is refreshed; otherwise
     * dates and the notification count are reloaded, and, once a list has been shown, live
     * courses, EMI data and the category as well. On the first resume after onViewCreated
     * listLoaded is still false, so only dates and the count are fetched.
     */
    override fun onResume() {
        super.onResume()

        if (secondCourseId != "") {
            viewModel.refreshCourses(secondCourseId)
        } else {
            viewModel.reloadSelectedDates()
            viewModel.fetchNotificationCount()
            if (listLoaded) {
                viewModel.fetchLiveCourses()
                viewModel.fetchStudentEmi()
                val displayItems = viewModel.displayItems
                // Clears the header flag when no items are held.
                if (displayItems.isNullOrEmpty()) {
                    hasCardHeader = false
                }
                // Re-emits the selected category so the adapter rebinds it without a new server
                // load.
                refreshData()
            }
        }
    }

    /**
     * Registration is balanced by onStop, so bus events reach this fragment only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        showIntercomLauncher()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters: the view models must exist before initAdapter, the adapter before
     * initObservers, whose handlers submit to it, and initLocalSharedPref must run before any
     * module click, or saveModuleId returns false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initViews()
        initToolbar()
        initAdapter()
        initNetworkContainer()
        initObservers()
        fetchData()
        refreshComingSoon()
        initLocalSharedPref()
        postScreenVisitEvents()
        initAnalyticsTracker()
        initPullToRefresh()
    }

    /**
     * Both the no-network and the server-error state use a retry button with the same id; both
     * call retry, which requests the data again.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)
            ?.setOnClickListener {
                retry()
            }
        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    /**
     * The factory passes isSkillCourse into both repositories, so skillCourse must already be set;
     * the select view model belongs to this fragment, while PeltedorViewModel is shared through
     * the activity.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(TestBookSelectViewModel::class) {
                TestBookSelectViewModel(
                    TbSelectRepo(resources, isSkillCourse()),
                    ActivityRepository(resources, isSkillCourse())
                )
            }
        ).get(TestBookSelectViewModel::class.java)
        // Skill-course screens start with the view model paused.
        viewModel.isPaused = skillCourse
        peltedorViewModel =
            ViewModelProviders.of(
                requireActivity(),
                PeltedorViewModelFactory(AnalyticsTracker.getAppContext())
            )
                .get(PeltedorViewModel::class.java)
    }

    /**
     * Sets up a vertical list with spacing that depends on skillCourse, then attaches the referral
     * scroll listener.
     */
    private fun initViews() {
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpacingItemDecoration(requireContext(), skillCourse))
        }
        handleRVScroll()
    }

    /**
     * Hands the adapter all three view models and the fragment lifecycle, so card views can drive
     * loads and downloads themselves.
     */
    private fun initAdapter() {
        adapter = SelectPageAdapter(
            requireContext(),
            parentFragmentManager,
            viewModel,
            peltedorViewModel,
            sharedViewModel,
            "Acme Select",
            lifecycle,
            lazyViewModel,
            skillCourse
        )
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).adapter = adapter
    }

    /**
     * The preferences live in the companion object and are shared across instances; each view
     * creation points them at the same private file again.
     */
    private fun initLocalSharedPref() {
        localSharedPref =
            requireContext().getSharedPreferences(
                PREF_FILE_NAME,
                Context.MODE_PRIVATE
            )
    }

    private fun initPullToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(SelectR.id.pullToRefresh).setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * Empties the list and requests data again, then stops the spinner at once; the loading state
     * that follows comes from showLoading when the view model emits Loading.
     */
    private fun onRefresh() {
        adapter.submitList(null)
        fetchData()
        requireView().findViewById<SwipeRefreshLayout>(SelectR.id.pullToRefresh).isRefreshing = false
    }

    /**
     * Only when shown with a toolbar; the host must be a BaseActivity for the casts, and the title
     * area's click listener is removed.
     */
    private fun initToolbar() {
        if (showToolbar) {
            (activity as BaseActivity).setToolBarTitle(
                getString(ResR.string.tb_select),
                ""
            )
            (activity as BaseActivity).findViewById<LinearLayout>(UiR.id.toolbar_texts)
                .setOnClickListener(null)
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none of them fires after onDestroyView and
     * each is registered again when a new view is created.
     */
    private fun initObservers() {
        viewModel.notificationCountResult.observe(viewLifecycleOwner) {
            onNotificationResult(requestResult = it)
        }
        viewModel.dailyScheduleResult.observe(viewLifecycleOwner) {
            onTbSelectResult(result = it)
        }
        viewModel.liveCoursesData.observe(viewLifecycleOwner) {
            // Live course data is merged only while the main list observer is active, that is
            // while the view is at least started.
            if (viewModel.dailyScheduleResult.hasActiveObservers()) {
                addLiveCoursesCard(viewModel.displayItems, it)
            }
        }
        // Category changes, including the re-emission done by refreshData, go to the adapter
        // through submitSuperGroup.
        viewModel.selectedCategory.observe(viewLifecycleOwner) {
            submitSuperGroup(it)
        }
        viewModel.lessonResult.observe(viewLifecycleOwner) {
            onScheduleResult(requestResult = it)
        }
        viewModel.showSchedulesFlag.observe(viewLifecycleOwner) {
            onShowSchedules(booleanValue = it)
        }
        // Any download refresh signal makes the view model recompute the download state of the
        // modules.
        sharedViewModel.refreshLiveData.observe(viewLifecycleOwner) {
            viewModel.updateModuleDownloadState()
        }
        viewModel.updatedModuleList.observe(viewLifecycleOwner) {
            onUpdatedModuleListResponse(it)
        }
        sharedViewModel.selectedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadInitiated(it)
        }
        sharedViewModel.pendingItemLiveData.observe(viewLifecycleOwner) {
            onDownloadPaused(it)
        }
        sharedViewModel.startedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadStopped(it)
        }
        sharedViewModel.completedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadCompleted(it)
        }
        sharedViewModel.failedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadFailed(it)
        }
        sharedViewModel.dialogParamsLiveData.observe(viewLifecycleOwner) {
            onDialogParamsChanged(it)
        }
        viewModel.showComingSoonToast.observe(viewLifecycleOwner) {
            onShowComingSoonToast(it)
        }
        viewModel.rescheduleInfo.observe(viewLifecycleOwner) {
            onRescheduleInfo(it)
        }
        viewModel.clickTagEvent.observe(viewLifecycleOwner) {
            onExpandedCourse(it)
        }
        viewModel.lessonModuleClickResult.observe(viewLifecycleOwner) {
            onLessonSubModuleClicked(bundle = it)
        }
        viewModel.liveCoachingResult.observe(viewLifecycleOwner) {
            onCoachingResult(it)
        }
        // Payment start results from the activity-scoped view model go to the instalment handlers.
        lazyViewModel.paymentResult.observe(viewLifecycleOwner, FunctionObserver {
            onStartInstalmentPaymentOfCourse(it)
        })
    }

    /**
     * Null values are skipped, which lets refreshData set the value to null briefly without
     * clearing the adapter's category.
     */
    private fun submitSuperGroup(group: MCSuperGroup?) {
        if (group != null) {
            adapter.setCategory(group)
        }
    }

    /**
     * Builds the section header placed above the live-course card, with a view-all action that
     * opens the full series list.
     */
    private fun createHeaderCard(): SectionLabelName {
        return SectionLabelName(
            ResR.string.free_live,
            ResR.string.select_masterclass,
            ResR.string.view_all,
            skillCourse
        ) { view -> onViewAllClicked(view) }
    }

    /**
     * The category id may be null when none has been selected yet; the posted SelectExploreEvent
     * also comes back to this fragment through onEventMainThread while it is registered.
     */
    private fun onViewAllClicked(view: View) {
        AllMasterclassSeriesActivity.start(
            requireContext(),
            viewModel.selectedCategory?.value?.id,
            isSkillCourse()
        )
        EventBus.getDefault().post(SelectExploreEvent("MasterclassViewAll", "ViewAll"))
    }

    /**
     * The bundle gets the skill-course flag before it is used to launch a screen.
     */
    private fun onLessonSubModuleClicked(bundle: LessonSubModuleClickedBundle) {
        bundle.isSkillCourse = skillCourse
        AnalyticsTracker.startActivity(Pair(requireContext(), bundle))
    }

    /**
     * Reads the stack frame at index 3 and formats it as class simple name, method and line, for
     * example "Foo.bar():42".
     */
    private fun getFileLineNo(): String {
        val fileName =
            Thread.currentThread().stackTrace[3].className?.substringAfterLast(".")
        val method =
            Thread.currentThread().stackTrace[3].methodName ?: ""
        val lineNumber = Thread.currentThread().stackTrace[3].lineNumber
        return "$fileName.$method():$lineNumber"
    }

    /**
     * A success updates the live coaching card in place; an error switches to the full error or
     * no-network state.
     */
    private fun onCoachingResult(result: RequestResult<LiveCoachingCardData>) {
        when (result) {
            is RequestResult.Success -> updateLiveCoachingCard(result.data)
            is RequestResult.Error -> onError(result.throwable)
            else -> {}
        }
        // Once the refreshed course has been handled, the next resume does the full reload again.
        if (result !is RequestResult.Loading) {
            secondCourseId = ""
        }
    }

    /**
     * The clicked view is not used; an empty params object opens the target screen.
     */
    private fun exploreActivityClicked(view: View) {
        val emptyActivityParams = EmptyActivityParams()
        AnalyticsTracker.startActivity(Pair(requireContext(), emptyActivityParams))
    }

    /**
     * Only an explicit true shows the toast; null and false do nothing.
     */
    private fun onShowComingSoonToast(showComingSoon: Boolean?) {
        if (showComingSoon == true) {
            ToastUtils.showToast(context, getString(ResR.string.coming_soon))
        }
    }

    /**
     * Shows whatever message the view model sends, including null.
     */
    private fun onRescheduleInfo(message: String?) {
        ToastUtils.showToast(context, message)
    }

    /**
     * The emitted value is compared against ModuleSections in onModuleClicked as a section type,
     * not used as a module id.
     */
    private fun onExpandedCourse(moduleId: String?) {
        onModuleClicked(moduleId)
    }

    private fun onDialogParamsChanged(params: VideoDownloadDialogParams?) {
        onVideoDownloadDialogParamsDataReceived(params)
    }

    /**
     * Every field may be null; a null type gives the label "Download Failed  - null" and null
     * module data in the event.
     */
    private fun onDownloadFailed(type: ModuleItemViewType?) {
        Analytics.trackEvent(
            CourseModuleEvent(
                "Acme Select",
                type?.courseName,
                "Download Failed  - ${type?.type}",
                type?.selvoLiaModuleBundle?.moduleId,
                type?.selvoLiaModuleBundle?.moduleName
            ), context
        )
    }

    /**
     * Same event shape as the other download handlers, labelled as a completed download.
     */
    private fun onDownloadCompleted(type: ModuleItemViewType?) {
        Analytics.trackEvent(
            CourseModuleEvent(
                "Acme Select",
                type?.courseName,
                "Download Complete - ${type?.type}",
                type?.selvoLiaModuleBundle?.moduleId,
                type?.selvoLiaModuleBundle?.moduleName
            ), context
        )
    }

    /**
     * Logs a stopped download for the module in the started-item LiveData.
     */
    private fun onDownloadStopped(type: ModuleItemViewType?) {
        Analytics.trackEvent(
            CourseModuleEvent(
                "Acme Select",
                type?.courseName,
                "Module Download Stopped - ${type?.type}",
                type?.selvoLiaModuleBundle?.moduleId,
                type?.selvoLiaModuleBundle?.moduleName
            ), context
        )
    }

    /**
     * Builds the paused-download event first and then tracks it.
     */
    private fun onDownloadPaused(type: ModuleItemViewType?) {
        val courseEvent = CourseModuleEvent(
            "Acme Select",
            type?.courseName,
            "Module Download Paused - ${type?.type}",
            type?.selvoLiaModuleBundle?.moduleId,
            type?.selvoLiaModuleBundle?.moduleName
        )
        Analytics.trackEvent(courseEvent, context)
    }

    /**
     * Always logs the initiated download; the extra video-downloaded event follows only when both
     * module id and module name are present.
     */
    private fun onDownloadInitiated(type: ModuleItemViewType) {
        val bundle = type.selvoLiaModuleBundle
        Analytics.trackEvent(
            CourseModuleEvent(
                "Acme Select",
                type.courseName,
                "Module Download Initiated - ${type.type}",
                bundle?.moduleId,
                bundle?.moduleName
            ), context
        )

        // Course id and name may still be null here; postVideoDownloadedEvent keeps its defaults
        // for them in that case.
        bundle?.moduleId?.let { moduleId ->
            bundle.moduleName?.let { moduleName ->
                type.selvoLiaModuleBundle?.courseId.also { productId ->
                    type.selvoLiaModuleBundle?.courseName.also { productName ->
                        postVideoDownloadedEvent(moduleId, moduleName, productId, productName)
                    }
                }
            }
        }
    }

    /**
     * Only success results are passed on; loading and error results are dropped.
     */
    private fun onUpdatedModuleListResponse(result: RequestResult<Any>) {
        if (result is RequestResult.Success) {
            onUpdatedModuleListSuccess(result)
        }
    }

    private fun onUpdatedModuleListSuccess(success: RequestResult.Success<Any>) {
        success.data
    }

    /**
     * Null parameters are ignored; the dialog is shown with childFragmentManager, so it belongs to
     * this fragment.
     */
    private fun onVideoDownloadDialogParamsDataReceived(params: VideoDownloadDialogParams?) {
        params?.let {
            val courseVideoHelper = CourseVideoFooterHelper.getInstance(requireContext())
            (courseVideoHelper as CourseVideoFooterHelper).getDownloadHelper().showDownloadDialog(
                params.moduleId,
                params.duration,
                params.manifestUrl,
                childFragmentManager,
                params.moduleItemViewType,
                params.downloadList
            )
        }
    }

    /**
     * The data must be a Lesson; the adapter marks it selected, a lesson with reminderFlag set
     * also shows the join toast, and the lesson analytics are tracked in every case.
     */
    private fun onScheduleSuccess(lesson: Any?) {
        if (lesson != null) {
            val requestedLesson = lesson as Lesson
            adapter.onLessonSelected(requestedLesson)
            if (requestedLesson.reminderFlag) {
                CustomToast().show(
                    requireContext(),
                    requireContext().getString(ResR.string.masterclass_join_toast_msg),
                    null
                )
            }
            viewModel.trackLessonAnalytics(requireContext(), requestedLesson)
        }
    }

    /**
     * Besides showing the launcher, records its visibility in preferences and tags the user with
     * the current screen name.
     */
    private fun showIntercomLauncher() {
        if (intercomEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
            Intercom.client().setBottomPadding(180)
            MySharedPreferences.setIntercomVisible(true)
            val attributes = UserAttributes.Builder()
                .withCustomAttribute("currentScreenName", "Acme Select").build()
            Intercom.client().updateUser(attributes)
        }
    }

    /**
     * Hides the launcher and records that it is hidden; does nothing when Intercom is disabled.
     */
    private fun hideIntercomLauncher() {
        if (intercomEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
            MySharedPreferences.setIntercomVisible(false)
        }
    }

    /**
     * Removes every key in the file and writes synchronously with commit, so the file is empty
     * when the call returns.
     */
    private fun clearLocalSharedPref() {
        localSharedPref.edit().clear().commit()
    }

    /**
     * Edits viewModel.displayItems in place and resubmits it. Without a header, the header goes in
     * front of the first GenericModel and the live card after it: with [A, G, B], G at index 1,
     * you get [A, H, G] and then [A, H, G, C, B]. With a header, the item after the first
     * GenericModel is replaced. The returned list is an unchanged copy of the argument.
     */
    private fun addLiveCoursesCard(
        list: List<Any>,
        headerCard: MasterclassItem<Any>
    ): MutableList<Any> {
        val tempList = list.toMutableList()
        val data = viewModel.displayItems
        // The flag is recomputed from the data each time, so a header already in the list is never
        // added twice.
        hasCardHeader = data.any { it is SectionLabelName }
        for ((i, cardModel) in data.withIndex()) {
            if (cardModel is GenericModel) {
                if (!hasCardHeader) {
                    data.add(i, createHeaderCard())
                    data.add(i + 2, headerCard)
                    hasCardHeader = true
                } else {
                    data[i + 1] = headerCard
                }
                // The loop stops right after the first GenericModel, so it never runs on over the
                // list it has just changed.
                break
            }
        }

        onTbSelectSuccess(viewModel.displayItems)
        return tempList
    }

    /**
     * Initialises the tracker from the remote init config only if nobody has done it yet.
     */
    private fun initAnalyticsTracker() {
        val analytics = AnalyticsTracker
        if (!analytics.isInitialized()) {
            analytics.init(RemoteConfigManager.getInstance().getInitConfig())
        }
    }

    /**
     * Only true opens the schedule dialog; false does nothing.
     */
    private fun onShowSchedules(booleanValue: Boolean) {
        if (booleanValue) ScheduleDialog.show(childFragmentManager)
    }

    /**
     * Without a network nothing happens and no message is shown; otherwise search opens with a
     * fade transition and the screen name "select_page".
     */
    private fun openSearch() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val params = SearchActivityParams()
            params.screenName = "select_page"
            AnalyticsTracker.startActivity(Pair(requireContext(), params))
            requireActivity().overridePendingTransition(ResR.anim.fade_in, ResR.anim.fade_out)
        }
    }

    /**
     * Sends two events for every view creation: a screen visit and a course-list view.
     */
    private fun postScreenVisitEvents() {
        val visitAttributes = ScreenVisitAttributes().apply {
            screen = "SelectCourseGlobal"
            screenPath = "SelectCourseGlobal"
        }
        Analytics.trackEvent(SelectScreenVisitEvent(visitAttributes), context)
        val listAttributes = CourseListAttributes().apply {
            isSelectScreen = true
            screen = "SelectCoursesGlobal"
            productType = "SelectCourse"
        }
        Analytics.trackEvent(CourseListViewedEvent(listAttributes), requireContext())
    }

    /**
     * With mainScreen "c1" and entityScreen "SelectCourseInternal", screenPath becomes
     * "SelectCourseGlobal~c1" and clickPath "SelectCourseInternal~c1".
     */
    private fun getCourseViewEvent(
        mainScreen: String?,
        categoryClick: String?,
        entityScreen: String?,
        entityClick: String?
    ): SelectCourseViewEvent {
        return SelectCourseViewEvent().apply {
            screen = "SelectCourseGlobal"
            screenPath = "SelectCourseGlobal~$mainScreen"
            clickText = entityClick
            clickScreen = entityScreen
            clickPath = "$entityScreen~$mainScreen"
        }
    }

    /**
     * Null product id or name leave those attributes at their defaults; productName is set before
     * screen is built, so a name "Maths" gives "Specific Select Course Internal - Maths".
     */
    private fun postVideoDownloadedEvent(
        moduleId: String,
        moduleName: String,
        productId: String?,
        productName: String?
    ) {
        Analytics.trackEvent(
            VideoDownloadedEvent(VideoDownloadedEventAttributes().apply {
                productId?.let {
                    this.productId = it
                }
                type = "Paid"
                entityId = moduleId
                productName?.let {
                    this.productName = it
                }
                screen =
                    "Specific Select Course Internal - ${this.productName}"
                productType = "SelectCourse"
                // The module name is used both as click text and as entity name.
                moduleName.let {
                    clickText = it
                    entityName = it
                }
            }),
            context
        )
    }

    /**
     * The result reaches onTbSelectResult through dailyScheduleResult, with Loading first showing
     * the spinner.
     */
    private fun fetchData() {
        viewModel.fetchTbSelectData()
    }

    /**
     * Reads the student id from preferences and marks the referral as shown, so the scroll
     * listener does not send the event again.
     */
    private fun postReferralVisitEvent() {
        val refParams = ReferralEventAttributes()
        val sid = MySharedPreferences.getStudent()._id
        refParams.sid = sid
        refParams.pageType = "select"
        refParams.client = "tbApp"
        Analytics.trackEvent(ReferralVisitEvent(refParams), context)
        referralShown = true
    }

    /**
     * Skill-course screens never ask for the coming-soon flag.
     */
    private fun refreshComingSoon() {
        if (!skillCourse) viewModel.refreshShowComingSoon()
    }

    /**
     * Looks up the list again on every scroll and sends the referral visit once the last fully
     * laid-out visible row reaches referralPosition.
     */
    private fun handleRVScroll() {
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv)
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager =
                        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).layoutManager
                            as LinearLayoutManager
                    if (layoutManager.findLastVisibleItemPosition() == referralPosition && !referralShown) {
                        postReferralVisitEvent()
                    }
                }
            })
    }

    /**
     * Public entry for the retry buttons; repeats the initial data request.
     */
    fun retry() {
        viewModel.fetchTbSelectData()
    }

    /**
     * Permission-denied and never-ask-again callbacks for file downloads, both delegated to
     * FileDownloadHelper.
     */
    fun downloadFileDenied() {
        FileDownloadHelper.onPermissionDenied(requireContext())
    }

    fun downloadFileNeverAskAgain() {
        FileDownloadHelper.onNeverAskAgain(requireContext())
    }

    /**
     * Requires courseId and moduleId in selvoLiaLiveData; the !! throws NullPointerException if
     * either is missing. Setting secondCourseId makes the next onResume refresh only that course.
     */
    private fun onModuleClicked(type: Any?) {
        val courseId = viewModel.selvoLiaLiveData.courseId!!
        secondCourseId = viewModel.selvoLiaLiveData.secondCourseId
        val moduleId = viewModel.selvoLiaLiveData.moduleId!!
        // Stores the pair as "course_module", for example "c1_m7" for course c1 and module m7.
        saveModuleId("${courseId}_$moduleId")
        // Clicks that come from course cards open the course screen as well, before the
        // section-specific screen below, so two activities can be started for one click.
        if (viewModel.selvoLiaLiveData.isFromCourseCards) {
            val selvoLiaBundle = SelvoLiaBundle(
                viewModel.selvoLiaLiveData.courseId!!,
                viewModel.selvoLiaLiveData.courseName
            )
            selvoLiaBundle.isSkillCourse = skillCourse
            AnalyticsTracker.startActivity(Pair(requireContext(), selvoLiaBundle))
        }
        // The four video-like sections open the same video screen with the same parameters.
        when (type) {
            ModuleSections.VIDEO -> {
                val params = CourseVideoActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.isSkillCourse = skillCourse
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            ModuleSections.BP_VIDEO -> {
                val params = CourseVideoActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.isSkillCourse = skillCourse
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            ModuleSections.LIVE -> {
                val params = CourseVideoActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.isSkillCourse = skillCourse
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            ModuleSections.LEARN -> {
                val params = CourseVideoActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.isSkillCourse = skillCourse
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            // Needs module name and course name as well; a null in either throws at the !!.
            ModuleSections.LIVE_COURSE_NOTES -> {
                val moduleParams = IxbeVexNotesActivityParams()
                moduleParams.moduleName = viewModel.selvoLiaLiveData.moduleName!!
                moduleParams.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                moduleParams.courseName = viewModel.selvoLiaLiveData.courseName!!
                moduleParams.isModuleAvailable =
                    viewModel.selvoLiaLiveData.isActive
                moduleParams.courseId = viewModel.selvoLiaLiveData.courseId!!

                AnalyticsTracker.startActivity(Pair(requireContext(), moduleParams))
            }
            // The practice analysis screen gets only the module id.
            ModuleSections.BP_PRACTICE -> {
                val params = TestAnalysisActivityParams()
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            // Notes and practice open the same questions screen with the same parameters and
            // screen name.
            ModuleSections.NOTES -> {
                val params = TestQuestionsActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.screenName = "Live Courses Notes"
                params.isModuleAvailable = viewModel.selvoLiaLiveData.isActive
                params.isFromPremiumCourse = true
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            ModuleSections.PRACTICE -> {
                val params = TestQuestionsActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.screenName = "Live Courses Notes"
                params.isModuleAvailable = viewModel.selvoLiaLiveData.isActive
                params.isFromPremiumCourse = true
                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            // A missing module name becomes an empty string instead of throwing.
            ModuleSections.QUIZ -> {
                val params = DailyQuizAnalysisActivityParams()
                params.courseId = viewModel.selvoLiaLiveData.courseId!!
                params.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                params.screenName = "Live Courses"
                params.isFromPremiumCourse = true
                params.instanceFrom = "from_select_landing"
                params.moduleName = viewModel.selvoLiaLiveData.moduleName ?: ""

                AnalyticsTracker.startActivity(Pair(requireContext(), params))
            }
            // Unlike LIVE_QUIZ, the attempt screen also gets the course name and the landing
            // source, but not the second course id.
            ModuleSections.ATTEMPT -> {
                val dailyQuizParams = DailyQuizAttemptActivityParams()
                dailyQuizParams.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                dailyQuizParams.courseId = viewModel.selvoLiaLiveData.courseId!!
                dailyQuizParams.courseName = viewModel.selvoLiaLiveData.courseName!!
                dailyQuizParams.screenName = "Quiz Analysis"
                dailyQuizParams.isModuleAvailable =
                    viewModel.selvoLiaLiveData.isActive
                dailyQuizParams.isFromPremiumCourse = true
                dailyQuizParams.instanceFrom = "from_select_landing"

                AnalyticsTracker.startActivity(Pair(requireContext(), dailyQuizParams))
            }
            ModuleSections.LIVE_QUIZ -> {
                val dailyQuizParams = DailyQuizAttemptActivityParams()
                dailyQuizParams.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                dailyQuizParams.courseId = viewModel.selvoLiaLiveData.courseId!!
                dailyQuizParams.screenName = "Quiz Analysis"
                dailyQuizParams.isModuleAvailable =
                    viewModel.selvoLiaLiveData.isActive
                dailyQuizParams.secondCourseId =
                    viewModel.selvoLiaLiveData.secondCourseId
                dailyQuizParams.isFromPremiumCourse = true

                AnalyticsTracker.startActivity(Pair(requireContext(), dailyQuizParams))
            }
            // Skill practice sections go through onCytaNoModuleClicked, which checks the ids
            // instead of throwing.
            ModuleSections.PRACTICE_SKILL -> {
                onCytaNoModuleClicked(viewModel.selvoLiaLiveData)
            }
            ModuleSections.BP_PRACTICE_SKILL -> {
                onCytaNoModuleClicked(viewModel.selvoLiaLiveData)
            }
            // Nothing is launched for supplemental content, but the click event below is still
            // sent.
            ModuleSections.SUPPLEMENTAL -> {
            }
            ModuleSections.ASK_DOUBT -> {
                val lessonParams = LessonExploreActivityParams()
                lessonParams.moduleId = viewModel.selvoLiaLiveData.moduleId!!
                lessonParams.courseId = viewModel.selvoLiaLiveData.courseId!!
                lessonParams.isSkillCourse = skillCourse

                AnalyticsTracker.startActivity(Pair(requireContext(), lessonParams))
            }
        }

        // A null course name or module name turns into the text "null" through toString().
        val courseViewEvent =
            getCourseViewEvent(
                courseId,
                viewModel.selvoLiaLiveData.courseName.toString(),
                "SelectCourseInternal",
                viewModel.selvoLiaLiveData.moduleName.toString()
            )
        Analytics.trackEvent(SelectScreenClickEvent(courseViewEvent), context)
    }

    /**
     * Launches the practice screen only when both ids are present; the visit event is sent either
     * way, and the course name must be non-null or !! throws.
     */
    private fun onCytaNoModuleClicked(
        selvoLiaModuleBundle: SelvoLiaModuleBundle
    ) {
        val moduleId = selvoLiaModuleBundle.moduleId
        val courseId = selvoLiaModuleBundle.courseId
        if (moduleId != null && courseId != null) {
            val cpBundle = CytaNoBundle(courseId, moduleId)
            // Inactive modules open with availability switched off.
            if (!selvoLiaModuleBundle.isActive) {
                cpBundle.isModuleAvailable = false
            }
            cpBundle.courseName = viewModel.selvoLiaLiveData.courseName!!
            AnalyticsTracker.startActivity(Pair(requireContext(), cpBundle))
        }
        val courseViewEvent =
            ScreenVisitAttributes().apply {
                screen = "SelectCourseEntity"
                // For course c1 and module m7 the path reads
                // "SelectCourseEntity~c1~practice~notDemo~m7".
                screenPath =
                    "SelectCourseEntity~" +
                        viewModel.selvoLiaLiveData.courseId +
                        "~practice~notDemo~" +
                        viewModel.selvoLiaLiveData.moduleId
            }
        Analytics.trackEvent(SelectScreenVisitEvent(courseViewEvent), context)
    }

    /**
     * Shows only the no-network container, fades it in and shows the no-network message; no error
     * analytics are sent.
     */
    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.fadeIn(
            view?.findViewById<View>(UiR.id.empty_state_no_network_container)
        )
        MessageHelper.showMessage(requireContext(), getString(ResR.string.network_not_found))
    }

    /**
     * Shows only the error container with a message derived from the error, then reports the error
     * to analytics.
     */
    private fun onServerError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.fadeIn(view?.findViewById<View>(UiR.id.empty_state_error_container))
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), error)
        MessageHelper.showMessage(
            requireContext(),
            errorMessage
        )
        postServerError(error)
    }

    /**
     * Reveals the list and hides every overlay; the inverse of showLoading.
     */
    private fun hideLoading() {
        requireView().findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        requireView().findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        requireView().findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).visibility = View.VISIBLE
    }

    /**
     * Routes the payment start result; only success does anything.
     */
    private fun onStartInstalmentPaymentOfCourse(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> {
                onStartInstalmentPaymentOfCourseLoading()
            }
            is RequestResult.Success -> {
                onStartInstalmentPaymentOfCourseSuccess(result)
            }
            is RequestResult.Error -> {
                onStartInstalmentPaymentOfCourseError()
            }
        }
    }

    private fun onStartInstalmentPaymentOfCourseLoading() {
    }

    /**
     * Data that is not a CourseResponse is ignored; otherwise the item id and type are filled in
     * before the response is handed to the host, which must be a BasePaymentActivity.
     */
    private fun onStartInstalmentPaymentOfCourseSuccess(startPaymentSuccess: RequestResult.Success<Any>) {
        val courseResponse = startPaymentSuccess.data as? CourseResponse
        courseResponse?.let {
            courseResponse.itemId = courseResponse.data.product.id
            courseResponse.itemType = "selectCourse"
            (activity as BasePaymentActivity).startPayment(it)
        }
    }

    private fun onStartInstalmentPaymentOfCourseError() {
    }

    /**
     * For HttpException the HTTP status is recorded, or -1 when there is no raw response; other
     * errors keep the default code and api.
     */
    private fun postServerError(error: Throwable) {
        val params = ErrorStateEventAttributes()

        params.screen = Analytics.getCurrentScreenName()

        params.errorMsg = NetworkUtils.getErrorMessage(context, error)

        params.fileLineNo = getFileLineNo()

        params.setConstantAttributes(requireContext())

        if (error is HttpException) {
            error.response()?.raw()?.let {
                params.errorCode = it.code
            } ?: run { params.errorCode = -1 }
            // With no raw response the chain yields null, and toString() stores the text "null".
            params.api = error.response()?.raw()?.request?.url?.toUrl().toString()
        }

        postErrorEvent(params, error)
    }

    /**
     * Network availability at the moment of the error decides which empty state is shown.
     */
    private fun onError(error: Throwable) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    /**
     * A success must carry a List; its items become the adapter content.
     */
    private fun onTbSelectResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Success -> onTbSelectSuccess(result.data as List<Any>)
            is RequestResult.Loading -> onTbSelectLoading()
            is RequestResult.Error -> onError(result.throwable)
            else -> {}
        }
    }

    private fun onTbSelectLoading() {
        showLoading()
    }

    /**
     * Clearing the recycled view pool keeps old view holders from being reused for the new cards,
     * and notifyDataSetChanged rebinds every row after the submit.
     */
    private fun onTbSelectSuccess(dataList: List<Any>) {
        hideLoading()
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).recycledViewPool.clear()
        listLoaded = true
        adapter.submitList(dataList)
        adapter.notifyDataSetChanged()
        viewModel.updateCategoryFromData(viewModel.displayItems)
        // With a referral card at index 4, referralPosition becomes 4; with none, the previous
        // value stays.
        for ((index, cardModel) in dataList.withIndex()) {
            if (cardModel is ReferralCardResponse) {
                referralPosition = index
                break
            }
        }
    }

    /**
     * For every live coaching card, finds the entry whose id equals secondCourseId and replaces
     * the whole card when the entry at the same index in the new data differs.
     */
    private fun updateLiveCoachingCard(data: LiveCoachingCardData?) {
        adapter.currentList?.forEachIndexed { i, genericModel ->
            if (genericModel is LiveCoachingCardData && data != null) {
                genericModel.liveCoaching.forEachIndexed { index, liveCoaching ->
                    if (liveCoaching.id == secondCourseId) {
                        if (liveCoaching != data.liveCoaching[index]) {
                            (adapter.currentList as MutableList<Any>)[i] = data
                            adapter.submitList(adapter.currentList)
                            adapter.notifyItemChanged(i)
                        }
                        // This returns from the inner lambda only, so the scan goes on with the
                        // next entry and the next row.
                        return@forEachIndexed
                    }
                }
            }
        }
    }

    /**
     * Count errors are only printed; the badge keeps its last value.
     */
    private fun onNotificationResult(requestResult: RequestResult<Any>) {
        when (requestResult) {
            is RequestResult.Loading -> {}
            is RequestResult.Success -> onNotificationCountSuccess(requestResult.data as NotificationCountResponse)
            is RequestResult.Error -> requestResult.throwable.printStackTrace()
        }
    }

    /**
     * Stores the unseen count, sends the notification event when it is above zero, and invalidates
     * the menu so onPrepareOptionsMenu redraws the badge.
     */
    private fun onNotificationCountSuccess(notificationCountResponse: NotificationCountResponse) {
        hideLoading()
        notificationCountResponse.data?.let { data ->
            setNotificationCount(data.unseen)
            if (getNotificationCount() > 0) {
                postNotificationCountEvent()
            }

            // requireActivity throws IllegalStateException when the fragment is detached; the
            // catch keeps that from crashing a late callback.
            try {
                requireActivity().invalidateOptionsMenu()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lesson scheduling errors show a generic server-error toast; loading results do nothing.
     */
    fun onScheduleResult(requestResult: RequestResult<Lesson>) {
        when (requestResult) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> {
                onScheduleSuccess(requestResult.data)
            }
            is RequestResult.Error -> {
                ToastUtils.showToast(
                    requireContext(),
                    getString(ResR.string.server_error)
                )
            }
        }
    }

    /**
     * Hides the list and both error states and shows the progress container.
     */
    private fun showLoading() {
        requireView().findViewById<RecyclerView>(SelectR.id.tbSelectRv).visibility = View.GONE
        requireView().findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        requireView().findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        requireView().findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Setting the value to null and then back makes the category observers run even though the
     * value has not changed; submitSuperGroup skips the null. Without a selected category, one is
     * derived from the held items when there are any.
     */
    fun refreshData() {
        if (viewModel == null) return
        val categoryLiveData = viewModel.selectedCategory
        if (categoryLiveData.value != null) {
            val selectedCategory = categoryLiveData.value
            categoryLiveData.value = null
            categoryLiveData.value = selectedCategory
        } else {
            if (!viewModel.displayItems.isNullOrEmpty()) viewModel.updateCategoryFromData(
                viewModel.displayItems
            )
        }
    }

    companion object {
        private val TAG = SelectFragment::class.java.name
        /**
         * Private preferences file holding the last opened course-module pair.
         */
        private const val PREF_FILE_NAME = "tbselect_local_shared_pref"
        val PREF_MODULE_ID_KEY = "pref_module_id"
        /**
         * Static, so it outlives any one fragment and is shared by every instance; saveModuleId
         * and getSavedModuleId check that it has been assigned.
         */
        lateinit var localSharedPref: SharedPreferences

        @JvmOverloads
        fun newInstance(showToolbar: Boolean = false, skillCourse: Boolean = false): SelectFragment {
            return SelectFragment().apply {
                setShowToolbar(showToolbar)
                setSkillCourse(skillCourse)
            }
        }

        /**
         * Returns false when the preferences have not been set up yet; otherwise returns whether
         * the synchronous commit succeeded.
         */
        fun saveModuleId(moduleId: String): Boolean {
            if (::localSharedPref.isInitialized) {
                val editor = localSharedPref.edit()
                editor.putString(PREF_MODULE_ID_KEY, moduleId)
                return editor.commit()
            }
            return false
        }

        /**
         * Returns "" when nothing is saved and null when the preferences have not been set up yet.
         */
        fun getSavedModuleId(): String? {
            if (::localSharedPref.isInitialized) {
                return localSharedPref.getString(PREF_MODULE_ID_KEY, "")
            }
            return null
        }
    }

    /**
     * Sends an explore click with the given category and text.
     */
    fun postExploreClickEvent(category: String, clickText: String) {
        val attributes = ClickAnalyticsEvent().apply {
            this.clickText = clickText
            this.category = category
        }
        Analytics.trackEvent(SelectExploreActivityEvent(attributes), context)
    }

    /**
     * Sends the unseen count as text.
     */
    private fun postNotificationCountEvent() {
        val analyticsEventAttributes = NotificationReceivedEventAttributes().apply {
            screen = "Acme Select"
            unseenCount = notificationCount.toString()
        }
        Analytics.trackEvent(NotificationReceivedEvent(analyticsEventAttributes), context)
    }

    fun isSkillCourse(): Boolean {
        return skillCourse
    }

    /**
     * Must be called before onViewCreated, because the repositories, adapter and item decoration
     * read the flag only once, when they are built.
     */
    fun setSkillCourse(skillCourse: Boolean) {
        this.skillCourse = skillCourse
    }

    fun getViewModel(): TestBookSelectViewModel {
        return viewModel
    }

    /**
     * Replaces the view model the observers read from; observers registered on the earlier
     * instance stay attached to it.
     */
    fun setViewModel(value: TestBookSelectViewModel) {
        viewModel = value
    }

    fun getNotificationCount(): Int {
        return notificationCount
    }

    /**
     * Only stores the value; the badge changes only after the menu is invalidated.
     */
    fun setNotificationCount(value: Int) {
        notificationCount = value
    }

    fun setShowToolbar(value: Boolean) {
        showToolbar = value
    }

    fun getPeltedorViewModel(): PeltedorViewModel {
        return peltedorViewModel
    }

    fun setPeltedorViewModel(value: PeltedorViewModel) {
        peltedorViewModel = value
    }

    fun setAdapter(value: SelectPageAdapter) {
        adapter = value
    }

    /**
     * Also receives the view-all event this fragment posts itself, and sends it on as an explore
     * click.
     */
    fun onEventMainThread(selectExploreEvent: SelectExploreEvent) {
        postExploreClickEvent(
            selectExploreEvent.category,
            selectExploreEvent.clickText
        )
    }
}
