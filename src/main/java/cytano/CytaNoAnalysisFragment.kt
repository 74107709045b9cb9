/*
 * Shows the analysis screen for a finished practice attempt and lets the user move on to related
 * modules. init reads a CytaNoNewBundle from the arguments, builds the view models and registers
 * observers; nothing else loads when that bundle is missing. Two inputs must both arrive before
 * the analysis is requested: the feedbacks fetched by requestFeedback and the practice info
 * published through the activity-scoped shared view model. Each one increments loadCount, and only
 * at a count of 2 does applyResponses call getAnalysis. A successful analysis fills the
 * RecyclerView and requests entity details, whose result drives the next-activity card and, for
 * "Free Demo" sections, a selling item appended to the list. Errors show a no-network or a
 * server-error container, each with a retry that resets the count and reloads both inputs.
 */
package cytano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.commonFeedback.Datum
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import app.velvira.VelviRaViewModel
import app.galteno.CytaNoViewModel
import app.galteno.SelectViewModelProvider
import app.course.CourseViewModel
import app.course.CourseViewModelFactory
import app.common.ViewUtils
import app.feedback.CommonFeedbackBottomSheet
import app.zalvero.ZalveRoScheduleFragment
import modules.ModuleTypes
import pitch.RatingItemClickListener
import datehelpers.DateHelper as TimeUtils
import course.practice.CytaNoFragment
import cytano.CytaNoAnalysisViewModel as CytaNoSharedViewModel
import retrofit2.HttpException
import java.util.Date

/**
 * Implements RatingItemClickListener because showAnalysisList passes this fragment to the adapter,
 * which reports a chosen rating back through onRatingSelected.
 */
class CytaNoAnalysisFragment : BaseFragment(), RatingItemClickListener {

    /**
     * Number of gate inputs received so far (feedbacks and practice info). It is reset to 0 in
     * onViewCreated and retry, and applyResponsesIfReady proceeds only when it equals exactly 2.
     */
    private var loadCount = 0
    /**
     * Starts true and is replaced by whether the fetched feedback list is null or empty. The value
     * is then passed to getAnalysis.
     */
    private var isFeedbackEmpty = true
    /**
     * Set only by handlePracticeInfoSuccess. applyResponsesIfReady checks isInitialized before
     * reading it, so a feedback arrival that comes first cannot touch it.
     */
    lateinit var requestResultData: RequestResult.Success<*>
    /**
     * Read from the arguments in readArguments. When it is null, init returns before any view
     * model or observer is created.
     */
    private var bundle: CytaNoNewBundle? = null
    /**
     * Fragment-scoped analysis view model built through CytaNoViewModelFactory. Other code can
     * read it, but only this fragment assigns it.
     */
    var viewModel: CytaNoSharedViewModel? = null
        private set
    /**
     * Activity-scoped view model obtained in initViewModel. It is the source of the practice-info
     * result, and updateQuestion writes the selected question into it.
     */
    var sharedViewModel: CytaNoViewModel? = null
    /**
     * Course view model created with the bundle's moduleId. It supplies the next-activity data
     * used by bindNextActivity.
     */
    var moduleViewModel: CourseViewModel? = null
        private set
    /**
     * Created lazily by the viewModels() delegate and scoped to this fragment. Its velviRaResult
     * carries the selling response requested for Free Demo sections.
     */
    val courseViewModel: VelviRaViewModel by viewModels()
    /**
     * Holds the last successful selling response. It is assigned in handleSellingSuccess.
     */
    private var sellingResponse: Any? = null
    /**
     * Set by applyResponses before the analysis is requested. The feedback extras, the class title
     * and the selling-list rebuilds all read it.
     */
    private var practiceResponses: CytaNoResponses? = null
    /**
     * Created in showAnalysisList after a successful analysis. The selling request that later
     * calls submitList is issued only from handleNextActivitySuccess.
     */
    private lateinit var adapter: CytaNoAnalysisAdapter

