/*
 * Shows the dashboard of a purchased course as a RecyclerView list and routes taps on its items to
 * the matching video, notes, test, quiz, practice or lesson screen. Loading starts in onResume
 * through getSelvoLiaDashboard, which picks the skill-course path (DashboardAdapter) or the other
 * path (SelvoLiaDashboardAdapter) from the is_skill_course argument. Results arrive as
 * RequestResult values through LiveData observers registered in initViewModelObservers, and those
 * observers switch between loading, error and list views. Most view models are scoped to the host
 * activity and shared with other screens, while the download and checkout models belong to this
 * fragment alone. The fragment also runs a checkout strip with coupon handling and payment
 * hand-off, a continue-where-you-left card, file and video download prompts and analytics events,
 * and init must wire view models, adapters and observers in that order before any data arrives.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoDownloadedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.VideoDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseModuleEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.ReferralVisitEvent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListActivity
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModelFactory
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivity
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.SectionItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.viewType.LearningPassViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType
import com.dornerio.tbapp.models.viewType.VideoDownloadDialogParams
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.applyCoupon.CouponCodeApplyDialogFragment
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.ui.R as UiR
import app.coupon.CouponSelectionViewModel
import app.course.checkout.CourseDetailsCheckoutViewModel as CourseCheckoutViewModel
import app.course.checkout.CourseCheckoutViewModelFactory
import selvolia.SelvoLiaViewModel as PurchasedCourseViewModel
import app.common.FileDownloadHelper
import app.common.ViewUtils
import app.common.ToastUtils
import utils.setOnDebouncedClickListener
import app.viewmodel.EmiAccessViewModel
import emiaccess.EmiAccessBottomSheet
import app.viewmodel2.ViewModelFactory
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import modules.ModuleTypes
import app.video.VideoDownloadManager
import app.licenseexpiry.LicenseExpiryBottomSheet
import eventattributes.SelectClickEventAttributes
import eventattributes.SelectVisitEventAttributes
import instalment.InstalmentMapper
import app.ui.messages.FunctionObserver
import dashboard.adapter.DashboardAdapter
import dashboard.adapter.DashboardItemDecoration
import livedata.toSingleEvent
import logging.AppLogger
import java.util.Date
import kotlinx.android.synthetic.main.purchased_course_dashboard_fragment.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import retrofit2.HttpException

/**
 * The RuntimePermissions annotation makes the PermissionsDispatcher processor generate
 * SelvoLiaDashboardFragmentPermissionsDispatcher, which onFileDownload and
 * onRequestPermissionsResult call; the NeedsPermission, OnPermissionDenied and OnNeverAskAgain
 * methods near the end are its callbacks and list the same four permissions.
 */
@RuntimePermissions
class SelvoLiaDashboardFragment : BaseFragment() {
    /**
     * Section passed to every module screen opened from here; initialiseSectionId fills it from
     * the first suitable dashboard item for non-skill courses, initSectionIdForSkillCourse fills
     * it from next-activity data for skill courses, and it stays null until one of them runs.
     */
    private var sectionId: String? = null

    /**
     * Always written together with sectionId by the same helpers, so the pair describes one
     * section; for a SectionItemViewType it holds the item's title.
     */
    private var sectionName: String? = null

    /**
     * Label of the module kind clicked most recently, such as "quiz" or "notes". Click branches
     * set it before the Select click event is built, because getSelectScreenClickEventAttributes
     * puts it into the click id; branches that set nothing, like the ValneTro one, leave the
     * previous label in place.
     */
    private var moduleType: String = ""

    /**
     * Copy of the last successful dashboard list, cleared and refilled by
     * ongetSelvoLiaDashboardItemsSuccess; postVideoDownloadEvent searches it for the downloaded
     * module's target. setResult swaps in another list object, which later loads then clear and
     * refill.
     */
    private var result: MutableList<Any> = ArrayList()

    /**
     * Read and written only through getLanguageInfo and setLanguageInfo in this class.
     */
    private var languageInfo: List<String> = ArrayList()

    /**
     * Set by pushReferralVisitEvent and never reset, so the referral visit event goes out at most
     * once per fragment instance, even when the view is recreated.
     */
    private var firedOnce: Boolean = false

    /**
     * Adapter position of the referral card, written whenever a list is submitted; it starts at 0
     * and keeps its last value when a new list holds no referral card.
     */
    private var referralCardposition: Int = 0

    /**
     * Activity-scoped dashboard model: it loads the lists, holds the clicked module in
     * selvoLiaLiveData and publishes the click, section, license and list events observed below.
     */
    private lateinit var viewModel: SelvoLiaDashboardViewModel

    /**
     * Activity-scoped purchased-course model shared with the host; it supplies
     * courseAccessResponse, next-activity data and instalment state, and receives the ValneTro
     * dialog and schedule CTA signals.
     */
    private lateinit var selvoLiaViewModel: PurchasedCourseViewModel

    /**
     * Scoped to this fragment, unlike the dashboard model; its refresh, progress and dialog
     * LiveData are observed below, and the non-skill adapter receives it too.
     */
    private lateinit var videoDownloadViewModel: VideoDownloadViewModel

    /**
     * Fragment-scoped checkout model behind the checkout strip: getCourseDetails fills the prices,
     * the buy button calls applyCouponCode, and the courseResponseLiveData observer hands the
     * result to payment.
     */
    private lateinit var courseDetailsCheckoutViewModel: CourseCheckoutViewModel

    /**
     * Activity-scoped coupon model; its couponResponse, selectedCoupon and clearedResponse streams
     * drive the applied-coupon views and the price shown.
     */
    private lateinit var couponSharedViewModel: CouponSelectionViewModel

    /**
     * Activity-scoped schedule model; it is handed to the non-skill adapter, and its section
     * clicks open the module list only for skill courses.
     */
    private lateinit var selvoLiaScheduleViewModel: SelvoLiaScheduleViewModel

    /**
     * Activity-scoped and built through ViewModelFactory with this fragment's resources; both
     * adapters receive it, onModuleClicked checks isEmiAccessGranted on it, and its paymentResult
     * starts instalment payment.
     */
    private lateinit var emiAccessSharedViewModel: EmiAccessViewModel

    /**
     * Adapter for non-skill courses; it is created only in the non-skill branch of initAdapter, so
     * for skill courses it stays uninitialised and isAdapterInitialised treats the list as empty.
     */
    lateinit var adapter: SelvoLiaDashboardAdapter

    private var isSkillCourse: Boolean = true

    /**
     * Adapter for skill courses, created only when skillCourseKey is true; the select-dashboard
     * success path and the skill branches submit to it directly, so those paths need that flag
     * set.
     */
    private lateinit var newAdapter: DashboardAdapter

    /**
     * Only inflates the layout; all wiring waits for onViewCreated, because the synthetic view
     * references used by init need the inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.purchased_course_dashboard_fragment, container, false)
    }

    /**
     * Runs init once per view creation; the data itself is requested later from onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * Order matters: the adapters take the view models as constructor arguments, the scroll
     * listener casts the layout manager that initAdapter sets, and the observers submit lists to
     * adapters that must already exist. No request is made here; onResume calls
     * getSelvoLiaDashboard after this has run.
     */
    private fun init() {
        initViewModels()
        initViews()
        initAdapter()
        handleRVScroll()
        initViewModelObservers()
        registerListeners()
    }

