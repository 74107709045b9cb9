/*
 * Shows the state of one course module (quiz, test, practice, notes or a course it belongs to) and
 * sends the user on to the matching screen. Each resume asks the module view model for the
 * module's details. The results come back through LiveData observers registered in
 * initViewModelObservers: the module result switches between the loading, error and content
 * states, and the per-type streams fill in the quiz, test, practice, notes or course blocks.
 * Launch events start another activity and usually close the host. The section id and name, and
 * the next activity, are cached in fields that the click handlers and launchers read later.
 */
package course.module

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.courseScreen.CourseActivity
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.dailyquiz.solution.DailyQuizSolutionsActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.courseDetails.CourseModuleDetailsWithCheckoutBottomSheetDialogFragment
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.stateHandling.course.response.MiniAnalysis
import com.dornerio.tbapp.models.testSeries.testState.TestStateData
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import app.course.CourseViewModel
import app.course.CourseViewModelFactory
import datehelpers.DateHelper
import dates.DayViewUtils
import app.payment.AnalyticsEventBuilder
import livedata.toLiveData
import app.zalvero.ZalveRoScheduleFragment
import app.pass.PassBottomSheetFragment
import retrofit2.HttpException
import timeutils.TimeUtils
import app.common.ViewUtils
import app.common.setDebouncedClickListener

/**
 * Fragment hosted by ModuleStateHandlingActivity. It reads all of its inputs from the arguments
 * bundle built by newInstance. Every call to getModuleId, getSectionName and the other argument
 * readers reads that bundle again, so the same keys must be used on both sides.
 */
@Suppress("NAME_SHADOWING")
class ModuleStateHandlingFragment : BaseFragment() {

    companion object {
        /**
         * Builds the arguments bundle. COURSE_ID, MODULE_ID, MODULE_TYPE and is_from_deeplink are
         * always written, while the optional values are written only when present, so the readers
         * can tell "absent" from "empty" with containsKey.
         */
        fun newInstance(
            courseID: String,
            moduleID: String,
            moduleType: String,
            instanceFrom: String?,
            sectionId: String?,
            sectionName: String?,
            productName: String?,
            isFromDeeplink: Boolean,
        ): ModuleStateHandlingFragment {
            val args = Bundle()
            args.putString("COURSE_ID", courseID)
            args.putString("MODULE_ID", moduleID)
            args.putString("MODULE_TYPE", moduleType)
            args.putBoolean("is_from_deeplink", isFromDeeplink)
            // With no INSTANCE_FROM key, getInstanceFrom later returns "" and readInstanceFrom
            // leaves the close icon as the layout defines it.
            instanceFrom?.let {
                args.putString("INSTANCE_FROM", instanceFrom)
            }
            // The three section values are stored only as a set. For example, sectionName "Day 1"
            // with a null sectionId stores none of them, and getSectionName then falls back to ""
            // unless resolveSection fills it.
            sectionName?.let {
                sectionId?.let {
                    productName?.let {
                        args.putString("section_id", sectionId)
                        args.putString("section_name", sectionName)
                        args.putString("product_name", productName)
                    }
                }
            }
            val fragment = ModuleStateHandlingFragment()
            fragment.arguments = args

            return fragment
        }
    }