    /**
     * Opens the schedule bottom sheet for the bundle's section. The !! calls require moduleId,
     * classId, sectionId, courseName and sectionName to be non-null, and courseName fills two
     * arguments.
     */
    private fun onCategoryClicked(view: View) {
        val zalveRoSheet = ZalveRoScheduleFragment.newInstance(
            bundle!!.moduleId!!,
            bundle!!.classId!!,
            bundle!!.instanceFrom,
            bundle!!.sectionId!!,
            bundle!!.courseName!!,
            bundle!!.courseName!!,
            bundle!!.sectionName!!,
            false
        )
        // fragmentManager is null while the fragment is detached, so the sheet is shown only when
        // both it and the sheet exist.
        val manager = fragmentManager
        if (manager != null && zalveRoSheet != null) {
            zalveRoSheet.show(manager, "NEXTFragment")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here ties the back callback to this fragment's lifecycle through
        // addCallback(this, ...), so it stops handling back presses once the fragment is
        // destroyed.
        registerBackHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.course_practice_analysis_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting before loading means a recreated view counts its two gate inputs from zero
        // again.
        loadCount = 0
        // init must run first: requestFeedback calls viewModel?.fetchFeedbacks, and if init
        // stopped on a missing bundle the view model is still null and no fetch happens.
        init()
        requestFeedback()
    }

    // Runs once both the feedbacks and the practice responses have arrived
    private fun applyResponsesIfReady() {
        // Both checks are needed because the feedbacks may complete the count while
        // requestResultData was never set. Data that is not a CytaNoResponses is ignored.
        if (loadCount == 2 && ::requestResultData.isInitialized) {
            (requestResultData.data as? CytaNoResponses)?.let { applyResponses(it) }
        }
    }

    /**
     * Shows only the no-network container, hides the error and progress views, animates it in and
     * shows a toast. The throwable is not inspected on this path.
     */
    private fun onNetworkError(it: Throwable?) {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateView(view?.findViewById<View>(UiR.id.empty_state_no_network_container))
        Common.showErrorToast(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows only the error container and a toast built from the throwable by NetworkUtils, then
     * records an analytics error event through postServerError.
     */
    private fun onServerError(it: Throwable?) {
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateView(view?.findViewById<View>(UiR.id.empty_state_error_container))
        val message =
            NetworkUtils.getErrorMessage(
                requireContext(),
                it
            )
        Common.showErrorToast(requireContext(), message)
        postServerError(it)
    }

    private fun onFeedbackLoaded(it: Feedbacks) {
        // Counts as one of the two gate inputs whether or not the list has any items.
        loadCount += 1
        isFeedbackEmpty = it.data.isNullOrEmpty()
        applyResponsesIfReady()
    }

    override fun onRatingSelected(rating: Int) {
        // Called by the adapter when a rating is picked. It opens the feedback sheet pre-filled
        // with that rating.
        showFeedbackSheet(rating)
    }

    private fun handleFeedbackData(t: Feedbacks) {
        val items: List<Datum>? = t.data
    }

    private fun showFeedbackSheet(rating: Int) {
        // Combines the picked rating with the attempt metadata from buildFeedbackExtras. The sheet
        // is shown on the parent fragment manager under the tag "feedback_sheet".
        val extras = CommonFeedbackBottomSheetExtras()
        extras.rating = rating
        extras.commonFeedbackExtras = buildFeedbackExtras()
        val bottomSheet = CommonFeedbackBottomSheet.newInstance(extras)
        bottomSheet.show(parentFragmentManager, "feedback_sheet")
    }

    private fun showLoading() {
        // Shows only the progress container and hides the list. The list lookup uses !!, so this
        // must run only while the fragment's view exists.
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_practice_analysis_rv)!!.visibility = View.GONE
    }

    private fun retry() {
        // Both gate inputs are requested again: feedbacks through requestFeedback, and practice
        // info through the host activity's loadInitialData. The count restarts at 0 so the new
        // pair can pass the gate.
        loadCount = 0
        requestFeedback()
        (activity as CytaNoActivity?)?.loadInitialData()
    }

    private fun buildFeedbackExtras(): CommonFeedbackExtras = CommonFeedbackExtras().apply {
        // Requires the host to be a CytaNoActivity. A null activity throws on !!, and
        // another host type throws ClassCastException.
        docId = (activity as CytaNoActivity?)!!.getAttemptId()
        collection = "practice_entity"
        type = "practice"
        fromScreen = "CytaNo"
        // bundle!! requires the arguments to have been read. A missing classId becomes an empty
        // entityId.
        entityId = bundle!!.classId ?: ""
        // The module type and name are filled only once applyResponses has stored responses that
        // include a module. Otherwise they keep the defaults of CommonFeedbackExtras.
        val module = practiceResponses?.practiceInfoResponse?.data?.module
        module?.let {
            moduleType = "practice"
            moduleName = it.name.orEmpty()
        }
    }

    private fun requestFeedback() {
        // Like buildFeedbackExtras, this needs a CytaNoActivity host to supply the attempt id. The
        // params use the same type and collection values as the feedback sheet.
        val attemptId = (activity as CytaNoActivity?)!!.getAttemptId()
        val params = FeedbackRequestParams().apply {
            docId = attemptId
            type = "practice"
            collection = "practice_entity"
            innerType = "practice"
        }
        viewModel?.fetchFeedbacks(params)
    }

    private fun applyResponses(responses: CytaNoResponses) {
        // The responses are stored even when the ids below are missing, so the feedback extras and
        // class title can still use them.
        this.practiceResponses = responses
        bundle?.let {
            // These returns leave applyResponses entirely, because let is inline. The analysis is
            // requested only when both classId and moduleId are present.
            val classId = it.classId ?: return
            val moduleId = it.moduleId ?: return
            viewModel?.getAnalysis(classId, moduleId, responses, isFeedbackEmpty)
        }
    }

    private fun handlePracticeInfoSuccess(result: RequestResult.Success<*>) {
        // The result must be stored before applyResponsesIfReady runs, since that check reads
        // requestResultData.
        loadCount += 1
        requestResultData = result
        applyResponsesIfReady()
    }

    private fun handlePracticeInfoError(error: RequestResult.Error<*>) {
        val throwable = error.error
        // The container is chosen from the current connectivity, not from the error type. An error
        // raised while offline therefore shows the no-network state.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    private fun registerBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback stays enabled, so every back press on this screen goes through this
                // handler rather than the default behavior.
                isEnabled = true

                bundle?.let {
                    // With a section name, the host is finished and the module state screen opens
                    // as "Practice" with a slide transition. The !! calls require every other
                    // bundle field used here to be set. Without a section name, or without a
                    // bundle, the activity simply finishes.
                    if (!it.sectionName.isNullOrEmpty()) {
                        requireActivity().finish()
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            "Practice",
                            bundle!!.moduleId!!,
                            bundle!!.classId!!,
                            bundle!!.instanceFrom,
                            bundle!!.sectionName!!,
                            bundle!!.sectionId!!,
                            bundle!!.courseName!!
                        )
                        activity?.overridePendingTransition(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                    } else {
                        activity?.finish()
                    }
                } ?: activity?.finish()
            }
        })
    }

    private fun init() {
        // readArguments may already have started finishing the activity. A null bundle stops init
        // before the view models, observers and retry buttons are set up.
        readArguments()
        if (bundle == null) return
        initViewModel()
        initViewModelObservers()
        initNetworkContainer()
        // Runs last so the screen opens in its loading state until the practice-info or analysis
        // results arrive.
        showLoading()
    }

    private fun initNetworkContainer() {
        // Each empty-state container has its own retry view, so both are wired to the same retry.
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)?.setOnClickListener {
                retry()
            }
        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)?.setOnClickListener {
                retry()
            }
    }

    private fun readArguments() {
        val argsBundle = arguments
        // A missing arguments bundle or a missing key shows a toast and finishes the activity. A
        // key that is present with a null value leaves bundle null without a toast.
        if (argsBundle != null && argsBundle.containsKey(CytaNoFragment.getCourseBundleKey())) {
            bundle = argsBundle.get(CytaNoFragment.getCourseBundleKey()) as CytaNoNewBundle?
        } else {
            finishWithInvalidId()
        }
    }

    private fun finishWithInvalidId() {
        Common.showToast(requireContext(), "Invalid course practice id")
        requireActivity().finish()
    }

    private fun initViewModel() {
        // Scoped to this fragment. Its factory receives the fragment's resources.
        viewModel =
            ViewModelProviders.of(
                this,
                CytaNoViewModelFactory(resources)
            ).get(CytaNoSharedViewModel::class.java)
        // Scoped to the activity, so this view model is shared with the host and carries the
        // practice info that the host loads.
        if (activity != null) {
            sharedViewModel = SelectViewModelProvider.obtainActivityViewModel(requireActivity())
        }
        // bundle!! cannot fail here because init returned earlier for a null bundle. moduleId!!
        // still requires the bundle to carry a module id.
        moduleViewModel = ViewModelProviders.of(
            this,
            CourseViewModelFactory(
                resources,
                bundle!!.moduleId!!
            )
        ).get(CourseViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // added again on the next onViewCreated. Feedbacks and practice info feed the gate, the
        // analysis result fills the list, module details and next-activity data drive the card,
        // and the selling result extends the list.
        viewModel?.feedbacksLiveData?.observe(viewLifecycleOwner) { onFeedbacksLoaded(it) }
        viewModel?.statusLiveData?.observe(viewLifecycleOwner) { onFeedbackDataChanged(it) }
        sharedViewModel?.requestResult?.observe(viewLifecycleOwner) {
            onPracticeInfoResultChanged(it)
        }
        viewModel?.practiceResultLiveData?.observe(viewLifecycleOwner) { onAnalysisResultChanged(it) }
        viewModel?.selectedQuestionFlow?.observe(viewLifecycleOwner) { onQuestionUpdated(it) }
        viewModel?.clickTag?.observe(viewLifecycleOwner) { onModuleTagClicked(it) }
        viewModel?.nextActivityLiveData?.observe(viewLifecycleOwner) { onLiveNextActivityEvent(it) }
        viewModel?.moduleDetailsLiveData?.observe(viewLifecycleOwner) { onNextActivityResult(it) }
        moduleViewModel?.getNextActivityData()?.observe(viewLifecycleOwner) { onNextScheduledChanged(it) }
        courseViewModel.velviRaResult.observe(viewLifecycleOwner) { onSellingResultChanged(it) }
    }

    private fun handleSellingError(it: RequestResult.Error<*>) {
        // On a selling failure, the analysis items are resubmitted as a new list copy without a
        // selling item, so the list still shows its regular entries.
        val existingList = practiceResponses?.cytaNoAnalysis?.itemsList
        val updatedList = existingList?.toMutableList()
        if (practiceResponses != null && updatedList != null) {
            adapter.submitList(updatedList)
        }
    }

    private fun dispatchSellingResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Success<*> -> handleSellingSuccess(result)
            is RequestResult.Error<*> -> handleSellingError(result)
            else -> Unit
        }
    }

    private fun handleSellingSuccess(result: RequestResult.Success<*>) {
        val response = result.data
        // Only a VelviRaResponse is kept and appended. Any other payload type is ignored.
        if (response is VelviRaResponse) {
            sellingResponse = response
            appendSellingItem(response)
        }
    }

    private fun onSellingResultChanged(result: RequestResult<*>) {
        dispatchSellingResult(result)
    }

    private fun onFeedbackDataChanged(it: Any?) {
        (it as? Feedbacks)?.let { data -> handleFeedbackData(data) }
    }

    private fun onPracticeInfoResultChanged(result: RequestResult<*>) {
        dispatchPracticeInfoResult(result)
    }

    private fun onAnalysisResultChanged(result: RequestResult<*>?) {
        if (result != null) {
            dispatchAnalysisResult(result)
        }
    }

    /**
     * Forwards the question chosen in the analysis view model to the shared view model. A null
     * value is dropped by updateQuestion.
     */
    private fun onQuestionUpdated(result: CytaNoQuestion?) {
        updateQuestion(result)
    }

    private fun onModuleTagClicked(it: Any?) {
        onModuleClicked(it)
    }

    private fun onLiveNextActivityEvent(it: com.dornerio.tbapp.models.ixbeVex.model.NextActivity?) {
        onLiveNextActivity(it)
    }

    private fun onLiveNextActivity(liveClassNextActivity: com.dornerio.tbapp.models.ixbeVex.model.NextActivity?) {
    }

    private fun onNextActivityResult(it: RequestResult<*>) {
        dispatchNextActivityResult(it)
    }

    private fun onNextScheduledChanged(it: NextActivityData?) {
        bindNextActivity(it)
    }

    private fun onFeedbacksLoaded(result: Any?) {
        (result as? Feedbacks)?.let { feedbacks -> onFeedbackLoaded(feedbacks) }
    }

    /**
     * Collects the screen name, an error message and a caller location into one analytics event.
     */
    private fun postServerError(it: Throwable?) {
        val event = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(context, it)
            fileLineNo = getFileLineNo()
            setConstantAttributes(requireContext())
            // For HTTP errors the event also records the status code and request URL. The code
            // falls back to -1 when there is no raw response, and the URL text becomes "null"
            // because toString runs on a null result.
            if (it is HttpException) {
                errorCode = it.response()?.raw()?.code ?: -1
                api = it.response()?.raw()?.request?.url?.toUrl().toString()
            }
        }
        // The event is posted only when a throwable exists.
        it?.let { error -> postErrorEvent(event, error) }
    }

    private fun getFileLineNo(): String {
        // Reads the frame three entries down the current thread's stack trace. It keeps only the
        // simple class name, so "a.b.Foo" becomes "Foo", formatted as "Foo.method():line".
        val className = Thread.currentThread().stackTrace[3].className
        val fileName = className.substring(className.lastIndexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNumber = Thread.currentThread().stackTrace[3].lineNumber
        return "$fileName.$methodName():$lineNumber"
    }

    /**
     * Field projection passed to getEntityDetails. It names nextActivity, sectionInfo,
     * entity.availableFrom and nextScheduled, each with the value 1.
     */
    private fun getResponseFieldsJson(): String = "{\"nextActivity\":1,\"sectionInfo\":1,\"entity\":{\"availableFrom\":1},\"nextScheduled\":1}"

    /**
     * Returns the class titles from the stored practice info, or an empty string when no responses
     * are stored yet or the titles are empty.
     */
    private fun getClassTitle(): String {
        var title = ""
        practiceResponses?.let {
            val titles = it.practiceInfoResponse.data.basicClassInfo?.titles.orEmpty()
            if (!TextUtils.isEmpty(titles)) {
                title = titles
            }
        }
        return title
    }

    private fun onModuleClicked(courseItem: Any?) {
        // Routes a click tag by comparing it with the ModuleTypes values, using the module details
        // held in selvoLiaLiveData. Video, live, doubt and recorded classes all open the course
        // video screen with identical arguments. Notes, tests and quizzes open their content only
        // when the module is active, and otherwise open the module state screen with a type label.
        viewModel?.let { cytaNoSharedViewModel ->
            val classTitle = getClassTitle()

            when (courseItem) {
                ModuleTypes.getVideoType() -> CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                    cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                ModuleTypes.getLiveClassType() -> CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                    cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                ModuleTypes.getDoubtClassType() -> CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                    cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                ModuleTypes.getRecordedClassType() -> CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                    cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                ModuleTypes.getNotesType() ->
                    if (cytaNoSharedViewModel.selvoLiaLiveData.isActive) {
                        IxbeVexNotesActivity.start(
                            requireContext(),
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleName!!,
                            classTitle,
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId!!
                        )
                    } else {
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            "Notes",
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                            null,
                            null,
                            null,
                            null
                        )
                    }

                ModuleTypes.getTestAnalysisType() -> TestAnalysis2Activity.start(
                    requireContext(),
                    cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!
                )

                ModuleTypes.getTestType() ->
                    if (cytaNoSharedViewModel.selvoLiaLiveData.isActive) {
                        val tests = Intent(context, TestQuestionsActivity::class.java)
                        tests.putExtra(
                            "test_id",
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!
                        )
                        tests.putExtra(
                            "test_activity_exam",
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId!!
                        )
                        tests.putExtra(
                            "from",
                            "Live Courses Notes"
                        )
                        context?.startActivity(tests)
                    } else {
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            "Test",
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                            null,
                            null,
                            null,
                            null
                        )
                    }

                ModuleTypes.getQuizPromotionType() -> {
                    // Promotion parameters are built only when moduleName, courseId and moduleId
                    // are all non-null. Otherwise nothing is started.
                    val promo = cytaNoSharedViewModel.selvoLiaLiveData.run {
                        moduleName?.let { promoTitle ->
                            courseId?.let { promoCourseId ->
                                moduleId?.let { promoModuleId ->
                                    TestPromoStartParams(
                                        promoModuleId,
                                        -1,
                                        true,
                                        Date(),
                                        "QUIZ",
                                        promoCourseId,
                                        promoTitle
                                    )
                                }
                            }
                        }
                    }

                    promo?.let {
                        TestPromotionActivity.start(requireContext(), it)
                    }
                }

                ModuleTypes.getQuizType() ->
                    if (cytaNoSharedViewModel.selvoLiaLiveData.isActive) {
                        // Unlike the other branches, the ids are passed here without !!, so null
                        // values reach DailyQuizAttemptActivity as they are.
                        DailyQuizAttemptActivity.start(
                            context,
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId,
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId,
                            "Quiz Analysis"
                        )
                    } else {
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            "Quiz",
                            cytaNoSharedViewModel.selvoLiaLiveData.moduleId!!,
                            cytaNoSharedViewModel.selvoLiaLiveData.courseId!!,
                            null,
                            null,
                            null,
                            null
                        )
                    }

                ModuleTypes.getPracticeType() -> onCytaNoModuleClicked(cytaNoSharedViewModel.selvoLiaLiveData)

                ModuleTypes.getNoActionType() -> { }
            }
        }
        // The host activity finishes after every click: matched, unmatched or no-action, and also
        // when viewModel is null.
        activity?.finish()
    }

    private fun onCytaNoModuleClicked(item: SelvoLiaModuleBundle) {
        val moduleId = item.moduleId
        val courseId = item.courseId
        // Nothing opens unless both ids are present. An active module starts a new practice screen
        // with a bundle carrying only the course and module ids; an inactive one opens the
        // "Practice" state screen.
        if (courseId != null && moduleId != null) {
            if (item.isActive) {
                CytaNoActivity.start(
                    requireContext(),
                    CytaNoNewBundle(courseId, moduleId, null, null, null)
                )
            } else {
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Practice",
                    item.moduleId!!,
                    item.courseId!!,
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    private fun bindNextActivity(nextActivityData: NextActivityData?) {
        val type = listOf<String>("abc")
        // Used for the Free Demo path fed by moduleViewModel. A non-empty type builds a
        // NextActivity from the data's type, name, id and times, with fixed values in the
        // remaining fields. The !! calls require availableFrom and curTime. Null data or an empty
        // type hides the card.
        if (nextActivityData != null && !TextUtils.isEmpty(nextActivityData.type)) {
            showNextActivityCard(
                NextActivity(
                    false,
                    false,
                    null,
                    true,
                    nextActivityData.type,
                    " ",
                    nextActivityData.availableFrom!!,
                    nextActivityData.name,
                    false,
                    " ",
                    nextActivityData.id,
                    " ",
                    0,
                    nextActivityData.curTime!!
                )
            )
        } else {
            view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
        }
    }

    private fun showNextActivityCard(nextActivity: NextActivity?) {
        // A null activity hides the card. Otherwise the card shows the type as its label, for
        // example "Next: Notes", and gets a click handler for this activity.
        if (nextActivity == null) {
            view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
        } else {
            val upComingEntity = nextActivity.type
            view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.next_entity_tv)!!.text = "Next: $upComingEntity"
            setNextActivityClick(nextActivity)
        }
    }

    private fun onNextActivityClicked(nextActivityData: NextActivity, view: View) {
        // "Live Class", "Video" and "Doubt Class" match ignoring case, as does "Lesson". "Notes"
        // must match exactly, so "notes" falls through to the module state screen. Every branch
        // finishes the host activity; finish() only schedules its end, so requireContext() stays
        // usable for the start that follows.
        if (nextActivityData.type.equals("Live Class", true) ||
            nextActivityData.type.equals("Video", true) ||
            nextActivityData.type.equals("Doubt Class", true)
        ) {
            requireActivity().finish()
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                bundle!!.classId!!,
                nextActivityData.id,
                true,
                bundle!!.instanceFrom,
                " ",
                bundle!!.sectionId!!,
                bundle!!.courseName!!,
                bundle!!.sectionName
            )
        } else if (nextActivityData.type.equals("Notes")) {
            openNotesActivity(nextActivityData)
        } else if (nextActivityData.type.equals("Lesson", true)) {
            requireActivity().finish()
            LessonsExploreActivity.startCourseLesson(
                requireContext(),
                bundle!!.classId,
                nextActivityData.id
            )
        } else {
            requireActivity().finish()
            ModuleStateHandlingActivity.start(
                requireContext(),
                nextActivityData.type,
                nextActivityData.id,
                bundle!!.classId!!,
                bundle!!.instanceFrom,
                bundle!!.sectionName!!,
                bundle!!.sectionId!!,
                bundle!!.courseName!!
            )
        }
    }

    private fun openNotesActivity(nextActivity: NextActivity?) {
        val activityId = nextActivity!!.id
        // Whether the notes are open now is decided by TimeUtils from the activity's current time
        // and its availableFrom. When they are not available yet, the module state screen opens
        // instead.
        if (TimeUtils.isAvailable(
                nextActivity.curTime,
                nextActivity.availableFrom
            )
        ) {
            // This comparison is case-sensitive, unlike the Free Demo checks elsewhere. "Free
            // Demo" gives isTrialCourse true and isNotesLocked false, while "free demo" gives
            // false and true.
            val isTrialCourse = bundle!!.sectionName == "Free Demo"
            val isNotesLocked = !isTrialCourse
            requireActivity().finish()
            IxbeVexNotesActivity.start(
                requireContext(),
                activityId,
                nextActivity.name,
                bundle!!.courseName!!,
                true,
                isNotesLocked,
                null,
                bundle!!.sectionId!!,
                isTrialCourse,
                bundle!!.classId,
                bundle!!.sectionName,
                bundle!!.instanceFrom
            )
        } else {
            requireActivity().finish()
            ModuleStateHandlingActivity.start(
                requireContext(),
                nextActivity.type,
                nextActivity.id,
                bundle!!.classId!!,
                bundle!!.instanceFrom,
                bundle!!.sectionName,
                bundle!!.sectionId,
                bundle!!.courseName
            )
        }
    }

    private fun setNextActivityClick(nextActivity: NextActivity) {
        view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.setOnClickListener {
            onNextActivityClicked(nextActivity, it)
        }
    }

    private fun showAnalysisList(responses: CytaNoResponses) {
        // Each call sets a vertical layout manager and a new adapter that holds both view models,
        // the responses and this fragment as the rating listener.
        view?.findViewById<RecyclerView>(R.id.course_practice_analysis_rv)!!.layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        adapter = CytaNoAnalysisAdapter(
            requireContext(),
            viewModel!!,
            sharedViewModel,
            responses,
            this
        )
        val responseList = responses.cytaNoAnalysis?.itemsList
        // The adapter is attached only when the analysis has an item list. The items are submitted
        // unless the section is "Free Demo", ignoring case; a null sectionName does not equal that
        // value, so its items are submitted. For a Free Demo section, items appear only once the
        // selling result or error calls submitList.
        if (responseList != null) {
            view?.findViewById<RecyclerView>(R.id.course_practice_analysis_rv)!!.adapter = adapter
            if (!bundle!!.sectionName.equals("Free Demo", true)) {
                adapter.submitList(responseList)
            }
        }
        activity?.let {
            view?.findViewById<RecyclerView>(R.id.course_practice_analysis_rv)!!.addItemDecoration(
                SectionSpacingDecoration(it)
            )
        }
    }

    private fun dispatchNextActivityResult(result: RequestResult<*>?) {
        // Loading and null results leave the card as it is. An error hides it.
        if (result is RequestResult.Success<*>) {
            handleNextActivitySuccess(result)
        } else if (result is RequestResult.Error<*>) {
            onLiveNextActivityFailure()
        }
    }

    private fun handleNextActivitySuccess(result: RequestResult.Success<*>) {
        // The category row is shown only when the bundle has both a section id and a name. Tapping
        // it opens the schedule sheet.
        if (bundle!!.sectionId != null && bundle!!.sectionName != null) {
            view?.findViewById<View>(R.id.next_activity_layout)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.category_name_tv)!!.text = bundle!!.sectionName
            view?.findViewById<ConstraintLayout>(R.id.category_cl)!!.setOnClickListener {
                onCategoryClicked(it)
            }
        }

        if (result.data is CourseModuleDetailsData) {
            val response = result.data
            // A null or empty instanceFrom, or any value other than "from_day_view", uses
            // nextActivity. Only "from_day_view" selects nextScheduledActivity.
            val nextActivity = if (bundle?.instanceFrom == null || TextUtils.isEmpty(bundle?.instanceFrom)) {
                response.nextActivity
            } else {
                when (bundle?.instanceFrom) {
                    "from_day_view" -> response.nextScheduledActivity
                    else -> response.nextActivity
                }
            }

            // For a Free Demo section the chosen activity is not shown here. Instead,
            // next-activity data and the selling response are requested; the first fills the card
            // through bindNextActivity and the second extends the list. Both requests need
            // moduleId and classId.
            if (bundle!!.sectionName.equals("Free Demo", true)) {
                val moduleId = bundle!!.moduleId
                if (moduleId != null) {
                    val classId = bundle!!.classId
                    if (classId != null) {
                        moduleViewModel?.fetchNextActivity(moduleId, classId)
                        courseViewModel.getVelviRaResponse(classId)
                    }
                }
            } else if (nextActivity != null && nextActivity.type != "") {
                showNextActivityCard(nextActivity)
            } else {
                view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility =
                    View.GONE
            }
        }
    }

    private fun onLiveNextActivityFailure() {
        view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
    }

    private fun appendSellingItem(response: VelviRaResponse) {
        // Builds on the list held in practiceResponses, not on the list last submitted. With 5
        // analysis items, each selling success submits 6 items, never 7.
        val existingList = practiceResponses?.cytaNoAnalysis?.itemsList
        val updatedList = existingList?.toMutableList()
        updatedList?.add(response)
        if (practiceResponses != null && updatedList != null) {
            adapter.submitList(updatedList)
        }
    }

    private fun updateQuestion(question: CytaNoQuestion?) {
        if (question != null) {
            // Writes the question into the shared view model so that other observers of
            // currentQuestion receive it.
            sharedViewModel?.currentQuestion?.value = question
        }
    }

    private fun dispatchPracticeInfoResult(result: RequestResult<*>?) {
        // Loading shows the progress state. Success feeds the gate. Errors show an empty state
        // chosen by connectivity. A null result does nothing.
        if (result is RequestResult.Loading<*>) {
            showPracticeInfoLoading()
        } else if (result is RequestResult.Success<*>) {
            handlePracticeInfoSuccess(result)
        } else if (result is RequestResult.Error<*>) {
            handlePracticeInfoError(result)
        }
    }

    private fun showPracticeInfoLoading() {
        showLoading()
    }

    private fun dispatchAnalysisResult(result: RequestResult<*>?) {
        // Follows the same three-way split as the practice info, but a success fills the list
        // instead of feeding the gate.
        if (result is RequestResult.Loading<*>) {
            showAnalysisLoading()
        } else if (result is RequestResult.Success<*>) {
            handleAnalysisSuccess(result)
        } else if (result is RequestResult.Error<*>) {
            handleAnalysisError(result)
        }
    }

    private fun showAnalysisLoading() {
        showLoading()
    }

    private fun handleAnalysisSuccess(result: RequestResult.Success<*>) {
        // hideLoading runs even when data is not a CytaNoResponses. In that case the list
        // is revealed with no adapter change.
        if (result.data != null && result.data is CytaNoResponses) {
            showAnalysisList(result.data)
            // Entity details are requested only after the list exists, because their result can
            // lead to the selling request that submits items to the adapter. Both classId and
            // moduleId are required.
            val classId = bundle!!.classId
            if (classId != null) {
                val moduleId = bundle!!.moduleId
                if (moduleId != null) {
                    viewModel?.getEntityDetails(moduleId, classId, getResponseFieldsJson())
                }
            }
        }
        hideLoading()
    }

    private fun hideLoading() {
        // The reverse of showLoading. The list lookup also uses !!, so the view must exist.
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_practice_analysis_rv)!!.visibility =
            View.VISIBLE
    }

    private fun handleAnalysisError(error: RequestResult.Error<*>) {
        val throwable = error.error
        // Uses the same connectivity rule as the practice-info errors.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    companion object {
        private val SCREEN_TAG: String = CytaNoAnalysisFragment::class.java.simpleName
        fun newInstance(args: Bundle?): CytaNoAnalysisFragment {
            // args!! means a null argument bundle throws here. A non-null bundle without the
            // course key makes the fragment finish its activity once its view is created.
            val CytaNoAnalysisFragment = CytaNoAnalysisFragment()
            CytaNoAnalysisFragment.arguments = args!!
            return CytaNoAnalysisFragment
        }

        /**
         * Exposes the fragment's simple class name, "CytaNoAnalysisFragment".
         */
        val screenTag: String
            get() = SCREEN_TAG
    }
}