    /**
     * Checks on every scroll whether the last visible item sits at referralCardposition; the
     * layout manager is cast to LinearLayoutManager, which both branches of initAdapter set, so
     * this must run after initAdapter.
     */
    private fun handleRVScroll() {
        purchased_course_dashboard_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fire the referral visit event once, when the referral card reaches this position
                if ((purchased_course_dashboard_rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == referralCardposition && !firedOnce) {
                    // pushReferralVisitEvent sets firedOnce, so later scrolls past the same
                    // position send nothing more.
                    pushReferralVisitEvent(coursePremiumInfo)
                }
            }
        })
    }

    /**
     * Activity scope (requireActivity) shares one instance with other fragments of the same host
     * and outlives this fragment's view; fragment scope (this) keeps the download and checkout
     * models to this fragment. A ViewModelProvider uses its factory only when no instance exists
     * yet in that scope, so the resources passed here matter only for the first creator.
     */
    private fun initViewModels() {
        viewModel = ViewModelProviders.of(requireActivity(), SelvoLiaDashboardViewModelFactory(this.resources)).get(SelvoLiaDashboardViewModel::class.java)
        selvoLiaViewModel = ViewModelProviders.of(this.requireActivity()).get(PurchasedCourseViewModel::class.java)
        videoDownloadViewModel = ViewModelProviders.of(this, VideoDownloadViewModelFactory(TBApplication.getInstance())).get(VideoDownloadViewModel::class.java)
        courseDetailsCheckoutViewModel = ViewModelProviders.of(this, CourseCheckoutViewModelFactory()).get(CourseCheckoutViewModel::class.java)
        couponSharedViewModel = ViewModelProviders.of(requireActivity()).get(CouponSelectionViewModel::class.java)
        selvoLiaScheduleViewModel = ViewModelProviders.of(requireActivity(), SelvoLiaScheduleViewModelFactory(resources)).get(SelvoLiaScheduleViewModel::class.java)
        emiAccessSharedViewModel = ViewModelProvider(requireActivity(), ViewModelFactory(EmiAccessViewModel::class) { EmiAccessViewModel(this.resources) }).get(EmiAccessViewModel::class.java)
    }

    /**
     * Both empty-state containers hold a view with the same retry id, and each one re-runs
     * getSelvoLiaDashboard; a missing container or button is skipped through the safe calls.
     */
    private fun initViews() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.let { container ->
            container.findViewById<TextView>(R.id.retry)?.setOnClickListener { retry() }
        }
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.let { container ->
            container.findViewById<TextView>(R.id.retry)?.setOnClickListener { retry() }
        }
    }

    /**
     * Returns true when the non-skill adapter is missing or has no items, which is when loading
     * and error views may replace the list. For skill courses only newAdapter is built, so this
     * returns true on every call.
     */
    private fun isAdapterInitialised(): Boolean {
        return (!::adapter.isInitialized || adapter.itemCount == 0)
    }

    /**
     * Requests the dashboard on each resume or retry. Skill courses call viewModel.initGetData
     * with flags derived from the current courseAccessResponse value, or fixed defaults while that
     * value is still null; other courses pass the response, possibly null, to
     * viewModel.getSelvoLiaDashboard.
     */
    private fun getSelvoLiaDashboard() {
        val isSkill = skillCourseKey
        if (isSkill) {
            val courseAccessResponse = selvoLiaViewModel.courseAccessResponse.value
            if (courseAccessResponse != null) {
                val lastEnrolDate = courseAccessResponse.data?.lastEnrolDate
                val responseClassFrom = courseAccessResponse.data?.classFrom

                // Holds whether enrolledOn parses as a server date; an invalid date sends the next
                // step to its true branch.
                val isClassFromAvalaible = DateUtils.isValidServerDate(courseAccessResponse.data.enrolledOn)
                // Whole days since enrolment: the millisecond difference is divided by 86,400,000
                // (1000*60*60*24) and truncated. Enrolled 10 days ago gives 10 >= 7, true; 6.9
                // days ago gives 6, false; an invalid enrolledOn gives true.
                val shouldCheckCriticalPeriod =
                    if (isClassFromAvalaible) {
                        ((Date().time - DateUtils.parseServerDate(courseAccessResponse.data.enrolledOn).time) / (1000 * 60 * 60 * 24)) >= 7
                    } else {
                        true

                    }
                // True when lastEnrolDate is a valid server date and DateUtils.compareDates of it
                // against now returns anything other than -1; a null, empty or invalid date gives
                // false.
                val isLastEnrolledInFuture =
                    if (lastEnrolDate.isNullOrEmpty().not() &&
                        DateUtils.isValidServerDate(lastEnrolDate)
                    ) {
                        DateUtils.compareDates(DateUtils.parseServerDate(lastEnrolDate), Date()) != -1
                    } else {
                        false
                    }
                // True when DateUtils.compareDates of classFrom against now returns -1; a null,
                // empty or invalid classFrom also gives true, the same value used below when there
                // is no access response.
                val isClassFromInPast =
                    if (responseClassFrom.isNullOrEmpty().not() &&
                        DateUtils.isValidServerDate(responseClassFrom)
                    ) {
                        DateUtils.compareDates(DateUtils.parseServerDate(responseClassFrom), Date()) == -1
                    } else {
                        true
                    }
                // A missing classFrom is passed as an empty string, and the last argument is
                // always true on this path.
                viewModel.initGetData(
                    courseId,
                    courseName,
                    isClassFromInPast,
                    responseClassFrom.orEmpty(),
                    isLastEnrolledInFuture,
                    shouldCheckCriticalPeriod,
                    true
                )
            } else {
                // Without an access response the defaults match the missing-data cases above:
                // class start counted as past, no class date, no future enrol date, and the
                // critical period to be checked.
                viewModel.initGetData(
                    courseId,
                    courseName,
                    true,
                    "",
                    false,
                    true,
                    true
                )
            }
        } else {
            // Non-skill path; the access response may still be null here and is passed on as it
            // is.
            viewModel.getSelvoLiaDashboard(
                courseId,
                courseName,
                coursePremiumInfo,
                selvoLiaViewModel.courseAccessResponse.value
            )
        }
    }

    /**
     * Null module or course ids become empty strings; the type comes from the caller, which passes
     * "Video" for a reminder tap.
     */
    private fun getRegisterModuleBody(selvoLiaModuleBundle: SelvoLiaModuleBundle, type: String): RegisterModuleBody {
        return RegisterModuleBody(
            selvoLiaModuleBundle.moduleId ?: "",
            type,
            selvoLiaModuleBundle.courseId ?: ""
        )
    }

    // Caller location as "Class.method():line" for error reports
    private fun getFileLineNo(): String {
        // Reads frame 3 of the current thread's stack trace, so the reported caller depends on how
        // many calls lie between here and the code of interest; wrapping getFileLineNo or
        // postServerError in another method shifts which frame gets named.
        val fullClassName = Thread.currentThread().stackTrace[3].className
        // Keeps only the simple class name: "a.b.Foo" becomes "Foo", and a name with no dot stays
        // whole because lastIndexOf returns -1 and the substring starts at 0.
        val className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNumber = Thread.currentThread().stackTrace[3].lineNumber
        return "$className.$methodName():$lineNumber"
    }

    /**
     * A null or empty URL shows the file-not-available toast. Otherwise the generated dispatcher
     * requests the storage, internet and foreground-service permissions and then calls
     * downloadFile, downloadFileDenied or downloadFileNeverAskAgain depending on the answer.
     */
    private fun onFileDownload(fileUrl: String?, moduleTitle: String?) {
        if (!TextUtils.isEmpty(fileUrl))
            SelvoLiaDashboardFragmentPermissionsDispatcher.downloadFileWithPermissionCheck(
                this,
                fileUrl, moduleTitle
            )
        else Common.showToast(
            context,
            getString(R.string.file_not_available)
        )
    }

    /**
     * Looks up the module in result among video lesson, doubt class and live class items. Every
     * match overwrites target, so the last matching item wins, and with no match target keeps the
     * default of a fresh attributes object.
     */
    private fun postVideoDownloadEvent(moduleId: String, moduleName: String) {
        val videoDownloadedEventAttributes = VideoDownloadedEventAttributes()
        for(item in result) {
            when(item) {
                is VideoLessonItemViewType -> {
                    if (item.id.equals(moduleId)) {
                        videoDownloadedEventAttributes.target = item.target
                    }
                }
                is DoubtClassItemViewType -> {
                    if (item.id.equals(moduleId)) {
                        videoDownloadedEventAttributes.target = item.target
                    }
                }
                is LiveClassItemViewType ->
                    if(item.id.equals(moduleId)) {
                        videoDownloadedEventAttributes.target = item.target
                    }
            }
        }

        videoDownloadedEventAttributes.productId = courseId
        videoDownloadedEventAttributes.entityId = moduleId
        videoDownloadedEventAttributes.productName = courseName
        // Premium courses report as SelectCourse under the Select screen name, other courses as
        // LearnCourse; both screen names end with the course name.
        if (coursePremiumInfo) {
            videoDownloadedEventAttributes.productType = "SelectCourse"
            videoDownloadedEventAttributes.screen = "Specific Select Course Internal - $courseName"
        } else {
            videoDownloadedEventAttributes.productType = "LearnCourse"
            videoDownloadedEventAttributes.screen = "Specific Course Internal - $courseName"
        }
        videoDownloadedEventAttributes.type = "Paid"
        videoDownloadedEventAttributes.productName = courseName
        videoDownloadedEventAttributes.clickText = moduleName
        videoDownloadedEventAttributes.entityName = moduleName
        Analytics.trackEvent(VideoDownloadedEvent(videoDownloadedEventAttributes), context)
    }

    /**
     * Builds at most one adapter per instance through the isInitialized guards, so repeated calls
     * from submitAdapterList don't replace the adapter or add a second item decoration. Skill
     * courses get DashboardAdapter with DashboardItemDecoration; others get
     * SelvoLiaDashboardAdapter, which also receives the download and schedule models and the view
     * lifecycle owner.
     */
    private fun initAdapter() {
        val isSkill = skillCourseKey
        if (isSkill) {
            if (!::newAdapter.isInitialized) {
                newAdapter = DashboardAdapter(
                    requireContext(),
                    viewModel,
                    childFragmentManager,
                    emiAccessSharedViewModel
                )
                // Must stay a LinearLayoutManager, because handleRVScroll casts to it to read the
                // last visible position.
                purchased_course_dashboard_rv.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                purchased_course_dashboard_rv.adapter = newAdapter
                // The decoration is added inside the guard, so spacing is not stacked on later
                // calls; change animations are then turned off so rows rebound after a list update
                // don't cross-fade.
                purchased_course_dashboard_rv.addItemDecoration(
                    DashboardItemDecoration(
                        requireContext()
                    )
                )
                (purchased_course_dashboard_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        } else {
            if (!::adapter.isInitialized) {
                adapter = SelvoLiaDashboardAdapter(
                    coursePremiumInfo,
                    childFragmentManager,
                    requireContext(),
                    viewModel,
                    videoDownloadViewModel,
                    selvoLiaScheduleViewModel,
                    viewLifecycleOwner,
                    emiAccessSharedViewModel
                )
                // Same vertical layout as the skill branch, but without an item decoration.
                purchased_course_dashboard_rv.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                purchased_course_dashboard_rv.adapter = adapter
                (purchased_course_dashboard_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
    }


    /**
     * Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed and
     * is added again with the next view. The skill-only schedule observer depends on
     * skillCourseKey at the time of registration.
     */
    private fun initViewModelObservers() {
        // Non-null results go to ongetSelvoLiaDashboardItems, which switches on Loading, Success
        // and Error.
        viewModel.selvoLiaDashboardItems.observe(
            viewLifecycleOwner,
            Observer {
                it?.let { response ->
                    ongetSelvoLiaDashboardItems(response)
                }
            })

        // An empty list is ignored, so the adapter keeps its current rows; any other list goes to
        // whichever adapter matches skillCourseKey.
        viewModel.onRemoveItemMLD.observe(viewLifecycleOwner, Observer {list ->
            if (list.isNotEmpty()){
                if (skillCourseKey) {
                    newAdapter.submitList(list)
                } else {
                    adapter.submitList(list)
                }
            }
        })

        // On success this data always goes to newAdapter, which exists only for skill courses.
        viewModel.selvoLiaSelectDashboardData.observe(
            viewLifecycleOwner,
            Observer { response ->
                onGetPurchasedSelectDashboardData(response)
            })

        // Only an explicit true shows the toast; false and null do nothing.
        viewModel.showComingSoonToast.observe(viewLifecycleOwner, Observer { shouldShowToast ->
            if (shouldShowToast == true) {
                ToastUtils.showToast(
                    this@SelvoLiaDashboardFragment.context,
                    getString(R.string.coming_soon)
                )
            }
        })

        // Routes a tap on a dashboard item. The tapped module is read from
        // viewModel.selvoLiaLiveData, not from the tag, so the view model must fill that bundle
        // before emitting the tag. A set-reminder tap registers the module instead of opening
        // anything. After any branch, premium courses also send a Select click event, built after
        // moduleType has been updated.
        viewModel.clickTag.observe(
            viewLifecycleOwner,
            Observer { tag ->
                if (viewModel.selvoLiaLiveData.isSetReminderClicked) {
                    // Registers the module with type Video; no screen opens on this path.
                    val moduleBody = getRegisterModuleBody(
                        viewModel.selvoLiaLiveData,
                        "Video"
                    )
                    viewModel.postRegisterModule(moduleBody)
                } else {
                    when {
                        // The four video-like tags (select live class, live class, doubt class,
                        // video) all open CourseVideoActivity with the same arguments and differ
                        // only in the moduleType label used for analytics. The `!!` on courseId
                        // and moduleId throw when the bundle lacks them.
                        tag.equals(ModuleTypes.selectLiveClassTag()) -> {
                            moduleType = "selectLiveClass"
                            CourseVideoActivity.startCourseVideo(
                                requireContext(),
                                viewModel.selvoLiaLiveData.courseId!!,
                                viewModel.selvoLiaLiveData.moduleId!!,
                                true, "from_module_list", "",
                                sectionId,
                                viewModel.selvoLiaLiveData.courseName,
                                sectionName,
                                isSkillCourse = getIsSkillCourse()
                            )
                        }

                        tag.equals(ModuleTypes.liveClassTag()) -> {
                            moduleType = "liveClass"
                            CourseVideoActivity.startCourseVideo(
                                requireContext(),
                                viewModel.selvoLiaLiveData.courseId!!,
                                viewModel.selvoLiaLiveData.moduleId!!,
                                true, "from_module_list", "",
                                sectionId,
                                viewModel.selvoLiaLiveData.courseName,
                                sectionName,
                                isSkillCourse = getIsSkillCourse()
                            )
                        }

                        tag.equals(ModuleTypes.doubtClassTag()) -> {
                            moduleType = "doubtClass"
                            CourseVideoActivity.startCourseVideo(
                                requireContext(),
                                viewModel.selvoLiaLiveData.courseId!!,
                                viewModel.selvoLiaLiveData.moduleId!!,
                                true, "from_module_list", "",
                                sectionId,
                                viewModel.selvoLiaLiveData.courseName,
                                sectionName,
                                isSkillCourse = getIsSkillCourse()
                            )
                        }

                        tag.equals(ModuleTypes.videoTag()) -> {
                            moduleType = "videoClass"
                            CourseVideoActivity.startCourseVideo(
                                requireContext(),
                                viewModel.selvoLiaLiveData.courseId!!,
                                viewModel.selvoLiaLiveData.moduleId!!,
                                true, "from_module_list", "",
                                sectionId,
                                viewModel.selvoLiaLiveData.courseName,
                                sectionName,
                                isSkillCourse = getIsSkillCourse()
                            )
                        }

                        // Active notes open the notes screen directly; inactive ones go to
                        // ModuleStateHandlingActivity with the Notes type and the same ids.
                        tag.equals(ModuleTypes.notesTag()) -> {
                            moduleType = "notes"
                            val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                            val courseId = viewModel.selvoLiaLiveData.courseId!!
                            if (viewModel.selvoLiaLiveData.isActive) {
                                IxbeVexNotesActivity.start(
                                    requireContext(), moduleId,
                                    viewModel.selvoLiaLiveData.moduleName!!,
                                    courseName,
                                    true,
                                    true, null,
                                    sectionId,
                                    false, courseId,
                                    sectionName,
                                    "from_module_list"
                                )
                            } else {
                                ModuleStateHandlingActivity.start(
                                    requireContext(),
                                    "Notes",
                                    moduleId,
                                    courseId, "from_module_list",
                                    sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                                )
                            }
                        }

                        // testTag always goes through ModuleStateHandlingActivity, while
                        // testQuestionsTag below opens TestQuestionsActivity directly.
                        tag.equals(ModuleTypes.testTag()) -> {
                            moduleType = "test"
                            ModuleStateHandlingActivity.start(
                                requireContext(),
                                "Test",
                                viewModel.selvoLiaLiveData.moduleId!!,
                                viewModel.selvoLiaLiveData.courseId!!,
                                "from_module_list",
                                sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                            )
                        }

                        // Builds the TestQuestionsActivity intent by hand: the module id goes in
                        // as test_id and the course id twice, as test_activity_exam and course_id.
                        // With a null context the start is skipped without any message.
                        tag.equals(ModuleTypes.testQuestionsTag()) -> {
                            moduleType = "test"
                            val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                            val courseId = viewModel.selvoLiaLiveData.courseId!!
                            val intent = Intent(context, TestQuestionsActivity::class.java)
                            intent.putExtra("test_id", viewModel.selvoLiaLiveData.moduleId!!)
                            intent.putExtra(
                                "test_activity_exam",
                                viewModel.selvoLiaLiveData.courseId!!
                            )
                            intent.putExtra("from", "Live Courses Notes")
                            intent.putExtra("course_name", viewModel.selvoLiaLiveData.courseName!!)
                            intent.putExtra(
                                "course_id",
                                viewModel.selvoLiaLiveData.courseId!!
                            )
                            intent.putExtra(
                                "should_show_next_activity",
                                true
                            )
                            intent.putExtra("section_id", sectionId)
                            intent.putExtra("section_name", sectionName)
                            intent.putExtra(
                                "is_from_premium_course",
                                coursePremiumInfo
                            )
                            intent.putExtra("is_demo", false)
                            intent.putExtra("instance_from", "from_module_list")

                            context?.startActivity(intent)
                        }

                        tag.equals(ModuleTypes.testStateTag()) -> {
                            moduleType = "test"
                            val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                            val courseId = viewModel.selvoLiaLiveData.courseId!!
                            ModuleStateHandlingActivity.start(
                                requireContext(),
                                "Test",
                                moduleId,
                                courseId, "from_module_list",
                                sectionName, sectionId,
                                viewModel.selvoLiaLiveData.courseName!!
                            )
                        }

                        // Quiz branches pass secondCourseId instead of courseId as the course;
                        // onGetNextActivityData fills it when a quiz belongs to a next course, and
                        // the `!!` throws when it is null.
                        tag.equals(ModuleTypes.quizTag()) -> {
                            moduleType = "quiz"
                            ModuleStateHandlingActivity.start(
                                requireContext(),
                                "Quiz",
                                viewModel.selvoLiaLiveData.moduleId!!,
                                viewModel.selvoLiaLiveData.secondCourseId!!,
                                "from_module_list", sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                            )
                        }

                        // Opens DailyQuizAttemptActivity in analysis mode with both course ids;
                        // these arguments are passed nullable here, unlike the other branches.
                        tag.equals(ModuleTypes.quizAnalysisTag()) -> {
                            moduleType = "quiz"
                            DailyQuizAttemptActivity.start(
                                context,
                                viewModel.selvoLiaLiveData.courseId,
                                viewModel.selvoLiaLiveData.moduleId,
                                "Quiz Analysis",
                                false,
                                sectionName,
                                sectionId,
                                viewModel.selvoLiaLiveData.courseName!!,
                                viewModel.selvoLiaLiveData.secondCourseId,
                                coursePremiumInfo,
                                false, "from_module_list"
                            )
                        }

                        tag.equals(ModuleTypes.quizStateTag()) -> {
                            moduleType = "quiz"
                            ModuleStateHandlingActivity.start(
                                requireContext(),
                                "Quiz",
                                viewModel.selvoLiaLiveData.moduleId!!,
                                viewModel.selvoLiaLiveData.secondCourseId!!,
                                "from_module_list", sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                            )
                        }

                        // Practice goes through onCytaNoModuleClicked, which checks the ids and
                        // active state itself and sends its own Select visit event in addition to
                        // the click event below.
                        tag.equals(ModuleTypes.practiceTag()) -> {
                            moduleType = "practice"
                            onCytaNoModuleClicked(viewModel.selvoLiaLiveData)
                        }

                        // moduleType takes the practice state tag itself rather than a short
                        // label, so click ids for this branch carry that tag.
                        tag.equals(ModuleTypes.practiceStateTag()) -> {
                            moduleType = ModuleTypes.practiceStateTag()
                            ModuleStateHandlingActivity.start(
                                requireContext(),
                                "Practice",
                                viewModel.selvoLiaLiveData.moduleId!!,
                                viewModel.selvoLiaLiveData.courseId!!,
                                "from_module_list",
                                sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                            )
                        }

                        // Only raises the ValneTro dialog flag on the shared model; moduleType
                        // keeps its earlier value, which then shows up in the click event.
                        tag.equals(ModuleTypes.valneTroTag()) -> {
                            selvoLiaViewModel.showValneTroDialog.value = true
                        }
                        // Uses this fragment's courseId argument rather than the bundle's course
                        // id.
                        tag.equals(ModuleTypes.lessonTag()) -> {
                            moduleType = "lesson"
                            LessonsExploreActivity.startCourseLesson(
                                requireContext(),
                                courseId,
                                viewModel.selvoLiaLiveData.moduleId,
                                getIsSkillCourse()
                            )
                        }
                    }
                }
                // getSelectScreenClickEventAttributes reads moduleType, so this must stay after
                // the when block. Example: a quiz tap with module id m1 in course c1 gives the
                // click id SelectCourseEntity~c1~notDemoquiz~m1. A null moduleName or moduleId
                // turns into the text null through toString.
                if (coursePremiumInfo) {
                    val clickEventAttributes = getSelectScreenClickEventAttributes(
                        courseId,
                        courseName,
                        "SelectCourseEntity",
                        viewModel.selvoLiaLiveData.moduleName.toString(),
                        viewModel.selvoLiaLiveData.moduleId.toString()
                    )
                    Analytics.trackEvent(
                        SelectScreenClickEvent(clickEventAttributes),
                        this@SelvoLiaDashboardFragment.context
                    )
                }
            })

        // Learning-pass taps open the same ValneTro dialog through the shared model.
        viewModel.onLearningPassClicked.observe(viewLifecycleOwner, Observer {
            selvoLiaViewModel.showValneTroDialog.value = true
        })

        // Opens the module list for the section held in viewModel.sectionBundle. The list bundle
        // is built only when isSelfPacedCourse is set; when it is null nothing opens, though the
        // premium flag and product name are still written into sectionBundle.
        viewModel.onSectionClicked.observe(
            viewLifecycleOwner,
            Observer {
                var schduleBundle: ModuleListBundle? = null
                viewModel.sectionBundle.isSelfPacedCourse?.let { isSelfPaced ->
                    schduleBundle = ModuleListBundle(
                        courseName,
                        viewModel.sectionBundle.productId,
                        viewModel.sectionBundle.sectionId,
                        isSelfPaced, true, 0, product, isSkillCourse = getIsSkillCourse()
                    )
                }
                // Written into the shared bundle before it is handed to ModuleListActivity
                // together with the list bundle.
                viewModel.sectionBundle.isPremiumCourse = coursePremiumInfo
                viewModel.sectionBundle.productName = courseName
                schduleBundle?.let {
                    ModuleListActivity.start(
                        requireActivity(),
                        it,
                        viewModel.sectionBundle, coursePremiumInfo
                    )
                }
            })

        // Registered only for skill courses. Product id, section id and isSelfPacedCourse are
        // required here: each `!!` throws on null.
        if(skillCourseKey) {
            selvoLiaScheduleViewModel.onSectionClicked.toSingleEvent().observe(viewLifecycleOwner, FunctionObserver<Int> {
                val schduleBundle = ModuleListBundle(
                    courseName,
                    selvoLiaScheduleViewModel.sectionBundle.productId!!,
                    selvoLiaScheduleViewModel.sectionBundle.sectionId!!,
                    selvoLiaScheduleViewModel.sectionBundle.isSelfPacedCourse!!,
                    true, 0, product, isSkillCourse = getIsSkillCourse()
                )
                ModuleListActivity.start(
                    requireContext(),
                    schduleBundle,
                    selvoLiaScheduleViewModel.sectionBundle, coursePremiumInfo
                )
            })
        }

        // Forwards the schedule CTA value, true or false, to the activity-scoped purchased-course
        // model.
        viewModel.onScheduleCtaClicked.observe(
            viewLifecycleOwner,
            Observer { isClicked ->
                selvoLiaViewModel.onScheduleCtaClicked.value = isClicked
            })

        // The result is cast to a list result without a check; only Success acts, through
        // submitAdapterList.
        viewModel.updatedModuleList.observe(
            viewLifecycleOwner,
            Observer<RequestResult<Any>> {
                onUpdatedModuleListResponse(it as RequestResult<ArrayList<Any>>)
            })

        // Any refresh from the download model makes the dashboard model recompute the modules'
        // download states.
        videoDownloadViewModel.refreshLiveData.observe(viewLifecycleOwner, Observer {
            viewModel.updateModuleDownloadState()
        })

        // Start of a download: sends a module event with the item type, and a video-downloaded
        // event only when both the module id and the module name are present.
        videoDownloadViewModel.selectedItemLiveData.observe(
            viewLifecycleOwner,
            Observer { moduleItem ->
                Analytics.trackEvent(
                    CourseModuleEvent(
                        "Specific Course Internal",
                        courseName,
                        "Module Download Initiated - " + moduleItem?.type,
                        moduleItem?.selvoLiaModuleBundle?.moduleId,
                        moduleItem?.selvoLiaModuleBundle?.moduleName
                    ), context
                )
                moduleItem?.selvoLiaModuleBundle?.moduleId?.let { moduleId ->
                    moduleItem.selvoLiaModuleBundle?.moduleName?.let { moduleName ->
                        postVideoDownloadEvent(moduleId, moduleName)
                    }
                }
            })

        // Each download-state observer sends one CourseModuleEvent whose action text names the
        // state and the item type; a null item sends null ids and the text null in the action.
        videoDownloadViewModel.pendingItemLiveData.observe(
            viewLifecycleOwner,
            Observer { moduleItem ->
                Analytics.trackEvent(
                    CourseModuleEvent(
                        "Specific Course Internal",
                        courseName,
                        "Module Download Paused - " + moduleItem?.type,
                        moduleItem?.selvoLiaModuleBundle?.moduleId,
                        moduleItem?.selvoLiaModuleBundle?.moduleName
                    ), context
                )
            })

        videoDownloadViewModel.startedItemLiveData.observe(
            viewLifecycleOwner,
            Observer { moduleItem ->
                Analytics.trackEvent(
                    CourseModuleEvent(
                        "Specific Course Internal",
                        courseName,
                        "Module Download Stopped - " + moduleItem?.type,
                        moduleItem?.selvoLiaModuleBundle?.moduleId,
                        moduleItem?.selvoLiaModuleBundle?.moduleName
                    ), context
                )
            })

        videoDownloadViewModel.completedItemLiveData.observe(
            viewLifecycleOwner,
            Observer { moduleItem ->
                Analytics.trackEvent(
                    CourseModuleEvent(
                        "Specific Course Internal",
                        courseName,
                        "Download Complete - " + moduleItem?.type,
                        moduleItem?.selvoLiaModuleBundle?.moduleId,
                        moduleItem?.selvoLiaModuleBundle?.moduleName
                    ), context
                )
            })

        videoDownloadViewModel.failedItemLiveData.observe(
            viewLifecycleOwner,
            Observer { moduleItem ->
                Analytics.trackEvent(
                    CourseModuleEvent(
                        "Specific Course Internal",
                        courseName,
                        "Download Failed  - " + moduleItem?.type,
                        moduleItem?.selvoLiaModuleBundle?.moduleId,
                        moduleItem?.selvoLiaModuleBundle?.moduleName
                    ), context
                )
            })

        // Checkout responses go straight to payment; the cast requires the host activity to be a
        // BasePaymentActivity and throws ClassCastException otherwise.
        courseDetailsCheckoutViewModel.courseResponseLiveData.observe(
            viewLifecycleOwner,
            Observer { data ->
                (activity as BasePaymentActivity).startPayment(data)
            }
        )

        // Loading and Error do nothing visible; Success fills the checkout prices.
        courseDetailsCheckoutViewModel.requestState.observe(
            viewLifecycleOwner,
            Observer<RequestResult<Any>> { requestResult ->
                onGetCourseDetails(requestResult)
            })

        // A new coupon response is checked against this course through applyCourseFilter; the
        // verdict comes back through selectedCoupon.
        couponSharedViewModel.couponResponse.toSingleEvent().observe(viewLifecycleOwner, Observer{ data ->
            onGetCouponCodeResponse(data)
        })

        // Clearing a coupon restores the coupon-entry link and clears the coupon in the checkout
        // model; the new-price text is not touched here.
        couponSharedViewModel.clearedResponse.observe(viewLifecycleOwner, Observer{
            hideAppliedCouponViews()
            courseDetailsCheckoutViewModel.clearCoupon()
        })

        // Only content not yet handled is processed. The pair's first value says whether the
        // coupon is valid and the second carries its data; a valid verdict with null data does
        // nothing.
        couponSharedViewModel.selectedCoupon.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                if (it.first) {
                    it.second?.let { couponApplied -> onGetCheckCouponValidityResponse(couponApplied) }
                } else {
                    Toast.makeText(context?.applicationContext, "Not valid", Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Shows the license-expiry sheet on the activity's fragment manager whenever the model
        // reports true; doesExpiredLicenseExist is called after each successful dashboard load.
        viewModel.expiredLicenseExist.observe(viewLifecycleOwner, Observer {
            if(it) {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    LicenseExpiryBottomSheet.newInstance().show(fragmentManager, null)
                }
            }
        })

        // Null parameters are ignored by onVideoDownloadDialogParamsDataReceived.
        videoDownloadViewModel.dialogParamsLiveData.observe(viewLifecycleOwner, Observer {
            onVideoDownloadDialogParamsDataReceived(it)
        })


        // Skill-course dashboard results share the same handler as the other dashboard list,
        // including the loading and error views.
        viewModel.onGetSkillCourseDashboardMLD.observe(viewLifecycleOwner, Observer {
            it?.let { response ->
                ongetSelvoLiaDashboardItems(response)
            }
        })

        // Next-activity data fills the continue card; this observer is registered for both course
        // kinds.
        selvoLiaViewModel.nextActivityData.observe(
            viewLifecycleOwner ,
            {
                onGetNextActivityData(it)
            })

        // Instalment payment results from the EMI flow start payment on success.
        emiAccessSharedViewModel.paymentResult.observe(viewLifecycleOwner, FunctionObserver<RequestResult<Any>> {
            onStartInstalmentPaymentOfCourse(it)
        })
    }

    /**
     * Builds the Select click attributes. The click id joins productType, entityId, the literal
     * notDemo followed directly by moduleType, and idVal, with ~ between the parts.
     */
    private fun getSelectScreenClickEventAttributes(
        entityId: String,
        productName: String,
        productType: String,
        entityName: String,
        idVal: String
    ): SelectClickEventAttributes {
        val eventAttributes = SelectClickEventAttributes()
        eventAttributes.setScreen("SelectCourseInternal")
        eventAttributes.setScreenId("SelectCourseInternal~$entityId")
        eventAttributes.setClickText(entityName)
        eventAttributes.setClickType(productType)
        eventAttributes.setClickId(productType + "~" + entityId + "~notDemo" + moduleType + "~" + idVal)

        return eventAttributes
    }

    /**
     * Fills the checkout strip from course details. Each price replaces {amount} in the rupee
     * template, and a missing cost turns into the text null through toString. The old price keeps
     * its other paint flags and gains a strike-through, and only then is the strip shown.
     */
    private fun bindCourseDetails(courseResponse: CourseResponse) {
        view?.findViewById<TextView>(UiR.id.new_cost_tv)!!.text =
                getString(R.string.rupee_amount_nospace).replace(
                    "{amount}",
                    courseResponse.data?.product?.cost.toString()
                )
        view?.findViewById<TextView>(UiR.id.old_cost_tv)!!.text =
                getString(R.string.rupee_amount_nospace).replace(
                    "{amount}",
                    courseResponse.data?.product?.oldCost.toString()
                )
        view?.findViewById<TextView>(UiR.id.old_cost_tv)!!.paintFlags =
                view?.findViewById<TextView>(UiR.id.old_cost_tv)!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        checkout_include.visibility = View.VISIBLE
    }

    /**
     * The remove-coupon and coupon-entry views are optional, but the buy button lookup uses `!!`,
     * so the layout must contain buy_course_tv.
     */
    private fun registerListeners() {
        view?.findViewById<TextView>(UiR.id.remove_coupon_tv)?.setOnClickListener {
            couponSharedViewModel.clearCoupon()
        }

        view?.findViewById<MaterialButton>(UiR.id.buy_course_tv)!!.setOnClickListener {
            // A non-empty code from the current coupon response goes with the purchase; otherwise
            // null is sent, meaning no coupon.
            if (!couponSharedViewModel.couponResponse.value?.couponCode.isNullOrEmpty()) {
                couponSharedViewModel.couponResponse.value?.let {
                    courseDetailsCheckoutViewModel.applyCouponCode(it.couponCode)
                }
            } else {
                courseDetailsCheckoutViewModel.applyCouponCode(null)
            }
        }

        // The dialog receives this course's id with the type "course".
        view?.findViewById<TextView>(UiR.id.i_have_coupon_code_tv)?.setOnClickListener {
            val dialogFragment = CouponCodeApplyDialogFragment.newInstance(
                CouponCodeApplyDialogFragment.CouponCodeExtras(courseId, "course")
            )
            dialogFragment.show(requireFragmentManager(), "CouponCodeApplyDialogFragment")
        }
    }

    /**
     * Sends the list to the adapter for the current course kind, then records the first referral
     * card's index and toggles the checkout strip. For skill courses the adapter check always
     * fails, so initAdapter runs each time, but its own guard makes that a no-op. A null list is
     * submitted as it is and skips both later steps.
     */
    private fun submitAdapterList(list: ArrayList<Any>?) {
        if(!::adapter.isInitialized) {
            initAdapter()
        }

        if (skillCourseKey) {
            newAdapter.submitList(list)
        } else {
            adapter.submitList(list)
        }

        if (list != null) {
            for ((index, item) in list.withIndex()) {
                if (item is ReferralCardResponse ) {
                    referralCardposition = index
                    break
                }
            }
        }
        // Any LearningPassViewType in the list triggers a course-details request, whose success
        // shows the strip through bindCourseDetails; a list without one hides the strip.
        val learningPassItems = list?.filterIsInstance<LearningPassViewType>()
        if (learningPassItems != null) {
            if (learningPassItems.isNotEmpty()) {
                courseDetailsCheckoutViewModel.getCourseDetails(courseId)
            } else {
                checkout_include.visibility = View.GONE
            }
        }
    }

    private fun ongetSelvoLiaDashboardItems(
        response: RequestResult<Any>
    ) {
        when (response) {
            is RequestResult.Loading -> ongetSelvoLiaDashboardItemsLoading()
            is RequestResult.Success -> ongetSelvoLiaDashboardItemsSuccess(response)
            is RequestResult.Error -> ongetSelvoLiaDashboardItemsError(response)
        }

    }

    /**
     * Loading views appear only while the list counts as empty, so a refresh on resume keeps the
     * current rows on screen.
     */
    private fun ongetSelvoLiaDashboardItemsLoading() {
        if (isAdapterInitialised()) {
            showLoading()
        }
    }

    private fun ongetSelvoLiaDashboardItemsSuccess(
        response: RequestResult.Success<Any>
    ) {
        // Order: submit the list, find the section (non-skill courses only, since skill courses
        // take it from next-activity data), copy instalment details into the shared model, hide
        // loading, replace result, then ask for the expired-license check. The payload is cast to
        // ArrayList, so any other payload type throws ClassCastException.
        submitAdapterList(response.invoke() as ArrayList<Any>)
        if(!skillCourseKey) {
            initialiseSectionId(response.invoke() as ArrayList<Any>)
        }
        (response.invoke() as MutableList<*>).forEach {
            when (it) {
                is InstalmentDetails -> {
                    // With several InstalmentDetails items in the list, the last one wins.
                    selvoLiaViewModel.instalmentDetails = it
                    selvoLiaViewModel.isInstalmentSelected = InstalmentMapper.mapSelectedInstalment(it)
                }
            }
        }
        hideLoading()
        result.clear()
        result.addAll(response.invoke() as ArrayList<Any>)
        viewModel.doesExpiredLicenseExist()
    }


    private fun ongetSelvoLiaDashboardItemsError(
        response: RequestResult.Error<Any>
    ) {
        // Show the error state only while the list is still empty
        if (isAdapterInitialised()) {
            val error = response.invoke()
            // With a connection the failure counts as a server error and is logged to analytics;
            // without one the no-network state is shown instead.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                onServerError(error)
            } else {
                onNetworkError(error)
            }
        }
    }

    /**
     * Takes the section from the first item, in list order, that is one of the listed module types
     * and has both a section id and a name; a SectionItemViewType supplies its title as the name.
     * return ends the whole function at that item, and if none qualifies the earlier values stay.
     */
    private fun initialiseSectionId(list: ArrayList<Any>?) {
        list?.let {
            for (item in it) {
                when (item) {
                    is LiveClassItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is VideoLessonItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is DoubtClassItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is TestItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is QuizItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is NotesItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is PracticeModuleItemViewType -> {
                        if(!item.sectionId.isNullOrEmpty() && !item.sectionName.isNullOrEmpty()) {
                            this.sectionId = item.sectionId
                            this.sectionName = item.sectionName
                            return
                        }
                    }
                    is SectionItemViewType -> {
                        if(!item.title.isNullOrEmpty() && !item.sectionId.isNullOrEmpty()) {
                            this.sectionName = item.title
                            this.sectionId = item.sectionId
                            return
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows the list and hides every other state view, including the no-network and error
     * containers, so a success after an error clears the error state.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE

        loading_items.visibility = View.GONE
        purchased_course_dashboard_rv.visibility = View.VISIBLE
    }

    /**
     * Hides the list while loading; loading_items is shown in every state other than the list.
     */
    private fun showLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE

        loading_items.visibility = View.VISIBLE
        purchased_course_dashboard_rv.visibility = View.GONE
    }

    /**
     * Shows the error container with an animation, keeps the loading_items placeholder visible,
     * toasts the mapped error message and logs it through postServerError.
     */
    private fun onServerError(e: Throwable) {
        e.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE

        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        loading_items.visibility = View.VISIBLE
        ViewUtils.animateIn(view?.findViewById<View>(UiR.id.empty_state_error_container))
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), e)
        Common.showToast(requireContext(), errorMessage)
        postServerError(e)
    }

    /**
     * Same layout switch for the no-network container, with a fixed toast; no analytics event is
     * sent in this case.
     */
    private fun onNetworkError(e: Throwable) {
        e.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE

        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE

        loading_items.visibility = View.VISIBLE
        ViewUtils.animateIn(view?.findViewById<View>(UiR.id.empty_state_no_network_container))
        Common.showToast(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * HttpException errors also record the raw response's status code, or -1 when it is missing,
     * and the request URL; other errors leave those fields unset.
     */
    private fun postServerError(e: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(context, e)
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())
        if (e is HttpException) {
            errorStateEventAttributes.errorCode = e.response()?.raw()?.code ?: -1
            errorStateEventAttributes.api = e.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(errorStateEventAttributes, e)
    }

    /**
     * The EMI sheet receives the instalment details and the premium flag, the clicked bundle is
     * copied into the EMI model, and the early return skips both navigation and the click event.
     * Otherwise the routing follows the same tags as the clickTag observer.
     */
    private fun onModuleClicked(moduleType: String) {
        val bundle = Bundle()
        // Instalment courses without EMI access open the access sheet instead of the module
        if (selvoLiaViewModel.hasInstallments()) {
            if (selvoLiaViewModel.isInstallmentDue() || selvoLiaViewModel.isInstallmentOverdue()) {
                if (!emiAccessSharedViewModel.isEmiAccessGranted()) {
                    bundle.apply {
                        putParcelable("installmentDetails", selvoLiaViewModel.getInstallmentDetails())
                        putBoolean("isPremiumCourse", coursePremiumInfo)
                    }
                    emiAccessSharedViewModel.selvoLiaLiveData = viewModel.selvoLiaLiveData
                    EmiAccessBottomSheet.newInstance(bundle).show(childFragmentManager, "AccessEMI")
                    return
                }
            }
        }
        when {
            moduleType.equals(ModuleTypes.selectLiveClassTag()) -> {
                this.moduleType = "selectLiveClass"
                CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    viewModel.selvoLiaLiveData.courseId!!,
                    viewModel.selvoLiaLiveData.moduleId!!,
                    true, "from_module_list", "",
                    sectionId,
                    viewModel.selvoLiaLiveData.courseName,
                    sectionName,
                    isSkillCourse = getIsSkillCourse()
                )
            }

            moduleType.equals(ModuleTypes.liveClassTag()) -> {
                this.moduleType = "liveClass"
                CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    viewModel.selvoLiaLiveData.courseId!!,
                    viewModel.selvoLiaLiveData.moduleId!!,
                    true, "from_module_list", "",
                    sectionId,
                    viewModel.selvoLiaLiveData.courseName,
                    sectionName,
                    isSkillCourse = getIsSkillCourse()
                )
            }

            moduleType.equals(ModuleTypes.doubtClassTag()) -> {
                this.moduleType = "doubtClass"
                CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    viewModel.selvoLiaLiveData.courseId!!,
                    viewModel.selvoLiaLiveData.moduleId!!,
                    true, "from_module_list", "",
                    sectionId,
                    viewModel.selvoLiaLiveData.courseName,
                    sectionName,
                    isSkillCourse = getIsSkillCourse()
                )
            }

            moduleType.equals(ModuleTypes.videoTag()) -> {
                this.moduleType = "videoClass"
                CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    viewModel.selvoLiaLiveData.courseId!!,
                    viewModel.selvoLiaLiveData.moduleId!!,
                    true, "from_module_list", "",
                    sectionId,
                    viewModel.selvoLiaLiveData.courseName,
                    sectionName,
                    isSkillCourse = getIsSkillCourse()
                )
            }

            moduleType.equals(ModuleTypes.notesTag()) -> {
                this.moduleType = "notes"
                val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                val courseId = viewModel.selvoLiaLiveData.courseId!!
                if (viewModel.selvoLiaLiveData.isActive) {
                    IxbeVexNotesActivity.start(
                        requireContext(), moduleId,
                        viewModel.selvoLiaLiveData.moduleName!!,
                        courseName,
                        true,
                        true, null,
                        sectionId,
                        false, courseId, sectionName, "from_module_list"
                    )
                } else {
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Notes",
                        moduleId,
                        courseId, "from_module_list",
                        sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                    )
                }
            }

            moduleType.equals(ModuleTypes.testTag()) -> {
                this.moduleType = "test"
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Test",
                    viewModel.selvoLiaLiveData.moduleId!!,
                    viewModel.selvoLiaLiveData.courseId!!,
                    "from_module_list",
                    sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                )
            }

            moduleType.equals(ModuleTypes.testQuestionsTag()) -> {
                this.moduleType = "test"
                val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                val courseId = viewModel.selvoLiaLiveData.courseId!!
                val intent = Intent(context, TestQuestionsActivity::class.java)
                intent.putExtra("test_id", viewModel.selvoLiaLiveData.moduleId!!)
                intent.putExtra("test_activity_exam", viewModel.selvoLiaLiveData.courseId!!)
                intent.putExtra("from", "Live Courses Notes")
                intent.putExtra("course_name", viewModel.selvoLiaLiveData.courseName!!)
                intent.putExtra("course_id", viewModel.selvoLiaLiveData.courseId!!)
                intent.putExtra("should_show_next_activity", true)
                intent.putExtra(
                    "section_id",
                    sectionId
                )
                intent.putExtra(
                    "section_name",
                    sectionName
                )
                intent.putExtra(
                    "is_from_premium_course",
                    coursePremiumInfo
                )
                intent.putExtra("is_demo", false)
                intent.putExtra("instance_from", "from_module_list")

                context?.startActivity(intent)
            }

            moduleType.equals(ModuleTypes.testStateTag()) -> {
                this.moduleType = "test"
                val moduleId = viewModel.selvoLiaLiveData.moduleId!!
                val courseId = viewModel.selvoLiaLiveData.courseId!!
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Test",
                    moduleId,
                    courseId, "from_module_list",
                    sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                )
            }

            moduleType.equals(ModuleTypes.quizTag()) -> {
                this.moduleType = "quiz"
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Quiz",
                    viewModel.selvoLiaLiveData.moduleId!!,
                    viewModel.selvoLiaLiveData.secondCourseId!!,
                    "from_module_list", sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                )
            }

            moduleType.equals(ModuleTypes.quizAnalysisTag()) -> {
                this.moduleType = "quiz"
                DailyQuizAttemptActivity.start(
                    context,
                    viewModel.selvoLiaLiveData.courseId,
                    viewModel.selvoLiaLiveData.moduleId,
                    "Quiz Analysis",
                    false,
                    sectionName,
                    sectionId,
                    viewModel.selvoLiaLiveData.courseName!!,
                    viewModel.selvoLiaLiveData.secondCourseId,
                    coursePremiumInfo,
                    false, "from_module_list"
                )
            }

            moduleType.equals(ModuleTypes.quizStateTag()) -> {
                this.moduleType = "quiz"
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Quiz",
                    viewModel.selvoLiaLiveData.moduleId!!,
                    viewModel.selvoLiaLiveData.secondCourseId!!,
                    "from_module_list", sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                )
            }

            moduleType.equals(ModuleTypes.practiceTag()) -> {
                this.moduleType = "practice"
                onCytaNoModuleClicked(viewModel.selvoLiaLiveData)
            }

            moduleType.equals(ModuleTypes.practiceStateTag()) -> {
                this.moduleType = ModuleTypes.practiceStateTag()
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Practice",
                    viewModel.selvoLiaLiveData.moduleId!!,
                    viewModel.selvoLiaLiveData.courseId!!,
                    "from_module_list",
                    sectionName, sectionId, viewModel.selvoLiaLiveData.courseName!!
                )
            }

            moduleType.equals(ModuleTypes.valneTroTag()) -> {
                selvoLiaViewModel.showValneTroDialog.value = true
            }
            moduleType.equals(ModuleTypes.lessonTag()) -> {
                this.moduleType = "lesson"
                LessonsExploreActivity.startCourseLesson(
                    requireContext(),
                    courseId,
                    viewModel.selvoLiaLiveData.moduleId
                )
            }
        }

        // Sent after routing, so the click id carries the moduleType label just set.
        if (coursePremiumInfo) {
            val clickEventAttributes = getSelectScreenClickEventAttributes(
                courseId,
                courseName,
                "SelectCourseEntity",
                viewModel.selvoLiaLiveData.moduleName.toString(),
                viewModel.selvoLiaLiveData.moduleId.toString()
            )
            Analytics.trackEvent(SelectScreenClickEvent(clickEventAttributes), context)
        }
    }

    /**
     * Empty when the fragment has no arguments; with arguments but no course_id entry the `!!`
     * throws, so the fragment should be built through newInstance, which always sets it.
     */
    private val courseId: String
        get() {
            if (arguments != null) {
                return arguments?.getString(COURSE_ID)!!
            }
            return ""
        }

    /**
     * Same rule as courseId, for the course_name entry.
     */
    private val courseName: String
        get() {
            if (arguments != null) {
                return arguments?.getString(COURSE_NAME)!!
            }
            return ""
        }

    /**
     * A missing is_premium key reads as false, the same as missing arguments.
     */
    private val coursePremiumInfo: Boolean
        get() {
            if (arguments != null) {
                return requireArguments().getBoolean(IS_PREMIUM)
            } else {
                return false
            }
        }

    /**
     * Same value as skillCourseKey, because Bundle.getBoolean returns the given default false when
     * the key is absent.
     */
    private fun getIsSkillCourse(): Boolean {
        return arguments?.getBoolean(IS_SKILL_COURSE, false) ?: false
    }

    /**
     * Chooses the skill or non-skill path everywhere: adapter, data request and registered
     * observers. Missing arguments or a missing key give false.
     */
    private val skillCourseKey: Boolean
        get() {
            if (arguments != null) {
                return if (requireArguments().containsKey(IS_SKILL_COURSE)) {
                    requireArguments().getBoolean(IS_SKILL_COURSE, false)
                } else {
                    false
                }
            } else {
                return false
            }
        }

    /**
     * Opens practice only when both ids are present: active modules go to CytaNoActivity with a
     * CytaNoNewBundle, inactive ones to the Practice state screen. Premium courses get a Select
     * visit event even when the ids are missing; its entity id comes from
     * viewModel.selvoLiaLiveData, which both callers here pass as the parameter. Example: course
     * c1 and module m1 give SelectCourseEntity~c1~practice~notDemo~m1.
     */
    private fun onCytaNoModuleClicked(selvoLiaLiveData: SelvoLiaModuleBundle) {
        val moduleId = selvoLiaLiveData.moduleId
        val courseId = selvoLiaLiveData.courseId

        if (courseId != null && moduleId != null) {

            if (selvoLiaLiveData.isActive) {
                val exploreCytaNoBundle = CytaNoNewBundle(
                    courseId, moduleId, sectionId,
                    sectionName, courseName, true,
                    "", coursePremiumInfo
                )
                requireContext().let {
                    CytaNoActivity.start(
                        it,
                        exploreCytaNoBundle
                    )
                }
            } else {
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Practice",
                    moduleId,
                    courseId, "from_module_list",
                    sectionName, sectionId, courseName
                )
            }
        }
        if (coursePremiumInfo) {
            val clickEventAttributes = SelectVisitEventAttributes()
            clickEventAttributes.setEntityType("SelectCourseEntity")
            clickEventAttributes.setEntityId("SelectCourseEntity~" + viewModel.selvoLiaLiveData.courseId.toString() + "~practice~notDemo~" + viewModel.selvoLiaLiveData.moduleId.toString())
            Analytics.trackEvent(SelectScreenVisitEvent(clickEventAttributes), context)
        }
    }

    /**
     * Only Success updates the list; Loading and Error leave the screen as it is.
     */
    private fun onUpdatedModuleListResponse(requestResult: RequestResult<ArrayList<Any>>) {
        when (requestResult) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> onUpdatedModuleListSuccess(requestResult)
            is RequestResult.Error -> {
            }
        }
    }

    private fun onUpdatedModuleListSuccess(requestResult: RequestResult.Success<ArrayList<Any>>) {
        AppLogger.debug("PurchasedModuleListFragment", "setting data to adapter--->")
        submitAdapterList(requestResult.invoke() as ArrayList<Any>)
    }

    /**
     * Null params do nothing; otherwise the shared download helper shows its dialog on this
     * fragment's child fragment manager with the module's duration, manifest URL, view type and
     * download list.
     */
    private fun onVideoDownloadDialogParamsDataReceived(params: VideoDownloadDialogParams?) {
        params?.let {
            childFragmentManager?.let { fragmentManager ->
                VideoDownloadManager.getInstance(requireContext()).getDownloadHelper().showDownloadDialog(
                    it.moduleId,
                    it.duration,
                    it.manifestUrl,
                    fragmentManager,
                    it.moduleItemViewType,
                    it.downloadList
                )
            }
        }
    }

    /**
     * A null response is ignored; otherwise the coupon model checks it against this course.
     */
    private fun onGetCouponCodeResponse(couponCodeResponse: CouponCodeResponse?) {
        couponCodeResponse?.let {
            couponSharedViewModel.applyCourseFilter(courseId, it)
        }
    }

    /**
     * Only the new price changes; the struck-through old price stays as it was.
     */
    private fun onGetCheckCouponValidityResponse(couponData: CouponData) {
        showAppliedCouponViews()

        view?.findViewById<TextView>(UiR.id.new_cost_tv)!!.text = getString(R.string.rupee_amount_nospace).replace("{amount}", couponData.cost.toString())
    }

    /**
     * The coupon-entry link is always in the opposite state of the two applied-coupon views.
     */
    private fun hideAppliedCouponViews() {
        view?.findViewById<TextView>(UiR.id.coupon_applied_tv)?.visibility = View.GONE
        view?.findViewById<TextView>(UiR.id.remove_coupon_tv)?.visibility = View.GONE
        view?.findViewById<TextView>(UiR.id.i_have_coupon_code_tv)?.visibility = View.VISIBLE
    }


    private fun showAppliedCouponViews() {
        view?.findViewById<TextView>(UiR.id.coupon_applied_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(UiR.id.remove_coupon_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(UiR.id.i_have_coupon_code_tv)?.visibility = View.GONE
    }

    /**
     * Retry repeats the full request and chooses the path as onResume does.
     */
    private fun retry() {
        getSelvoLiaDashboard()
    }

    /**
     * Argument keys read by the courseId, courseName, coursePremiumInfo and skill-course getters.
     */
    companion object {
        private const val COURSE_ID = "course_id"
        private const val COURSE_NAME = "course_name"
        private const val IS_PREMIUM = "is_premium"
        private const val IS_SKILL_COURSE = "is_skill_course"

        /**
         * Sets all four arguments, so every argument getter above finds its key.
         */
        fun newInstance(
            courseId: String,
            courseName: String,
            isPremium: Boolean,
            isSkillCourse: Boolean
        ): SelvoLiaDashboardFragment {
            val bundle = Bundle()
            bundle.putString(COURSE_ID, courseId)
            bundle.putString(COURSE_NAME, courseName)
            bundle.putBoolean(IS_PREMIUM, isPremium)
            bundle.putBoolean(IS_SKILL_COURSE, isSkillCourse)
            return SelvoLiaDashboardFragment().apply { arguments = bundle }
        }
    }

    @NeedsPermission(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.FOREGROUND_SERVICE
    )
    /**
     * Called by the generated dispatcher once every listed permission is granted; saves the file
     * under the module title into FileDownloadHelper's notes directory.
     */
    fun downloadFile(fileUrl: String, moduleTitle: String) {
        FileDownloadHelper.downloadFile(
            fileUrl,
            moduleTitle,
            requireContext(),
            FileDownloadHelper.getNoteDir()
        )
    }

    @OnPermissionDenied(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.FOREGROUND_SERVICE
    )
    /**
     * Called by the dispatcher when the permission request is denied.
     */
    fun downloadFileDenied() {
        FileDownloadHelper.showPermissionDeniedMessage(requireContext())
    }

    @OnNeverAskAgain(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.FOREGROUND_SERVICE
    )
    /**
     * Called by the dispatcher when the user has chosen not to be asked again.
     */
    fun downloadFileNeverAskAgain() {
        FileDownloadHelper.showNeverAskAgainMessage(requireContext())
    }

    /**
     * Results must be forwarded to the dispatcher, which then calls downloadFile or one of the two
     * handlers above.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SelvoLiaDashboardFragmentPermissionsDispatcher.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    /**
     * Reloads the dashboard on every resume, such as a return from a module screen, so progress
     * and module states refresh.
     */
    override fun onResume() {
        super.onResume()
        getSelvoLiaDashboard()
    }

    /**
     * Sends the referral visit event with the stored student's id, the page type selectInfo for
     * premium courses or courseInfo otherwise, and client tbApp, then sets firedOnce.
     */
    private fun pushReferralVisitEvent(isPremium: Boolean) {
        val referralAttributes = ReferralEventAttributes()
        val id = MySharedPreferences.getStudent()._id
        referralAttributes.sid = id
        if (isPremium) {
            referralAttributes.pageType = "selectInfo"
        } else {
            referralAttributes.pageType = "courseInfo"
        }
        referralAttributes.client = "tbApp"
        Analytics.trackEvent(ReferralVisitEvent(referralAttributes), context)
        firedOnce = true
    }

    private fun onGetCourseDetailsLoading() {
    }

    /**
     * Course details feed only the checkout strip; Loading and Error go to empty handlers.
     */
    private fun onGetCourseDetails(requestResult: RequestResult<Any>) {
        when (requestResult) {
            is RequestResult.Loading -> onGetCourseDetailsLoading()
            is RequestResult.Success -> onGetCourseDetailsSuccess(requestResult.invoke() as CourseResponse)
            is RequestResult.Error -> onGetCourseDetailsError(requestResult.invoke())
        }
    }

    private fun onGetCourseDetailsSuccess(courseDetails: CourseResponse) {
        bindCourseDetails(courseDetails)
    }

    private fun onGetCourseDetailsError(error: Throwable) {
    }

    /**
     * Loading and Error reuse the dashboard handlers, so the same empty-list rule applies to them.
     */
    private fun onGetPurchasedSelectDashboardData(response: RequestResult<Any>) {
        when (response) {
            is RequestResult.Loading -> ongetSelvoLiaDashboardItemsLoading()
            is RequestResult.Success -> onGetPurchasedSelectDashboardDataSuccess(response)
            is RequestResult.Error -> ongetSelvoLiaDashboardItemsError(response)
        }
    }

    /**
     * Submits straight to newAdapter and records the referral card position; unlike the other
     * success path it doesn't update result, the section or the license check. Every referral card
     * overwrites the position, and indexOf returns the first item equal to it.
     */
    private fun onGetPurchasedSelectDashboardDataSuccess(response: RequestResult.Success<Any>) {
        newAdapter.submitList(response.invoke() as MutableList<Any>)
        for (item in response.invoke() as MutableList<Any>) {
            if (item is ReferralCardResponse ) {
                referralCardposition = (response.invoke() as MutableList<Any>).indexOf(item)
            }
            if(item is InstalmentDetails) {
                selvoLiaViewModel.instalmentDetails = item
                selvoLiaViewModel.isInstalmentSelected = InstalmentMapper.mapSelectedInstalment(item)
            }
        }
        hideLoading()
    }

    /**
     * Fills the continue card from the current activity; nothing happens without a current
     * activity or a module id. The bundle built here stands in for a dashboard item, marked
     * premium and active, with a clickTag chosen by an exact, case-sensitive match on moduleType,
     * and the resume button hands it to viewModel.onModuleClicked. An unmatched type leaves
     * clickTag unset and the logo and details as they were.
     */
    private fun onGetNextActivityData(response: CurrentActivityData) {
        response.data?.currentActivity?.let data@{ data ->
            if(skillCourseKey) {
                // Skill courses take their section from here, because initialiseSectionId runs
                // only for other courses.
                initSectionIdForSkillCourse(data)
            }
            if (!data.moduleId.isNullOrEmpty()) {
                val bundle = SelvoLiaModuleBundle()
                bundle.courseName = courseName
                bundle.moduleId = data.moduleId
                bundle.moduleName = data.moduleName
                bundle.isPremium = true
                bundle.isActive = true
                data.sectionName?.let {
                    if  (it.isNotEmpty()) {
                        dashboard_continue_where_you_left_module.findViewById<TextView>(R.id.section_name).let {
                            // Truncated section name followed by a separator before the module
                            // name; an empty name leaves the view as it was.
                            it.text = truncateSectionName(data.sectionName) + " | "
                            it.visibility = View.VISIBLE
                        }
                    }
                }
                // true shows Start, false shows Resume, and null leaves the button text unchanged.
                data.isNextModule?.let {
                    if (it) {
                        dashboard_continue_where_you_left_module.findViewById<TextView>(R.id.resume_cta).let {
                            it.text = "Start"
                        }
                    } else {
                        dashboard_continue_where_you_left_module.findViewById<TextView>(R.id.resume_cta).let {
                            it.text = "Resume"
                        }
                    }
                }
                data.moduleName?.let { dashboard_continue_where_you_left_module.findViewById<TextView>(R.id.module_name_tv).text = it }
                data.sectionId?.let { bundle.sectionId = it }
                data.sectionName?.let { bundle.sectionName = it }
                bundle.courseId = courseId
                bundle.isPremium = true
                bundle.isActive = true
                dashboard_continue_where_you_left_module.visibility = View.VISIBLE
                dashboard_continue_where_you_left_module_shadow.visibility = View.VISIBLE

                val entityLogo = dashboard_continue_where_you_left_module.findViewById<ImageView>(R.id.entity_logo)
                val moduleDetails = dashboard_continue_where_you_left_module.findViewById<TextView>(
                    com.dornerio.tbapp.rbiofficeatt.R.id.module_details)

                when {
                    // A quiz from a next course is opened under that course's id, with this course
                    // kept in secondCourseId, which the quiz branches pass on; without a next
                    // course id, secondCourseId stays unset.
                    data.moduleType.equals("Quiz", ignoreCase = false) -> {
                        data.nextCourse?.let { nextCourse ->
                            nextCourse.id?.let { id ->
                                bundle.courseId = id
                                bundle.courseName = nextCourse.name
                                bundle.secondCourseId = courseId
                            }
                        }
                        entityLogo.setImageResource(R.drawable.ic_quiz_outline)
                        moduleDetails.text = "${data.totalQuestions} Qs"
                        bundle.clickTag = ModuleTypes.quizAnalysisTag()
                    }

                    data.moduleType.equals("Notes", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_notes_outline)
                        bundle.clickTag = ModuleTypes.notesTag()
                    }

                    data.moduleType.equals("Test", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_test_outline)
                        moduleDetails.text = "${data.totalQuestions} Qs"
                        bundle.clickTag = ModuleTypes.testQuestionsTag()
                    }

                    data.moduleType.equals("Practice", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_practice_outline)
                        moduleDetails.text = "${data.totalQuestions} Qs"
                        bundle.clickTag = ModuleTypes.practiceTag()
                    }

                    data.moduleType.equals("Video", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        // Video-like types show the duration formatted by
                        // ModuleTypes.formatDuration.
                        moduleDetails.text = ModuleTypes.formatDuration(resources, data.duration).toString()
                        bundle.clickTag = ModuleTypes.videoTag()
                    }

                    data.moduleType.equals("Live Class", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        moduleDetails.text = ModuleTypes.formatDuration(resources, data.duration).toString()
                        bundle.clickTag = ModuleTypes.liveClassTag()
                    }

                    data.moduleType.equals("Doubt Class", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        moduleDetails.text = ModuleTypes.formatDuration(resources, data.duration).toString()
                        bundle.clickTag = ModuleTypes.doubtClassTag()
                    }
                    data.moduleType.equals("Lesson", ignoreCase = false) -> {
                        entityLogo.setImageResource(R.drawable.ic_lesson_item)
                        // Shows progress as done/total: 3.0 and 10.0 give "3/10 Activities", and a
                        // null count shows 0.
                        moduleDetails.text = "${data.modulesComplete?.toInt() ?: 0}/${data.totalModules?.toInt() ?: 0} Activities"
                        bundle.clickTag = ModuleTypes.lessonTag()
                    }
                }

                dashboard_continue_where_you_left_module.findViewById<MaterialButton>(R.id.resume_cta).setOnDebouncedClickListener {
                    viewModel.onModuleClicked(bundle)
                }
            }

        }
    }

    /**
     * Only Success acts, by handing the course to the host's payment flow.
     */
    private fun onStartInstalmentPaymentOfCourse(response: RequestResult<Any>) {
        when (response) {
            is RequestResult.Loading -> onStartInstalmentPaymentOfCourseLoading()
            is RequestResult.Success -> onStartInstalmentPaymentOfCourseSuccess(response)
            is RequestResult.Error -> onStartInstalmentPaymentOfCourseError()
        }
    }

    private fun onStartInstalmentPaymentOfCourseLoading() {
    }

    /**
     * Only a CourseResponse starts payment: its item id is set to the product id and its item type
     * to selectCourse first, and any other payload is ignored. The host must be a
     * BasePaymentActivity.
     */
    private fun onStartInstalmentPaymentOfCourseSuccess(result: RequestResult.Success<Any>) {
        val courseResponse = result.invoke()
        if(courseResponse is CourseResponse) {
            courseResponse.itemId = courseResponse.data.product.id
            courseResponse.itemType = "selectCourse"
            (activity as BasePaymentActivity).startPayment(courseResponse)
        }
    }

    private fun onStartInstalmentPaymentOfCourseError() {
    }

    /**
     * Names under 23 characters are kept; longer ones become their first 13 characters plus "...".
     * A 30-character name becomes 16 characters, a 23-character one is cut too, and null gives an
     * empty string.
     */
    private fun truncateSectionName(sectionName: String?) : String {
        return if(sectionName != null) {
            if(sectionName.length < 23) {
                sectionName
            } else {
                sectionName.subSequence(0, 13).toString() + "..."
            }
        } else {
            ""
        }
    }

    /**
     * Updates the section only when both id and name are present, so partial data keeps the
     * previous section.
     */
    private fun initSectionIdForSkillCourse(data: CurrentActivity) {
        if (data.sectionId != null && data.sectionName != null) {
            sectionId = data.sectionId
            sectionName = data.sectionName
        }
    }

    /**
     * Returns the list object itself, so callers see later clears and refills.
     */
    fun getResult(): List<Any> {
        return result
    }

    /**
     * Replaces the list object; the next successful load clears and refills this new list.
     */
    fun setResult(value: MutableList<Any>) {
        result = value
    }

    fun getLanguageInfo(): List<String> {
        return languageInfo
    }

    fun setLanguageInfo(value: List<String>) {
        languageInfo = value
    }

    /**
     * Returns the label of the last clicked module kind.
     */
    fun getModuleType(): String {
        return moduleType
    }

    fun setModuleType(value: String) {
        moduleType = value
    }

    fun getSectionId(): String? {
        return sectionId
    }

    fun setSectionId(value: String?) {
        sectionId = value
    }

    fun getSectionName(): String? {
        return sectionName
    }

    fun setSectionName(value: String?) {
        sectionName = value
    }

    /**
     * Passed into every ModuleListBundle built from section clicks; it stays null unless set from
     * outside this class.
     */
    var product: Product? = null

}