    lateinit var viewModel: ModuleStateHandlingViewModel
    lateinit var courseViewModel: CourseViewModel
    lateinit var sharedViewModel: TriggerViewModel
    /**
     * Readable from outside but only assigned here. It comes either from the view model's
     * next-activity event through setNextActivity, or from free-demo data converted in
     * updateNextActivityData. onNextActivityClicked dereferences it with !!, so the row's click
     * listener is attached only after it has been set.
     */
    var nextActivity: NextActivity? = null
        private set
    /**
     * Cache for the section id. It is filled lazily from the section_id argument by getSectionId,
     * or overwritten by resolveSection once module details arrive.
     */
    private var sectionId: String? = null
    /**
     * Cache for the section name, filled the same way through getSectionName or resolveSection. A
     * null value means "not yet known", not "no section".
     */
    private var sectionName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.module_state_handling_fragment, container, false)
    }

    /**
     * init runs here rather than in onCreateView because every step in it looks views up through
     * requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Details are fetched on each resume, not only once, so coming back from a launched screen
     * that did not finish this host shows fresh progress and stats.
     */
    override fun onResume() {
        super.onResume()
        fetchModuleDetails()
    }

    /**
     * Order matters. initViewModels must run before initViewModelObservers, because the observers
     * dereference the lateinit view model fields. The first two steps only touch views, and
     * initNetworkContainer wires retry buttons that call fetchModuleDetails through the view
     * model.
     */
    private fun init() {
        readInstanceFrom()
        setupClickListeners()
        initViewModels()
        initViewModelObservers()
        initNetworkContainer()
    }

    private fun onCloseClick(view: View) {
        this.activity?.finish()
    }

    private fun onViewCourseClick(view: View) {
        viewModel.onViewCourseClicked()
    }

    private fun setNextActivityClick() {
        requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).setOnClickListener { onNextActivityClicked(it) }
    }

    /**
     * With no MODULE_TYPE argument the click is ignored; otherwise the view model decides which
     * launch or checkout event to emit for the type.
     */
    private fun onActionClick(view: View) {
        val moduleType = getModuleType() ?: return
        viewModel.onModuleActionClicked(moduleType)
    }

    /**
     * For a section named "Free Demo" (any case), the stored nextActivity is ignored and
     * courseViewModel is asked instead; its answer arrives in observeNextActivityData. Otherwise
     * the row is hidden when there is no next activity or its type is empty, and shown as "Next "
     * + type otherwise, so type "Quiz" reads "Next Quiz".
     */
    private fun updateNextActivity() {
        if (getSectionName().equals("Free Demo", true)) {
            getModuleId()?.let { moduleId ->
                getCourseId()?.let { courseId ->
                    courseViewModel.fetchNextActivity(moduleId, courseId)
                }
            }
        } else if (nextActivity == null) {
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility = View.GONE
        } else if (TextUtils.isEmpty(nextActivity?.type)) {
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.next_entity_tv).text = "Next " + nextActivity!!.type
            // The listener is attached only on the visible branch, so a hidden row never reaches
            // onNextActivityClicked.
            setNextActivityClick()
        }
    }

    /**
     * Picks the target screen from nextActivity.type. "Live Class", "Video" and "Doubt Class"
     * match ignoring case, and so does "Lesson". "Notes" must match exactly, so "notes" in lower
     * case falls through to the last branch. Any other type reopens this state-handling screen
     * with the type used as the module code.
     */
    private fun onNextActivityClicked(view: View) {
        when {
            nextActivity!!.type.equals("Live Class", true) || nextActivity!!.type.equals("Video", true) || nextActivity!!.type.equals("Doubt Class", true) -> {
                // finish() only schedules the close, so requireContext() below still returns the
                // attached context and the new screen starts on top of the closing one.
                requireActivity().finish()
                requireContext().let {
                    // A single space is passed as the course name; the product name travels
                    // separately as productName.
                    CourseVideoActivity.startCourseVideo(context = it, courseId = getCourseId()!!, moduleId = nextActivity!!.id, shouldShow = true, instanceFrom = getInstanceFrom(), courseName = " ", sectionId = getSectionId(), productName = getCourseName(), sectionName = getSectionName())
                }
            }
            // Notes go through openNextActivity, which checks availability before deciding between
            // the notes screen and this screen.
            nextActivity!!.type == "Notes" -> {
                openNextActivity(nextActivity!!)
            }
            nextActivity!!.type.equals("Lesson", true) -> {
                requireActivity().finish()
                requireContext().let {
                    LessonsExploreActivity.startCourseLesson(
                        it,
                        getCourseId(),
                        nextActivity!!.id
                    )
                }
            }
            else -> {
                // Other types, such as quiz, test or practice, are shown through a fresh
                // state-handling screen for the next module, carrying the current section and
                // instance context along.
                requireActivity().finish()
                requireContext().let {
                    ModuleStateHandlingActivity.start(context = it, moduleCode = nextActivity!!.type, moduleId = nextActivity!!.id, courseId = getCourseId()!!, instanceForm = getInstanceFrom(), sectionName = getSectionName(), sectionId = getSectionId(), productName = getCourseName())
                }
            }
        }
    }

    /**
     * Asks DateHelper.isAvailable with the server's current time and the activity's availableFrom.
     * When it returns true, the notes screen opens directly; otherwise a state-handling screen
     * opens for the module. Either way the host is finished first.
     */
    private fun openNextActivity(nextActivity: NextActivity) {
        val id = nextActivity.id
        val availableFrom = nextActivity.availableFrom
        val currentTime = nextActivity.curTime
        val notAvailable: Boolean =
            DateHelper.isAvailable(currentTime, availableFrom)

        // This is an exact, case-sensitive comparison with "Free Demo". The value and its negation
        // are both passed to the notes screen.
        val isNotFreeDemo = getSectionName().equals("Free Demo").not()

        if (notAvailable) {
            requireActivity().finish()
            IxbeVexNotesActivity.start(
                requireContext(),
                id,
                nextActivity.name,
                getCourseName(),
                true,
                isNotFreeDemo,
                null,
                getSectionId(),
                !isNotFreeDemo,
                getCourseId(),
                getSectionName(),
                getInstanceFrom()
            )
        } else {
            requireActivity().finish()
            requireContext().let {
                // The else branch reads the nextActivity field rather than the parameter;
                // onNextActivityClicked passes that same field, so both name the same object.
                ModuleStateHandlingActivity.start(context = it, moduleCode = this.nextActivity!!.type, moduleId = this.nextActivity!!.id, courseId = getCourseId()!!, instanceForm = getInstanceFrom(), sectionName = getSectionName(), sectionId = getSectionId(), productName = getCourseName())
            }
        }
    }

    /**
     * sharedViewModel is scoped to the host activity, so other fragments in the same activity
     * share its instance and triggers. viewModel is scoped to this fragment. courseViewModel is
     * assigned only when a MODULE_ID argument exists.
     */
    private fun initViewModels() {
        sharedViewModel =
            ViewModelProvider(requireActivity()).get(TriggerViewModel::class.java)
        viewModel = ViewModelProviders.of(this, ModuleStateViewModelFactory(resources)).get(
            ModuleStateHandlingViewModel::class.java
        )
        val moduleId = getModuleId()
        if (moduleId != null) {
            courseViewModel =
                ViewModelProviders.of(this, CourseViewModelFactory(resources, moduleId)).get(CourseViewModel::class.java)
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
     * registered again on the next onViewCreated without piling up.
     */
    private fun initViewModelObservers() {
        sharedViewModel.refreshTrigger().toLiveData().observe(viewLifecycleOwner, Observer(::observeRefresh))
        viewModel.reloadEvent().observe(viewLifecycleOwner, Observer(::observeReload))
        viewModel.testStateResult().observe(viewLifecycleOwner, Observer(::observeTestState))
        viewModel.velviRaFinishEvent().observe(viewLifecycleOwner, Observer(::openVelviRaAndFinish))
        viewModel.openCourseEvent().observe(viewLifecycleOwner, Observer(::observeCourseDetails))
        viewModel.velviRaEvent().observe(viewLifecycleOwner, Observer(::observeVelviRa))
        viewModel.openCourseFinishEvent().observe(viewLifecycleOwner, Observer(::observeCourseFinish))
        viewModel.moduleDetailsResult().observe(viewLifecycleOwner, Observer(::observeModuleResult))
        viewModel.quizDetails().observe(viewLifecycleOwner, Observer(::observeQuizDetails))
        viewModel.practiceDetails().observe(viewLifecycleOwner, Observer(::observePracticeDetails))
        viewModel.startsOnDetails().observe(viewLifecycleOwner, Observer(::observeStartsOn))
        viewModel.testDetails().observe(viewLifecycleOwner, Observer(::observeTestDetails))
        viewModel.notesDetails().observe(viewLifecycleOwner, Observer(::observeNotesDetails))
        viewModel.courseInfo().observe(viewLifecycleOwner, Observer(::observeCourseInfo))
        viewModel.quizAnalysisEvent().observe(viewLifecycleOwner, Observer(::observeQuizAnalysis))
        viewModel.quizSolutionsEvent().observe(viewLifecycleOwner, Observer(::observeSolutions))
        viewModel.practiceLaunchEvent().observe(viewLifecycleOwner, Observer(::observePracticeLaunch))
        viewModel.testLaunchEvent().observe(viewLifecycleOwner, Observer(::observeTestLaunch))
        viewModel.testAnalysisLaunchEvent().observe(viewLifecycleOwner, Observer(::observeTestAnalysisLaunch))
        viewModel.notesLaunchEvent().observe(viewLifecycleOwner, Observer(::observeNotesLaunch))
        viewModel.checkoutEvent().observe(viewLifecycleOwner, Observer(::observeCheckout))
        viewModel.enrollNowEvent().observe(viewLifecycleOwner, Observer(::showEnrollButton))
        viewModel.enrollmentOverEvent().observe(viewLifecycleOwner, Observer(::showEnrollmentOver))
        // The next activity has two sources. This stream carries a ready NextActivity, while the
        // courseViewModel stream below carries NextActivityData for free-demo sections.
        viewModel.nextActivityEvent().observe(viewLifecycleOwner, Observer(::observeNextActivity))
        courseViewModel.nextActivityData().observe(viewLifecycleOwner, Observer(::observeNextActivityData))
    }

    private fun getFileLineNo(): String {
        // The fixed index 3 is read from three separate stack snapshots. All of them come from
        // this method's own call, so they name the same frame. That frame is the method that calls
        // getFileLineNo, so the result looks like
        // "ModuleStateHandlingFragment.postServerError():N". Calling it through an extra helper
        // would make it report the helper instead.
        val fullClassName = Thread.currentThread().stackTrace[3].className
        // Keeps only the simple class name: "course.module.ModuleStateHandlingFragment" becomes
        // "ModuleStateHandlingFragment". A name with no dot gives lastIndexOf -1, so substring(0)
        // returns it unchanged.
        val className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNumber = Thread.currentThread().stackTrace[3].lineNumber
        return "$className.$methodName():$lineNumber"
    }

    /**
     * Both empty-state containers contain a view with the id retry. Looking it up inside each
     * container tells the two buttons apart. The nullable chain skips wiring when a container is
     * absent from the layout.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { onRetryNoNetwork(it) }

        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener { onRetryError(it) }
    }

    private fun onRetryNoNetwork(view: View) {
        retry()
    }

    private fun onRetryError(view: View) {
        retry()
    }

    /**
     * Both retry buttons end here, and retrying is simply a new details request, which will emit
     * Loading again.
     */
    private fun retry() {
        fetchModuleDetails()
    }

    /**
     * Success data must be a CourseModuleDetailsData; any other payload makes the cast throw.
     */
    private fun handleModuleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoadingState()
            is RequestResult.Success -> showModuleDetails(result.data as CourseModuleDetailsData)
            is RequestResult.Error -> showError(result.error)
        }
    }

    /**
     * Success data must be a TestStateData.
     */
    private fun handleTestState(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onTestStateLoading()
            is RequestResult.Success -> showTestState(result.data as TestStateData)
            is RequestResult.Error -> onTestStateError(result.error)
        }
    }

    private fun onTestStateLoading() {
    }

    /**
     * The test-state payload itself is not read. The quiz block is redrawn from the details that
     * showModuleDetails stored in the view model, and nothing happens if none were stored yet.
     */
    private fun showTestState(testState: TestStateData) {
        var courseDetailsData: CourseModuleDetailsData? = viewModel.getModuleDetails()
        courseDetailsData?.let { showQuizDetails(it) }
    }

    private fun onTestStateError(error: Throwable) {
    }

    private fun showLoadingState() {
        showLoading()
    }

    /**
     * Shows the loading view and hides both empty states and the details container, so only one
     * state is visible at a time.
     */
    private fun showLoading() {
        requireView().findViewById<View>(R.id.loading_state).visibility = View.VISIBLE
        requireView().findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        requireView().findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        requireView().findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.moduleDetailsContainer)?.visibility =
            View.GONE
    }

    /**
     * The reverse of showLoading: the empty states and the spinners are hidden and the details
     * container is shown.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.loading_state).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.moduleDetailsContainer).visibility = View.VISIBLE
    }

    /**
     * The error panel is chosen by connectivity at the moment of the error, not by the error type.
     * An HTTP 500 received while the device reports no network shows the no-network state and
     * skips the analytics event.
     */
    private fun showError(error: Throwable) {
        requireView().findViewById<FrameLayout>(R.id.moduleDetailsContainer).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.GONE
        if (NetworkUtils.isNetworkAvailable(requireContext())) onServerError(error) else onNetworkError(error)
    }

    /**
     * Network errors only show the panel and a toast; no analytics event is posted on this path.
     */
    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateIn(view?.findViewById(UiR.id.empty_state_no_network_container))
        Common.showToast(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows the generic error panel with a message built from the throwable, then records the
     * failure through postServerError.
     */
    private fun onServerError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateIn(view?.findViewById(UiR.id.empty_state_error_container))
        val message = NetworkUtils.getErrorMessage(requireContext(), error)
        Common.showToast(requireContext(), message)
        postServerError(error)
    }

    /**
     * Builds the error analytics event. getFileLineNo is called directly from this method so that
     * the reported frame is postServerError itself.
     */
    private fun postServerError(error: Throwable) {
        val attributes = ErrorStateEventAttributes()
        attributes.screen = Analytics.getCurrentScreenName()
        attributes.errorMsg = NetworkUtils.getErrorMessage(context, error)
        attributes.fileLineNo = getFileLineNo()
        attributes.setConstantAttributes(requireContext())
        if (error is HttpException) {
            // For HTTP errors, the status code comes from the raw response, or -1 when no response
            // is attached.
            attributes.errorCode = error.response()?.raw()?.code ?: -1
            // With no response, the safe-call chain yields null and toString() turns it into the
            // text "null", so api is never null here.
            attributes.api = error.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(attributes, error)
    }

    private fun clearPracticeStats() {
    }

    /**
     * Order matters. The details are stored in the view model before anything else reads them
     * (showTestState depends on this), and resolveSection runs before showSection because
     * showSection reads the cached name. The select-course event fires only for premium classes
     * whose class id and section id are both present.
     */
    private fun showModuleDetails(courseDetailsData: CourseModuleDetailsData) {
        hideLoading()
        viewModel.setModuleDetails(courseDetailsData)
        resolveSection(courseDetailsData)
        showSection()
        if (courseDetailsData.basicClassInfo?.isPremium == true && courseDetailsData.sectionInfo?.sectionId != null && courseDetailsData.basicClassInfo?.id != null) {
            trackSelectCourse(courseDetailsData.basicClassInfo?.id!!, courseDetailsData.sectionInfo?.sectionId!!, courseDetailsData.entity.isDemoClass)
        }
    }

    /**
     * Deep-link launches keep whatever the arguments carried. Otherwise the first matching rule
     * wins: a "Free Demo" section argument, then the server's section for launches from the module
     * list, then a day id and day name derived from availableFrom for launches from the day view.
     * If no rule matches, the caches stay as they were and the getters fall back to the arguments.
     */
    private fun resolveSection(courseModuleDetailsData: CourseModuleDetailsData) {
        val sectionInfo = courseModuleDetailsData.sectionInfo
        if (!isFromDeeplink()) {
            // getSectionNameArgument bypasses the cache, so this check still sees the original
            // argument after an earlier resolve has overwritten sectionName.
            if (getSectionNameArgument() != null && getSectionNameArgument() == "Free Demo") {
                sectionId = "Free Demo"
                sectionName = "Free Demo"
            } else if (getInstanceFrom() == "from_module_list" && sectionInfo != null) {
                sectionId = sectionInfo.sectionId
                sectionName = sectionInfo.sectionName
            } else if (getInstanceFrom() == "from_day_view") {
                sectionId = DayViewUtils.getDayId(courseModuleDetailsData.entity.availableFrom)
                sectionName = DayViewUtils.getDayName(courseModuleDetailsData.entity.availableFrom)
            }
        }
    }

    /**
     * With an empty section name, the section row is left as the layout defines it.
     */
    private fun showSection() {
        val sectionName = getSectionName()
        if (sectionName.isNotEmpty()) {
            requireView().findViewById<View>(R.id.next_activity_included_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.category_name_tv).text = sectionName
        }
    }

    /**
     * Rank and total are shown in two views; rank 5 of 120 displays "5" and "/120".
     */
    private fun showRank(miniAnalysis: MiniAnalysis) {
        requireView().findViewById<TextView>(R.id.your_rank_quiz_tv).text = miniAnalysis.rank.toString()
        requireView().findViewById<TextView>(R.id.total_students_tv).text = "/" + miniAnalysis.totalStudents
    }

    /**
     * Practice counts arrive as strings. All three at "0" means not attempted, so the normal
     * practice block is shown with the module's own call to action. Any other combination switches
     * to the compact layout with stats. These strings must parse as integers, because this method
     * has no catch around toInt().
     */
    private fun showPracticeStats(courseDetailsData: CourseModuleDetailsData) {
        val miniAnalysis = courseDetailsData.entity.miniAnalysis
        val skippedCount: Int
        val correctCount: Int
        val incorrectCount: Int
        val totalCount = courseDetailsData.entity.qCount
        if (miniAnalysis != null) {
            if (miniAnalysis.correct == "0" && miniAnalysis.incorrect == "0" && miniAnalysis.skipped == "0") {
                requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                    getString(courseDetailsData.module_cta)
                requireView().findViewById<View>(R.id.modulePracticeDetailsInclude).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.modulePracticeDetailsIncludeWithoutQuestionsCount).visibility =
                    View.GONE
            } else {
                // The title prefers name, then entityName, then "".
                var practiceTitle =
                    if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (!courseDetailsData.entity.entityName.isNullOrEmpty()) courseDetailsData.entity.entityName else ""
                requireView().findViewById<TextView>(R.id.practiceTitleTvWithoutQuestions).text =
                    practiceTitle

                requireView().findViewById<View>(R.id.modulePracticeDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleNotesDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleTestDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleQuizDetailsInclude).visibility =
                    View.GONE
                val qCount = courseDetailsData.entity.qCount
                requireView().findViewById<View>(R.id.modulePracticeDetailsIncludeWithoutQuestionsCount).visibility =
                    View.VISIBLE
                // Practice counts as finished when the three counts add up to the question count,
                // or when skipped is one short of it. With qCount 10, correct 4, incorrect 3 and
                // skipped 3 the sum is 10, giving "view solutions". Skipped 9 with nothing
                // answered gives 9 + 1 = 10, which also finishes. Any other combination offers
                // "resume".
                if (miniAnalysis.skipped.toInt() + miniAnalysis.correct.toInt() + miniAnalysis.incorrect.toInt() == totalCount || miniAnalysis.skipped.toInt() + 1 == totalCount) {
                    requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                        requireContext().getString(R.string.view_solutions)
                    clearPracticeStats()
                } else {
                    requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                        requireContext().getString(R.string.resume_practice)
                }

                requireView().findViewById<ConstraintLayout>(R.id.stats_cl).visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.correct_count_tv).text =
                    miniAnalysis.correct

                requireView().findViewById<TextView>(R.id.partial_correct_count_tv).text =
                    miniAnalysis.partial

                requireView().findViewById<TextView>(R.id.incorrect_count_tv).text =
                    miniAnalysis.incorrect

                correctCount = miniAnalysis.correct.toInt()

                incorrectCount = miniAnalysis.incorrect.toInt()
                // Skipped is recomputed from the question count rather than taken from
                // miniAnalysis.skipped.
                skippedCount = qCount - (correctCount + incorrectCount)

                // A negative result is shown as "0": qCount 10 with 6 correct and 5 incorrect
                // gives -1, which displays as "0".
                if (skippedCount > 0) {
                    requireView().findViewById<TextView>(R.id.skipped_count_tv).text =
                        skippedCount.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.skipped_count_tv).text = "0"
                }
            }
        }
    }

    /**
     * Shared by quizzes and tests; isQuiz picks the block, the icon and the button labels. Without
     * miniAnalysis, nothing changes. All-zero counts keep the untouched block with the module's
     * call to action. Otherwise the compact stats layout is filled in, together with the rank.
     */
    private fun showMiniAnalysis(courseDetailsData: CourseModuleDetailsData, isQuiz: Boolean) {
        if (courseDetailsData.entity.miniAnalysis != null) {
            val miniAnalysis = courseDetailsData.entity.miniAnalysis

            if (miniAnalysis!!.correct == "0" && miniAnalysis.incorrect == "0" && miniAnalysis.skipped == "0" && miniAnalysis.incorrect == "0") {
                requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                    getString(courseDetailsData.module_cta)
                if (isQuiz) requireView().findViewById<View>(R.id.moduleQuizDetailsInclude).visibility =
                    View.VISIBLE else requireView().findViewById<View>(R.id.moduleTestDetailsInclude).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.modulePracticeDetailsIncludeWithoutQuestionsCount).visibility =
                    View.GONE
            } else {
                var practiceTitle =
                    if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (!courseDetailsData.entity.entityName.isNullOrEmpty()) courseDetailsData.entity.entityName else ""
                requireView().findViewById<TextView>(R.id.practiceTitleTvWithoutQuestions).text =
                    practiceTitle
                if (isQuiz) requireView().findViewById<ImageView>(R.id.module_iv).setImageResource(
                    R.drawable.ic_new_06
                ) else requireView().findViewById<ImageView>(R.id.module_iv).setImageResource(R.drawable.ic_state_test)
                requireView().findViewById<View>(R.id.modulePracticeDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleNotesDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleTestDetailsInclude).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.moduleQuizDetailsInclude).visibility =
                    View.GONE
                val qCount = courseDetailsData.entity.qCount
                requireView().findViewById<View>(R.id.modulePracticeDetailsIncludeWithoutQuestionsCount).visibility =
                    View.VISIBLE
                // Any parse failure in the counts below lands in the catch, which labels the
                // button "Start" instead.
                try {
                    // A correct or incorrect answer means the attempt was made. Quizzes then offer
                    // solutions and tests offer review, and the rank row is shown.
                    if (miniAnalysis!!.incorrect.toInt() > 0 || miniAnalysis!!.correct.toInt() > 0
                    ) {
                        if (isQuiz) requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                            requireContext().getString(R.string.view_solutions) else requireView().findViewById<MaterialButton>(
                            R.id.moduleActionButton
                        ).text =
                            requireContext().getString(R.string.review_test)
                        requireView().findViewById<ConstraintLayout>(R.id.rank_cl).visibility =
                            View.VISIBLE
                    } else if (miniAnalysis!!.skipped.toInt() > 0 && isQuiz) {
                        if (courseDetailsData.module_cta == R.string.view_results) {
                            requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                                getString(courseDetailsData.module_cta)
                            requireView().findViewById<ConstraintLayout>(R.id.rank_cl).visibility =
                                View.VISIBLE
                        } else if (isQuiz) {
                            requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                                requireContext().getString(R.string.resume_quiz)
                        } else {
                            requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                                requireContext().getString(R.string.resume_test)
                        }
                    } else if (isQuiz) {
                        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                            requireContext().getString(R.string.view_solutions)
                        requireView().findViewById<ConstraintLayout>(R.id.rank_cl).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
                            requireContext().getString(R.string.review_test)
                        requireView().findViewById<ConstraintLayout>(R.id.rank_cl).visibility =
                            View.VISIBLE
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.stats_cl).visibility =
                        View.VISIBLE

                    requireView().findViewById<TextView>(R.id.correct_count_tv).text =
                        miniAnalysis.correct

                    requireView().findViewById<TextView>(R.id.partial_correct_count_tv).text =
                        miniAnalysis.partial

                    requireView().findViewById<TextView>(R.id.incorrect_count_tv).text =
                        miniAnalysis.incorrect

                    // Here skipped is derived as qCount minus correct minus incorrect, so qCount
                    // 10 with 4 correct and 3 incorrect shows "3".
                    requireView().findViewById<TextView>(R.id.skipped_count_tv).text =
                        (qCount - (miniAnalysis.correct.toInt() + miniAnalysis!!.incorrect.toInt())).toString()

                    showRank(miniAnalysis)
                } catch (e: Exception) {
                    requireView().findViewById<MaterialButton>(R.id.moduleActionButton).setText("Start")
                }
            }
        }
    }

    /**
     * Fills the quiz block, then lets showMiniAnalysis set the button text and layout. The button
     * is made visible last, after its text is final.
     */
    private fun showQuizDetails(courseDetailsData: CourseModuleDetailsData) {
        var quizTitle =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""
        requireView().findViewById<TextView>(R.id.quizTitleTv).text = quizTitle

        requireView().findViewById<TextView>(R.id.quizQstnCountTv).text =
            courseDetailsData.entity.qCount.toString()

        showMiniAnalysis(courseDetailsData, true)
        // A zero duration hides the time view, and so does a failure to format it.
        if (courseDetailsData.entity.duration != 0L) {
            try {
                requireView().findViewById<TextView>(R.id.quizTotalTimeTv).text =
                    TimeUtils.getDateStringFromTime(courseDetailsData.entity.duration)
            } catch (e: Exception) {
                requireView().findViewById<TextView>(R.id.quizTotalTimeTv).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.quizTotalTimeTv).visibility = View.GONE
        }
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.VISIBLE
    }

    /**
     * An upcoming module: the action is disabled and the {date} placeholder in avail_from is
     * replaced with the formatted availableFrom date.
     */
    private fun showStartsOn(courseDetailsData: CourseModuleDetailsData) {
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).isEnabled = false
        requireView().findViewById<TextView>(R.id.starts_on_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.starts_on_tv).text =
            requireActivity().getString(R.string.avail_from)
                .replace("{date}", DateUtils.getStringDateFromDate(Common.parseDate(courseDetailsData.entity.availableFrom)))
    }

    /**
     * Enrollment replaces the module action; the enroll click is wired in setupClickListeners.
     */
    private fun showEnrollButton(any: Any?) {
        requireView().findViewById<MaterialButton>(R.id.enroll_now_btn).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.GONE
    }

    /**
     * The enroll button stays visible but disabled, showing enrollment_over, and the module action
     * is hidden.
     */
    private fun showEnrollmentOver(any: Any?) {
        requireView().findViewById<MaterialButton>(R.id.enroll_now_btn).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.enroll_now_btn).isEnabled = false
        requireView().findViewById<MaterialButton>(R.id.enroll_now_btn).text =
            requireActivity().getString(R.string.enrollment_over)
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.GONE
    }

    /**
     * Same layout pattern as the quiz block, plus maximum marks. showMiniAnalysis runs after the
     * static fields so it can override the layout.
     */
    private fun showTestDetails(courseDetailsData: CourseModuleDetailsData) {
        var testTitle =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""
        requireView().findViewById<TextView>(R.id.testTitleTv).text = testTitle
        requireView().findViewById<TextView>(R.id.testQstnCountTv).text =
            courseDetailsData.entity.qCount.toString()
        if (courseDetailsData.entity.duration != 0L) {
            try {
                requireView().findViewById<TextView>(R.id.testTimeTv).text =
                    TimeUtils.getDateStringFromTime(courseDetailsData.entity.duration)
            } catch (e: Exception) {
                requireView().findViewById<TextView>(R.id.testTimeTv).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.testTimeTv).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.testMarksTv).text =
            courseDetailsData.entity.maxM.toString()
        showMiniAnalysis(courseDetailsData, false)
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.VISIBLE
    }

    /**
     * Notes have no attempt stats, so the button always shows the module's own call to action.
     */
    private fun showNotesDetails(courseDetailsData: CourseModuleDetailsData) {
        var notesTitle =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""
        requireView().findViewById<TextView>(R.id.notesTitleTv).text = notesTitle
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).text =
            getString(courseDetailsData.module_cta)
        requireView().findViewById<View>(R.id.moduleNotesDetailsInclude).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility = View.VISIBLE
    }

    /**
     * The question count is written before showPracticeStats decides between the full and the
     * compact layout.
     */
    private fun showPracticeDetails(courseDetailsData: CourseModuleDetailsData) {
        var practiceTitle =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""
        requireView().findViewById<TextView>(R.id.practiceTitleTv).text = practiceTitle
        requireView().findViewById<TextView>(R.id.practticeQstnCountTv).text =
            courseDetailsData.entity.qCount.toString()
        showPracticeStats(courseDetailsData)
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton).visibility =
            View.VISIBLE
    }

    /**
     * Shows the parent course block with the module name followed by a fixed suffix, such as
     * "Algebra Belongs to course :".
     */
    private fun showCourseInfo(courseDetailsData: CourseModuleDetailsData) {
        var moduleName =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""
        requireView().findViewById<TextView>(R.id.courseNameTv).text =
            courseDetailsData.basicClassInfo?.titles
        requireView().findViewById<TextView>(R.id.moduleNameTv).text =
            "$moduleName Belongs to course :"
        requireView().findViewById<View>(R.id.courseDetailsInclude).visibility = View.VISIBLE
    }

    /**
     * Unlike openVelviRaForCourse, this marks the launch as coming from the state-handling
     * activity and closes the host.
     */
    private fun openVelviRaAndFinish(courseId: String) {
        // Starts the course screen with isStateHandlingActivity true, then closes the host.
        requireActivity().let {
            VelviRaActivity.start(
                it,
                courseId,
                isStateHandlingActivity = true,
                source = "Live Courses"
            )
        }
        requireActivity().finish()
    }

    /**
     * Same screen and source as openVelviRaAndFinish, but the host stays open underneath.
     */
    private fun openVelviRaForCourse(courseId: String) {
        VelviRaActivity.start(requireActivity(), courseId, isStateHandlingActivity = false, source = "Live Courses")
    }

    /**
     * Normal launches pass the full section and course context. Deep-link launches pass only the
     * assortment, the module id and the label.
     */
    private fun openQuizAnalysis(assortmentId: String) {
        if (!isFromDeeplink())
            DailyQuizAttemptActivity.startQuizAttempt(
                context,
                assortmentId,
                getModuleId(),
                "Quiz Analysis",
                false,
                getSectionName(),
                getSectionId(),
                getCourseName(),
                getCourseId(),
                false,
                false,
                getInstanceFrom()
            )
        else
            DailyQuizAttemptActivity.start(
                requireContext(), assortmentId,
                getModuleId(), "Quiz Analysis"
            )
        // The slide animation is applied right after the start call so it affects that transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Both variants start with FLAG_ACTIVITY_CLEAR_TOP. Only the normal one passes section and
     * course context.
     */
    private fun openDailyQuizSolutions(assortmentId: String) {
        if (!isFromDeeplink())
            DailyQuizSolutionsActivity.launchNextActivity(
                context,
                assortmentId,
                getModuleId(),
                getSectionName(),
                getSectionId(),
                getCourseName(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                getCourseId(),
                getInstanceFrom(),
                true,
                false
            )
        else DailyQuizSolutionsActivity.launchQuiz(
            context,
            assortmentId,
            getModuleId(),
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            "Live Courses"
        )
    }

    /**
     * Does nothing unless both the module id and the course id exist. Deep links send null section
     * data; other launches replace a missing section id or course name with "".
     */
    private fun openCytaNo() {
        if (getModuleId() != null && getCourseId() != null) {
            val moduleId = getModuleId()!!
            val courseId = getCourseId()!!
            if (isFromDeeplink()) {
                CytaNoActivity.startWithLesson(
                    requireContext(), CytaNoNewBundle(
                        courseId, moduleId, null, null, null
                    ), true, null
                )
            } else
                CytaNoActivity.startWithLesson(
                    requireContext(), CytaNoNewBundle(
                        courseId, moduleId, getSectionId()
                            ?: "", getSectionName(), getCourseName()
                            ?: "", true, courseId, false, getInstanceFrom()
                    ),
                    true, null
                )
        }
    }

    /**
     * The test screen always gets the test id, the course id and a fixed source. Section and
     * course extras are added only for launches that did not come from a deep link.
     */
    private fun openTestQuestions() {
        val intent = Intent(context, TestQuestionsActivity::class.java)
        intent.putExtra("test_id", getModuleId())
        intent.putExtra("test_activity_exam", getCourseId())
        intent.putExtra("from", "Live Courses Notes")
        if (!isFromDeeplink()) {
            intent.putExtra("course_name", getCourseName())
            intent.putExtra("course_id", getCourseId())
            intent.putExtra("should_show_next_activity", true)
            intent.putExtra("section_id", getSectionId())
            intent.putExtra("section_name", getSectionName())
            intent.putExtra("instance_from", getInstanceFrom())
        }
        startActivity(intent)
    }

    /**
     * A deep-link launch needs only the module id and is skipped when it is missing.
     */
    private fun openTestAnalysis() {
        if (!isFromDeeplink()) {
            TestAnalysis2Activity.startWithCourse(
                requireContext(),
                getModuleId(),
                false,
                getSectionName(),
                getSectionId(),
                getCourseId(),
                getCourseName(),
                getInstanceFrom()
            )
        } else {
            getModuleId()?.let {
                TestAnalysis2Activity.start(requireContext(), it)
            }
        }
    }

    /**
     * Only a launch from the video screen hides the close icon; every other INSTANCE_FROM value
     * shows it.
     */
    private fun setCloseVisibility(fromWhere: String?) {
        val fromVideo = fromWhere == "from_video_activity"
        if (fromVideo){
            requireView().findViewById<ImageView>(R.id.closeImg).visibility = View.GONE
        }else {
            requireView().findViewById<ImageView>(R.id.closeImg).visibility = View.VISIBLE
        }
    }

    /**
     * A sheet is built only when the class has both an id and a title; otherwise nothing is shown.
     * The module name uses the usual name, then entityName, then "" fallback.
     */
    private fun showCheckoutSheet(courseDetailsData: CourseModuleDetailsData) {
        var moduleName =
            if (!courseDetailsData.entity.name.isNullOrEmpty()) courseDetailsData.entity.name else if (
                !courseDetailsData.entity.entityName.isNullOrEmpty()
            ) courseDetailsData.entity.entityName
            else ""

        val classInfo = courseDetailsData.basicClassInfo

        val bottomSheet: DialogFragment? = classInfo?.id?.let { courseId ->
            classInfo.titles?.let { courseName ->
                CourseModuleDetailsWithCheckoutBottomSheetDialogFragment.newInstance(
                    CourseModuleDetailsWithCheckoutBottomSheetDialogFragment.CourseDetailsExtras(
                        courseId =  courseId,
                        moduleId =  courseDetailsData.entity.id,
                        moduleName =  moduleName,
                        courseName =  courseName
                    )
                )
            }
        }

        // The checkout sheet is held in a local only, so dismissBottomSheet cannot close it.
        bottomSheet?.show(parentFragmentManager, "CourseModuleDetailsWithCheckoutBottomSheetDialogFragment")
    }

    /**
     * Closes the pass sheet that observeCheckout opened and stored in bottomSheet, if there is
     * one.
     */
    fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }

    /**
     * Holds the most recent pass sheet so it can be dismissed from outside.
     */
    var bottomSheet: PassBottomSheetFragment? = null

    private fun observeTestState(testState: RequestResult<*>) {
        handleTestState(testState)
    }

    /**
     * Forwards a reload to the activity-scoped model so every screen observing it can react.
     */
    private fun observeReload(reload: Boolean?) {
        sharedViewModel.notifyReload()
    }

    /**
     * A refresh raised through the shared model is handed to this fragment's view model.
     */
    private fun observeRefresh(refresh: Boolean?) {
        viewModel.refresh()
    }

    /**
     * Classes purchasable through "globalPass" open the pass sheet with a fixed bundle; any other
     * value, null included, goes to the course checkout sheet.
     */
    private fun observeCheckout(courseDetailsData: CourseModuleDetailsData?) {
        when (courseDetailsData?.basicClassInfo?.canPurchaseThrough) {
            "globalPass" -> {
                val tbPassBottomSheetBundle =
                    TBPassBottomSheetBundle(
                        module = "stateHandlingDeepLink",
                        clickText = "",
                        onOffer = false,
                        _for = "testPass", itemType = "", itemId = ""
                    )
                val bundle = Bundle()
                bundle.putParcelable(
                    PassBottomSheetFragment.bundleKey,
                    tbPassBottomSheetBundle
                )
                bottomSheet =
                    PassBottomSheetFragment.newInstance(bundle)
                // If there is no fragment manager, the sheet is stored but not shown.
                fragmentManager?.let { fragmentManager ->
                    bottomSheet?.show(fragmentManager, "TBPassBottomSheet")
                }
            }

            else -> showCheckoutSheet(courseDetailsData!!)
        }
    }

    /**
     * The host is finished even when openIxbeVexNotes returned early because an id or a title was
     * missing.
     */
    private fun observeNotesLaunch(courseDetailsData: CourseModuleDetailsData) {
        openIxbeVexNotes(courseDetailsData)
        activity?.finish()
    }

    private fun observeNotesDetails(courseDetailsData: CourseModuleDetailsData) {
        showNotesDetails(courseDetailsData)
    }

    private fun observePracticeDetails(courseDetailsData: CourseModuleDetailsData) {
        showPracticeDetails(courseDetailsData)
    }

    private fun observeCourseInfo(courseDetailsData: CourseModuleDetailsData) {
        showCourseInfo(courseDetailsData)
    }

    private fun observeNextActivityData(nextActivityData: NextActivityData?) {
        updateNextActivityData(nextActivityData)
    }

    private fun observeNextActivity(nextActivity: NextActivity?) {
        setNextActivity(nextActivity)
    }

    /**
     * Does nothing without both a module id and a course id. Each call asks the server for the
     * sections listed by getRequestFields.
     */
    private fun fetchModuleDetails() {
        val moduleId = getModuleId() ?: return
        val courseId  = getCourseId()?: return
        viewModel.fetchModuleDetails(
            classId = courseId,
            moduleId = moduleId,
            requestFields = getRequestFields(),
            InstanceFrom = getInstanceFrom()
        )
    }

    /**
     * Builds the payload from tilde-joined fields. Course "c1", module type "QUIZ", a demo class
     * and section "s1" give "SelectCourseEntity~c1~QUIZ~demo~s1"; a missing module type prints as
     * "null".
     */
    private fun trackSelectCourse(courseId: String, sectionId: String, isDemo: Boolean) {
        val demo: String = if (isDemo) "demo" else "notDemo"
        val entity = "SelectCourseEntity~$courseId~${getModuleType()}~$demo~$sectionId"
        val builder = AnalyticsEventBuilder()
        builder.setDataAction("SelectCourseEntity")
        builder.setDataPayLoad(entity)
        Analytics.trackEvent(SelectScreenVisitEvent(builder), context)
    }

    /**
     * The new screen is started before the host is finished.
     */
    private fun observeQuizAnalysis(assortmentId: String) {
        openQuizAnalysis(assortmentId)
        activity?.finish()
    }

    private fun observeSolutions(assortmentId: String) {
        openDailyQuizSolutions(assortmentId)
        activity?.finish()
    }

    /**
     * The activity is finished even when openCytaNo did nothing because an id was missing.
     */
    private fun observePracticeLaunch(any: Any?) {
        openCytaNo()
        activity?.finish()
    }

    /**
     * The test screen starts before the host closes.
     */
    private fun observeTestLaunch(any: Any?) {
        openTestQuestions()
        activity?.finish()
    }

    private fun observeTestDetails(courseDetailsData: CourseModuleDetailsData) {
        showTestDetails(courseDetailsData)
    }

    /**
     * The host is finished even when a deep-link launch skipped the analysis screen because no
     * module id was present.
     */
    private fun observeTestAnalysisLaunch(any: Any?) {
        openTestAnalysis()
        activity?.finish()
    }

    /**
     * Opens the course only when the class has both a title and an id; openCourse closes the host
     * itself.
     */
    private fun observeCourseDetails(courseDetailsData: CourseModuleDetailsData) {
        courseDetailsData.basicClassInfo?.titles?.let {
            courseDetailsData.basicClassInfo?.id?.let { courseId ->
                openCourse(it, courseId)
            }
        }
    }

    /**
     * openCourse already finishes the host; this extra call also closes it when the title or the
     * id is missing and nothing was opened.
     */
    private fun observeCourseFinish(courseDetailsData: CourseModuleDetailsData) {
        courseDetailsData.basicClassInfo?.titles?.let {
            courseDetailsData.basicClassInfo?.id?.let { courseId ->
                openCourse(it, courseId)
            }
        }
        this@ModuleStateHandlingFragment.activity?.finish()
    }

    /**
     * finish() is asynchronous, so activity is still attached on the next line and the course
     * screen starts on top of the closing host.
     */
    private fun openCourse(courseName: String, courseId: String) {
        this@ModuleStateHandlingFragment.requireActivity().finish()
        activity?.let {
            CourseActivity.start(it, courseName, courseId)
        }
    }

    private fun observeVelviRa(String: String) {
        openVelviRaForCourse(String)
    }

    private fun observeModuleResult(result: RequestResult<*>) {
        handleModuleResult(result)
    }

    private fun observeStartsOn(courseDetailsData: CourseModuleDetailsData) {
        showStartsOn(courseDetailsData)
    }

    private fun observeQuizDetails(courseDetailsData: CourseModuleDetailsData) {
        showQuizDetails(courseDetailsData)
    }

    /**
     * Fixed JSON naming the response sections to return: next activity, entity, class info,
     * section info and the next scheduled item.
     */
    private fun getRequestFields(): String {
        return "{\"nextActivity\":1,\"entity\":1,\"basicClassInfo\":1,\"sectionInfo\":1,\"nextScheduled\":1}"
    }

    /**
     * Defaults to false when the flag is absent; arguments must already be set, as newInstance
     * does.
     */
    private fun isFromDeeplink(): Boolean {
        return arguments!!.getBoolean("is_from_deeplink", false)
    }

    private fun getModuleId() = arguments?.getString("MODULE_ID")
    private fun getModuleType() = arguments?.getString("MODULE_TYPE")
    private fun getCourseId() = arguments?.getString("COURSE_ID")
    /**
     * Reads product_name only when the key was written, which newInstance does only together with
     * the section id and name.
     */
    private fun getCourseName() =
        if (arguments!!.containsKey("product_name")) arguments?.getString("product_name") else null

    /**
     * Cache first. While the cache is null, each call copies section_id from the arguments if that
     * key exists. Once a value is set, resolveSection's writes take precedence over the argument.
     */
    private fun getSectionId(): String? {
        return if (sectionId != null) {
            sectionId
        } else {
            if (arguments!!.containsKey("section_id")) {
                sectionId = arguments?.getString("section_id")
            }
            sectionId
        }
    }

    /**
     * Same cache-then-arguments lookup as getSectionId, but never returns null: with no cached
     * value and no argument it returns "".
     */
    private fun getSectionName(): String {
        return if (sectionName != null) {
            sectionName!!
        } else {
            if (arguments!!.containsKey("section_name")) {
                sectionName = arguments?.getString("section_name")
            }
            sectionName ?: ""
        }
    }

    /**
     * Reads the raw argument without touching the cache.
     */
    private fun getSectionNameArgument() =
        if (arguments?.containsKey("section_name") == true) {
            arguments?.getString("section_name")
        } else {
            null
        }


    /**
     * Returns "" when the key is absent, so comparisons such as "from_day_view" simply fail.
     */
    private fun getInstanceFrom(): String =
        if (arguments!!.containsKey("INSTANCE_FROM")) arguments?.getString("INSTANCE_FROM")!!
        else ""

    /**
     * The close icon's visibility is changed only when INSTANCE_FROM was passed.
     */
    private fun readInstanceFrom() {
        if (arguments!!.containsKey("INSTANCE_FROM"))
            setCloseVisibility(arguments?.getString("INSTANCE_FROM"))
    }

    /**
     * The enroll click casts the host to ModuleStateHandlingActivity, so this fragment must be
     * hosted there; it uses the debounced listener. The other buttons use plain click listeners.
     */
    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.enroll_now_btn).setDebouncedClickListener {
            (activity as ModuleStateHandlingActivity).onEnrollNowClicked()
        }
        requireView().findViewById<MaterialButton>(R.id.viewCourseTv)
            .setOnClickListener(::onViewCourseClick)
        requireView().findViewById<ImageView>(R.id.closeImg).setOnClickListener(::onCloseClick)
        requireView().findViewById<MaterialButton>(R.id.moduleActionButton)
            .setOnClickListener(::onActionClick)
        requireView().findViewById<ConstraintLayout>(R.id.category_cl)
            .setOnClickListener(::onCategoryClick)
    }

    /**
     * Requires a module id, a course id, a section id and a product name, each asserted with !!.
     * The schedule sheet is dropped silently when there is no fragment manager.
     */
    private fun onCategoryClick(view: View) {
        ZalveRoScheduleFragment.FACTORY.newInstance(
            moduleId = getModuleId()!!,
            classId = getCourseId()!!,
            instanceFrom = getInstanceFrom(),
            sectionId = getSectionId()!!,
            sectionName = getSectionName(),
            productName = getCourseName()!!,
            screeName = getSectionName(),
            isHomeScreen = false
        )?.show(fragmentManager ?: return, "NEXTFragment")
    }

    /**
     * Unlike the other screens, the title here prefers entityName over name. The launch is skipped
     * if the module id or the class title is missing.
     */
    private fun openIxbeVexNotes(courseDetailsData: CourseModuleDetailsData) {
        val title = if (!courseDetailsData.entity.entityName.isNullOrEmpty()) {
            courseDetailsData.entity.entityName
        } else if (!courseDetailsData.entity.name.isNullOrEmpty()) {
            courseDetailsData.entity.name
        } else {
            ""
        }
        val id = getModuleId() ?: return
        val classTitle = courseDetailsData.basicClassInfo?.titles ?: return
        val classId = getCourseId()!!
        IxbeVexNotesActivity.start(
            requireActivity(),
            id,
            title,
            classTitle,
            classId
        )
    }

    /**
     * Converts free-demo next-activity data into a NextActivity so that onNextActivityClicked can
     * work with it. availableFrom and curTime must be non-null. The label here uses "Next: " with
     * a colon, unlike updateNextActivity.
     */
    private fun updateNextActivityData(nextActivity: NextActivityData?) {
        if (nextActivity == null) {
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility =
                View.GONE
        } else {
            if (TextUtils.isEmpty(nextActivity.type)) {
                requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.next_activity_name_cl).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.next_entity_tv).text =
                    "Next: " + nextActivity.type
                this.nextActivity = NextActivity(
                    false,
                    false,
                    null,
                    true,
                    nextActivity.type,
                    " ",
                    nextActivity.availableFrom!!,
                    nextActivity.name,
                    false,
                    nextActivity.availableFrom!!,
                    nextActivity.id,
                    " ",
                    0,
                    nextActivity.curTime!!
                )
                // The click listener is attached only after the field has been assigned, so the
                // click handler's !! reads a value.
                setNextActivityClick()
            }
        }
    }
    /**
     * Stores the value, then redraws the row. In a free-demo section, updateNextActivity ignores
     * the stored value and fetches demo data instead.
     */
    private fun setNextActivity(nextActivity: NextActivity?){
        this@ModuleStateHandlingFragment.nextActivity = nextActivity
        updateNextActivity()
    }
}
