package course.practice

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.cytano.QuestionCircleBinder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.customviews.CytaNoQuestionsTabsRecyclerView
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CytaNoCompletedEvent
import com.dornerio.tbapp.analytics.analytics_events.CytaNoStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectPracticeCompletedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectPracticeStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanPracticeCompletedEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanPracticeReattemptedEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanPracticeStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.CytaNoCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.CytaNoStartedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectPracticeCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectPracticeStartedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeCompletedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeReattemptedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeStartedEventAttributes
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.questionsLeftDialog.QuestionsLeftDialogFragmentParams
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.quizStart.QuizStartActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.customviews.CustomDurationViewPager
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.course.cytaNoQuestions.GalveVanPracticeSummary
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.models.course.lesson.LessonBundle
import com.dornerio.tbapp.models.course.lesson.LessonStartNextActivityParams
import com.dornerio.tbapp.models.stateHandling.course.response.CoursesItem
import com.dornerio.tbapp.models.stateHandling.course.response.MiniAnalysis
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.PracticeTestState
import com.dornerio.tbapp.test.TestQuestionsActivity
import de.greenrobot.event.EventBus
import encoding.Encoder
import feedback.FeedbackDialog
import app.formatting.NumberFormatter
import helpers.DialogHelper
import lessons.PractisePausedEvent
import questionsleft.QuestionsLeftDialogFragment
import questions.CoursePracticeQuestionsPagerAdapter
import app.galteno.CytaNoViewModel as PracticeViewModel
import app.galteno.SelectViewModelProvider
import retrofit2.HttpException
import app.norrario.NorraRioViewModel
import sound.SoundPlayer
import summary.PracticeSummaryDialog
import app.common.ViewUtils

/**
 * Instances are made through newInstance so the argument bundle is set before onViewCreated runs
 * init.
 */
class CytaNoFragment : BaseFragment() {

    /**
     * Milliseconds spent on each question, keyed by question id. initQuestionTimes seeds it from
     * the server's stored responses and recordTime adds to it as pages are left. The completed
     * events sum all entries for their watch time.
     */
    private val questionTimeMap: HashMap<String, Long> = HashMap()
    /**
     * Start of the current timing interval. It is reset in onResume and after each interval is
     * recorded, so only time while the fragment is resumed counts.
     */
    private var lastTimeMillis: Long = System.currentTimeMillis()
    lateinit var norraRioSharedViewModel: NorraRioViewModel
    /**
     * Set once a reattempt response arrives. After that onStop no longer saves the visible
     * question.
     */
    private var isStopped: Boolean = false
    /**
     * isDemo, cost and target keep their defaults until module info arrives in
     * handleCourseModuleResponse. The events turn them into a Demo, Free or Paid type. The started
     * events check isDemo alone, while the completed events also need cost 0, so cost 50 with
     * isDemo true is reported as Demo at start and Paid at completion.
     */
    private var isDemo: Boolean = false
    private var cost: Int = 0
    private var target: String = ""
    /**
     * Sum in milliseconds of the stored times of answered questions, added in onQuestionAnswered.
     * It feeds the completed events' watch time when the practice was not attempted before this
     * load.
     */
    private var totalTimeSpent: Float = 0.0F
    /**
     * Ids of questions counted as answered, with no duplicates. collectAnsweredIds seeds it once
     * from the server, and onQuestionAnswered adds to it. Its size drives the progress bar, the
     * test-mode toolbar count and the questions-left dialog.
     */
    private val answeredQuestionIds = ArrayList<String>()
    /**
     * Replaced with the server's stats on each load. The mark methods then update it in place and
     * repost it to the practice view model.
     */
    private var questionsStats: CytaNoQuestionsStats? = null
    /**
     * Becomes true when a loaded response says the practice was already attempted in the lesson,
     * and nothing here sets it back to false. It blocks some answer submissions and picks the
     * source for the completed event's watch time.
     */
    private var isPracticeAttempted: Boolean = false
    /**
     * Used on the masterclass test-mode path without a lesson. Once a submission is made while
     * every question is attempted without skips, later submissions on that path stop.
     */
    private var isSkipSent: Boolean = false
    /**
     * Responses of the latest load, or null before the first one. Question lookups by position
     * read from it.
     */
    private var practiceResponses: CytaNoResponses? = null
    private var practiceTitle: String = ""
    private var practiceId: String = ""
    private var pagerAdapter: CoursePracticeQuestionsPagerAdapter? = null
    /**
     * Number of pager pages: the filtered list's size when a filter is active, otherwise the full
     * list's size.
     */
    private var questionCount: Int = 0
    /**
     * Pager position selected last, or -1 before the first selection. onPageChanged uses it to
     * finish off the page being left.
     */
    private var currentPosition: Int = -1
    /**
     * Question-state helper shared with the tab binder, which reads it through the fragment.
     */
    private var questionUtil = CytaNoQuestionUtil()
    /**
     * Per-page state objects keyed by pager position, taken from the practice view model in
     * setupViewPager. Pages without an entry are skipped by every caller.
     */
    private var questionFragments: HashMap<Int, PracticeTestState>? = null
    /**
     * Kept so setupPageListener can remove the previous listener before it adds a new one on
     * reload.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Constant passed as the tracking flag to getQuestionState. isShuffled returns it too.
     */
    private val shouldTrackState = true
    /**
     * Cleared when the feedback sheet opens, so the next test-mode back press finishes the
     * activity instead of opening the sheet again.
     */
    var isBackEnabled = true
        private set
    private var hasFeedback: Boolean = false
    /**
     * Set by checkAllAnsweredAndNext. handleModuleResult reads it to show the mini-analysis panel
     * in place of the next-activity setup, then clears it.
     */
    private var showMiniAnalysis: Boolean = false
    /**
     * Starts true and is cleared when checkAllAnsweredAndNext sends its request, so that request
     * goes out at most once per fragment.
     */
    private var shouldShowNext: Boolean = true
    /**
     * True while the next-activity card is shown in place of the next button.
     */
    private var isNextVisible: Boolean = false
    /**
     * Set only when module info reports a next activity in the same lesson with a non-empty type.
     * showNextActivityCard does nothing until then.
     */
    private var isNextActivitySame: Boolean = false
    /**
     * Set when showNextButton hides the card. checkLastQuestion then shows the card again on
     * return to the last page.
     */
    private var isLastNextPending: Boolean = false
    /**
     * progressBar and toolbarSubTitle are assigned in setupToolbar. Using them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar
    lateinit var toolbarSubTitle: TextView
    lateinit var studySummary: GalveVanPracticeSummary.Data.Summary
    /**
     * Created in onResume and released in onPause. It is null in between, so answer sounds play
     * only while the fragment is resumed.
     */
    private var soundPlayer: SoundPlayer? = null
    /**
     * Built in readArguments from the new bundle, and only when both classId and moduleId are
     * present.
     */
    private var cytaNoBundle: CytaNoBundle? = null
    private var lessonBundle: LessonBundle? = null
    /**
     * The raw practice bundle read from the arguments under courseBundleKey.
     */
    private var cytaNoNewBundle: CytaNoNewBundle? = null
    private var isTestMode = false
    private var isSubModuleList: Boolean = false
    private lateinit var cytaNoViewModel: CytaNoViewModel
    private var practiceViewModel: PracticeViewModel? = null

    companion object {
        private val TAG = CytaNoFragment::class.java.simpleName
        /**
         * Argument key under which callers must put a CytaNoNewBundle. Without it readArguments
         * shows an error and finishes the activity.
         */
        private val courseBundleKey: String = "course_practice_bundle"
        private val lessonBundleKey: String = "lesson_bundle"

        fun getCourseBundleKey(): String {
            return courseBundleKey
        }

        fun getLessonBundleKey(): String {
            return lessonBundleKey
        }

        fun getTagName(): String {
            return TAG
        }

        /**
         * The bundle is stored as arguments unchanged. A null bundle leads to the invalid-practice
         * error in readArguments.
         */
        fun newInstance(bundle: Bundle?): CytaNoFragment {
            val fragment = CytaNoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The back callback is registered with this fragment as lifecycle owner, so it is removed when
     * the fragment is destroyed. It is registered at attach, before the fields it reads are filled
     * in by init.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerBackHandler()
    }

    /**
     * EventBus delivers this on the main thread only while the fragment is registered, from
     * onStart to onStop. A lesson opened from the sub-module list goes back to the lesson explorer
     * with auto start. Every other case just finishes.
     */
    fun onEventMainThread(practisePausedEvent: PractisePausedEvent) {
        if (lessonBundle != null && isSubModuleList) {
            requireActivity().finish()
            LessonsExploreActivity.startWithAutoStart(requireContext(), lessonBundle!!.courseId, lessonBundle!!.lessonId)
        } else {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.course_practice_fragment, container, false)
    }

    /**
     * init runs here, not in onCreate, because its steps look up views with requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Order matters. The arguments must be read first because every later step reads the bundles,
     * view models must exist before their observers are registered, and the click listeners need
     * the view.
     */
    private fun init() {
        readArguments()
        trackMasterclassPracticeStart()
        initViewModel()
        initViewModelObservers()
        setupNavButtons()
        initNetworkContainer()
    }

    /**
     * showInvalidPracticeError finishes the activity but does not stop this method or init, so the
     * lesson bundle and flags are still read and setup continues.
     */
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            if (args.containsKey(courseBundleKey)) {
                // A key that maps to null passes the nullable cast but then throws at bundle!! on
                // the next line.
                val bundle = args.get(courseBundleKey) as CytaNoNewBundle?
                cytaNoNewBundle = bundle
                val classId = bundle!!.classId
                var practiceBundle: CytaNoBundle? = null
                if (classId != null) {
                    val moduleId = bundle.moduleId
                    if (moduleId != null) {
                        // cytaNoBundle stays null unless both classId and moduleId are
                        // present. Later steps guarded by it are then skipped.
                        practiceBundle = CytaNoBundle(
                            classId,
                            moduleId,
                            isFromMasterclass = bundle.isFromMasterclass,
                            parentId = bundle.parentId,
                            parentType = bundle.parentType,
                            category = bundle.category
                        )
                    }
                }
                cytaNoBundle = practiceBundle
                // The test-mode flag is read only when the course bundle key is present.
                if (args.containsKey(CytaNoActivity.getTestModeKey())) {
                    isTestMode = args.getBoolean(CytaNoActivity.getTestModeKey())
                }
            } else {
                showInvalidPracticeError()
            }
            if (args.containsKey(lessonBundleKey)) {
                lessonBundle = args.get(lessonBundleKey) as LessonBundle?
            }
            if (args.containsKey("is_from_sub_module_list")) {
                isSubModuleList = args.getBoolean("is_from_sub_module_list")
            }
        } else {
            showInvalidPracticeError()
        }
    }

    private fun showInvalidPracticeError() {
        Common.showMessage(requireContext(), "Invalid course practice id")
        requireActivity().finish()
    }

    /**
     * A null cytaNoBundle fails the masterclass check, so no event is sent.
     */
    private fun trackMasterclassPracticeStart() {
        // Masterclass bundles skip the entity-info request in loadCytaNoInfo, so their
        // start event is sent here from the arguments. Study-tab practices are excluded here.
        if (cytaNoBundle?.parentType != "galveVan" && cytaNoBundle?.isFromMasterclass == true) {
            sendPracticeStartedEvent()
        }
    }

    /**
     * The decision tree depends on the mode. In test mode, loaded responses not yet attempted in
     * the lesson trigger a sync whose result finishes the activity through syncStatus. Otherwise
     * the feedback sheet opens once, and any later press finishes. Outside test mode, a standalone
     * practice with a section name reopens the module state screen, an unattempted lesson practice
     * goes through onPracticeFinished, and a sub-module lesson returns to the lesson explorer.
     */
    private fun registerBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Keeps the callback enabled, so every back press lands here and none reaches
                    // the activity's default handling.
                    isEnabled = true
                    if (isTestMode) {
                        val responses = practiceViewModel?.responses
                        // Before the first load the responses are null, so the press falls through
                        // to the feedback branch.
                        if (responses != null && !responses.isPracticeAttemptedInLesson) {
                            cytaNoNewBundle?.let { practiceViewModel?.syncCall(it) }
                        } else if (isBackEnabled && !isHasFeedback()) {
                            openFeedbackSheet()
                        } else {
                            activity?.finish()
                        }
                    } else {
                        if (cytaNoNewBundle != null && lessonBundle == null) {
                            if (!cytaNoNewBundle?.sectionName.isNullOrEmpty()) {
                                requireActivity().finish()
                                // Needs cytaNoBundle with moduleId and classId, plus the section
                                // id and course name on the new bundle. Any of them being null
                                // throws at its !!.
                                ModuleStateHandlingActivity.start(
                                    requireContext(),
                                    "Practice",
                                    cytaNoBundle!!.moduleId!!,
                                    cytaNoBundle!!.classId!!,
                                    cytaNoNewBundle!!.instanceFrom,
                                    cytaNoNewBundle!!.sectionName!!,
                                    cytaNoNewBundle!!.sectionId!!,
                                    cytaNoNewBundle!!.courseName!!
                                )
                                activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                            } else {
                                activity?.finish()
                            }
                        } else if (lessonBundle != null && !isPracticeAttemptedNow()) {
                            onPracticeFinished()
                        } else if (lessonBundle != null && isSubModuleList) {
                            activity?.finish()
                            LessonsExploreActivity.startWithAutoStart(
                                requireContext(),
                                lessonBundle?.courseId,
                                lessonBundle?.lessonId
                            )
                            activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                        } else {
                            activity?.finish()
                        }
                    }
                }
            }
        )
    }

    /**
     * The no-network and error containers each hold a retry view with the same id, and both
     * re-fetch through retry. Safe calls skip a container that is absent from the layout.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.let {
            it.findViewById<TextView>(R.id.retry)?.apply {
                setOnClickListener {
                    retry()
                }
            }
        }

        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.let {
            it.findViewById<TextView>(R.id.retry)?.apply {
                setOnClickListener {
                    retry()
                }
            }
        }
    }

    /**
     * All three view models are scoped to the activity, so the host activity and other fragments
     * get the same instances. The factory builds a new CytaNoViewModel only on the first request.
     */
    private fun initViewModel() {
        cytaNoViewModel = ViewModelProviders.of(
            requireActivity(),
            CytaNoViewModelFactory(requireContext())
        ).get(CytaNoViewModel::class.java)

        practiceViewModel = SelectViewModelProvider.obtainActivityViewModel(requireActivity())

        norraRioSharedViewModel = ViewModelProvider(requireActivity()).get(NorraRioViewModel::class.java)
    }

    /**
     * Every observer is bound to viewLifecycleOwner and is dropped when the view is destroyed. The
     * courseModuleInfo observer sits inside the practice view model block, so it is registered
     * only when that view model exists.
     */
    private fun initViewModelObservers() {
        cytaNoViewModel.apply {
            moduleCompletionState.observe(viewLifecycleOwner, { handleModuleCompletionState(it) })
            entityDetailsResult.observe(viewLifecycleOwner, { onResultForNext(it) })
            questionSubmitResult.observe(viewLifecycleOwner, { onRequestResult(it) })
        }

        practiceViewModel?.apply {
            requestResult.observe(viewLifecycleOwner, { onResultObserved(it) })
            // Throws ClassCastException if filteredResult emits anything other than
            // CytaNoResponses.
            filteredResult.observe(viewLifecycleOwner, { handleFilteredResponses(it as CytaNoResponses) })
            attemptedQuestions.observe(viewLifecycleOwner, { onQuestionUpdated(it) })
            currentQuestion.observe(viewLifecycleOwner, { it?.let { question -> handleQuestionChanged(question) } })
            cytaNoViewModel.courseModuleInfo.observe(viewLifecycleOwner, {
                handleCourseModuleResponse(it)
            })
            // Changing the filter re-applies it in the view model, and the new filtered result
            // then comes back through handleFilteredResponses.
            filterEnabled.observe(viewLifecycleOwner, { reloadPractice() })
            continueQuestion.observe(viewLifecycleOwner, { onQuestionSelected(it) })
            reattemptResponse.observe(viewLifecycleOwner, { markStopped() })
            loadingResult.observe(viewLifecycleOwner, { handleSummaryResult(it) })
            // Only the test-mode back press syncs from here; a study-tab submission syncs from
            // the activity, which then shows the result.
            syncStatus.observe(viewLifecycleOwner, { if (isTestMode) finishActivity(it) })
            // Any Feedbacks result records whether feedback data exists, which the test-mode back
            // press checks before opening the sheet.
            feedbackResult.observe(viewLifecycleOwner, {
                if (it is Feedbacks) {
                    setHasFeedback(it.data != null)
                }
            })
        }

        // Bookmark changes made through the shared view model are pushed to the matching page's
        // state.
        norraRioSharedViewModel.postedQid.observe(viewLifecycleOwner, { updateBookmark(it) })
        norraRioSharedViewModel.removedQuestionId.observe(viewLifecycleOwner, { updateBookmark(it) })
    }

    private fun onRequestResult(result: RequestResult<*>?) {
        result?.let {
            handleRequestState(it)
        }
    }

    private fun onResultObserved(result: RequestResult<*>?) {
        result?.let {
            handlePracticeState(it)
        }
    }

    private fun onQuestionUpdated(question: CytaNoQuestion?) {
        // A page reports its question on every display; only a new answer is taken up.
        if (question != null && questionUtil.isAnswered(question) && !answeredQuestionIds.contains(question.id)) {
            onQuestionAnswered(question)
        }
    }

    /**
     * The emitted value is ignored, so any sync status finishes the activity.
     */
    private fun finishActivity(finish: Boolean?) {
        activity?.finish()
    }

    /**
     * Completion results from markModuleComplete and markModuleIncomplete end here. All three
     * handlers are empty, so those requests change nothing on screen.
     */
    private fun handleModuleCompletionState(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onCompletionLoading()
            is RequestResult.Success -> onCompletionSuccess(result)
            is RequestResult.Error -> onCompletionError(result)
        }
    }

    private fun onCompletionLoading() {}

    private fun onCompletionSuccess(result: RequestResult.Success<*>) {}

    private fun onCompletionError(result: RequestResult.Error<*>) {}

    /**
     * A success result must carry a summary, or the cast throws ClassCastException. The summary is
     * kept in studySummary and its accuracy, speed, stages and targets are passed to the dialog.
     * Loading and error results hide the dialog.
     */
    private fun handleSummaryResult(result: RequestResult<*>) {
        if (result is RequestResult.Success) {
            val bundle = Bundle()
            val summary = result.data as GalveVanPracticeSummary.Data.Summary
            studySummary = summary
            bundle.putFloat(PracticeSummaryDialog.accuracyKey, summary.accuracy)
            bundle.putInt(PracticeSummaryDialog.accuracyStageKey, summary.accuracyStage)
            bundle.putFloat(PracticeSummaryDialog.speedKey, summary.speed)
            bundle.putInt(PracticeSummaryDialog.speedStageKey, summary.speedStage)
            bundle.putFloat(PracticeSummaryDialog.targetAccuracyKey, summary.targetAccuracy)
            bundle.putFloat(PracticeSummaryDialog.targetSpeedKey, summary.targetSpeed)
            activity?.let {
                PracticeSummaryDialog.show(bundle, it.supportFragmentManager)
            }
        } else {
            PracticeSummaryDialog.hide()
        }
    }

    /**
     * Only values present in the response overwrite the defaults, and target comes from the title
     * of the first target entry. Every load of responses requests module info again, so each load
     * ends here and sends a started event.
     */
    private fun handleCourseModuleResponse(response: CourseModuleResponse?) {
        val cost = response?.data?.basicClassInfo?.cost
        val isDemo = response?.data?.entity?.isDemoClass
        val target = response?.data?.entity?.target
        cost?.let {
            this.cost = it
        }
        isDemo?.let {
            this.isDemo = it
        }
        // The first check already excludes null and empty lists, so the condition holds exactly
        // when the list has at least one entry.
        if (!target.isNullOrEmpty() && target.isNotEmpty() && target.size > 0) {
            target[0].title?.let {
                this.target = it
            }
        }
        sendPracticeStartedEvent()
    }

    /**
     * Picks one of three events. A parentType of galveVan gives the study event. Otherwise a
     * premium course gives the select event, and when isPremium is missing the masterclass flag
     * decides. Example: isPremium null and isFromMasterclass true gives the select event named
     * masterclass_practice_started. Everything else gives the plain started event.
     */
    private fun sendPracticeStartedEvent() {
        val classId = cytaNoNewBundle?.classId ?: ""
        val courseName = cytaNoNewBundle?.courseName ?: ""
        // Title and id come from the practice view model's responses, while the study branch reads
        // its title from practiceResponses.
        val title = practiceViewModel?.responses?.practiceInfoResponse?.data?.module?.name ?: ""
        val id = practiceViewModel?.responses?.practiceInfoResponse?.data?.module?.id ?: ""
        val isSelectCourse = practiceViewModel?.responses?.practiceInfoResponse?.data?.basicClassInfo?.isPremium
            ?: (cytaNoBundle?.isFromMasterclass ?: false)
        val isGalveVan = cytaNoBundle?.parentType == "galveVan"

        if (isGalveVan) {
            val attributes = GalveVanPracticeStartedEventAttributes()
            attributes.setClickText(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            attributes.setEntityID(cytaNoNewBundle?.moduleId ?: "")
            attributes.setLabel(cytaNoNewBundle?.chapterName ?: "")
            // The study-lesson screen is used only when both bundles explicitly have
            // isFromExamScreen false. With no lesson bundle the comparison is false, so the
            // exam-screen name with the exam name substituted is used.
            if (lessonBundle?.isFromExamScreen == false && cytaNoNewBundle?.isFromExamScreen == false) {
                attributes.setScreen("Specific Study Lesson Internal-  " + MySharedPreferences.getGalveVanGroupName())
            } else {
                attributes.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", cytaNoNewBundle?.examName ?: ""))
            }
            attributes.setEntityName(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            if (isDemo) {
                attributes.setType("Demo")
            } else if (cost == 0 && !isDemo) {
                attributes.setType("Free")
            } else {
                attributes.setType("Paid")
            }
            // The study event falls back to the bundle's exam name when no target came from module
            // info.
            if (!TextUtils.isEmpty(target)) {
                attributes.setTarget(target)
            } else {
                attributes.setTarget(cytaNoNewBundle?.examName ?: "")
            }
            attributes.setCategory(cytaNoBundle?.category ?: "")
            Analytics.trackEvent(GalveVanPracticeStartedEvent(attributes, "study_practice_started"), context)
        } else if (isSelectCourse) {
            val attributes = SelectPracticeStartedEventAttributes()
            attributes.setClickText(title)
            attributes.setEntityID(id)
            // Masterclass practices report their parent id as product id, others the class id.
            attributes.setProductID(if (cytaNoBundle?.isFromMasterclass == true) cytaNoBundle?.parentId ?: "" else classId)
            attributes.setScreen("Practice Module - " + courseName)
            attributes.setEntityName(title)
            if (isDemo) {
                attributes.setType("Demo")
            } else if (cost == 0 && !isDemo) {
                attributes.setType("Free")
            } else {
                attributes.setType("Paid")
            }
            attributes.setProductName(courseName)
            if (!TextUtils.isEmpty(target)) {
                attributes.setTarget(target)
            }
            // A null event name is passed for non-masterclass practices.
            Analytics.trackEvent(
                SelectPracticeStartedEvent(
                    attributes,
                    if (cytaNoBundle?.isFromMasterclass == true) "masterclass_practice_started" else null
                ), context
            )
        } else {
            val attributes = CytaNoStartedEventAttributes()
            attributes.setClickText(title)
            attributes.setEntityID(id)
            attributes.setProductId(classId)
            attributes.setScreen("Practice Module - " + courseName)
            attributes.setEntityName(title)
            // Unlike the two branches above, Demo here also requires cost 0.
            if (cost == 0 && isDemo) {
                attributes.setType("Demo")
            } else if (cost == 0 && !isDemo) {
                attributes.setType("Free")
            } else {
                attributes.setType("Paid")
            }
            attributes.setProductName(courseName)
            if (!TextUtils.isEmpty(target)) {
                attributes.setTarget(target)
            }
            Analytics.trackEvent(CytaNoStartedEvent(attributes), context)
        }
    }

    /**
     * Null when no responses are loaded.
     */
    private fun getFilteredQuestion(position: Int): CytaNoQuestion? {
        return practiceResponses?.filteredQuestionsResponse?.get(position)
    }

    /**
     * Indexes the full question list. A position of -1 or one at or past the size throws, so
     * callers that can produce such values check first.
     */
    private fun getQuestionAt(position: Int): CytaNoQuestion? {
        return practiceResponses?.let {
            it.questionsResponse.cytaNoQuestions[position]
        }
    }

    /**
     * Both answer clips are loaded up front so they are ready when an answer is marked.
     */
    private fun startSoundPlayer() {
        val player = SoundPlayer(activity, 3)
        soundPlayer = player
        player.start()
        player.load(R.raw.correct_answer)
        player.load(R.raw.wrong_answer)
    }

    /**
     * Each mark method stores the state on the question through questionUtil, updates the shared
     * stats and reposts them so that stats observers refresh.
     */
    private fun markSeen(question: CytaNoQuestion) {
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.SEEN)
        questionsStats?.let {
            it.addSeenQuestion(question)
            postQuestionsStats(it)
        }
    }

    private fun markCorrect(question: CytaNoQuestion) {
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.CORRECT)
        questionsStats?.let {
            it.addCorrectQuestion(question)
            postQuestionsStats(it)
        }
        playCorrectSound()
    }

    private fun markUnseen(question: CytaNoQuestion) {
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.UNSEEN)
        questionsStats?.let {
            it.addUnSeenQuestion(question)
            postQuestionsStats(it)
        }
    }

    /**
     * Besides the wrong sound, this vibrates when the vibration preference is on.
     */
    private fun markWrong(question: CytaNoQuestion) {
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.WRONG)
        questionsStats?.let {
            it.addWrongQuestion(question)
            postQuestionsStats(it)
        }
        playWrongSound()
        if (MySharedPreferences.isVibrationOn()) {
            Common.vibrate(activity)
        }
    }

    /**
     * A partly correct answer plays the same sound as a correct one.
     */
    private fun markPartial(question: CytaNoQuestion) {
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.PARTIAL)
        questionsStats?.let {
            it.addPartialCorrectQuestion(question)
            postQuestionsStats(it)
        }
        playCorrectSound()
    }

    private fun markSkipped(question: CytaNoQuestion) {
        question.id
        questionUtil.addStateToQuestion(practiceResponses, question, CytaNoQuestionState.SKIPPED)
        questionsStats?.let {
            it.addSkippedQuestion(question)
            postQuestionsStats(it)
        }
    }

    /**
     * Plays nothing if sound is off in preferences or no player exists outside the resumed state.
     */
    private fun playCorrectSound() {
        if (MySharedPreferences.isSoundOn()) {
            soundPlayer?.play(R.raw.correct_answer)
        }
    }

    private fun playWrongSound() {
        if (MySharedPreferences.isSoundOn()) {
            soundPlayer?.play(R.raw.wrong_answer)
        }
    }

    private fun releaseSoundPlayer() {
        soundPlayer?.release()
        soundPlayer = null
    }

    /**
     * Resetting the interval start leaves out time spent away. Example: a page shown at 0 s and
     * stopped at 20 s records 20000 ms in onStop, and resuming at 100 s starts a new interval, so
     * the 80 s away is not counted.
     */
    override fun onResume() {
        super.onResume()
        startSoundPlayer()
        lastTimeMillis = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        releaseSoundPlayer()
    }

    /**
     * The registration check avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here limits pause events to the started state. The visible question's time and
     * answer are saved unless a reattempt was requested.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (!isStopped) saveCurrentQuestion()
    }

    private fun markStopped() {
        isStopped = true
    }

    /**
     * Records the interval for the visible page, copies its stored time into the question's
     * responses and submits it, except for a lesson practice that was already attempted.
     */
    private fun saveCurrentQuestion() {
        val viewPager = requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp)
        val adapter = viewPager.adapter
        // Nothing is recorded before the pager has pages.
        if (adapter != null && adapter.count > 0) {
            val currentItem = viewPager.currentItem
            saveTimeForPosition(currentItem)
            val question = getQuestionWithTime(currentItem)
            if (question != null) {
                questionUtil.setCurrentTime(question)
                if (lessonBundle == null || !isPracticeAttemptedNow()) {
                    submitAnswerToViewModel(question)
                }
            }
            // In test mode the page state is refreshed so its timer reflects the saved time.
            if (isTestMode) {
                questionFragments?.get(currentItem)?.updateState()
            }
        }
    }

    private fun handleQuestionChanged(question: CytaNoQuestion) {
        showQuestionInPager(question)
    }

    // Field selections sent with the module info request
    private fun getCourseModuleInfoJson(): String {
        return "{\"nextActivity\":1,\"entity\":{\"miniAnalysis\":1 ,\"courses\":1}}"
    }

    /**
     * Projection for the entity info request, asking for exactly the cost, demo flag and target
     * that handleCourseModuleResponse reads.
     */
    private fun getEntityInfoJson(): String = "{\"basicClassInfo\":{\"cost\":1},\"entity\":{\"isDemoClass\":1 , \"target\":1}}"

    /**
     * A new adapter is created on each load and the tab strip is bound to the pager again. The
     * page id returned by incrementing the tooltip counter is passed to the adapter. With a filter
     * active and no matches, the count is 0 and the pager is empty.
     */
    private fun setupViewPager(responses: CytaNoResponses) {
        val pageId = MySharedPreferences.incrementPracticeTooltip()

        questionCount =
            if (responses.filterCount > 0) responses.filteredQuestionsResponse.size else responses.questionsResponse.cytaNoQuestions.size
        // A null state map from the view model leaves the previous map in place.
        practiceViewModel?.questionStates?.let {
            questionFragments = it
        }
        pagerAdapter = CoursePracticeQuestionsPagerAdapter(
            childFragmentManager,
            questionCount,
            true,
            practiceTitle,
            practiceId,
            cytaNoNewBundle,
            0,
            pageId
        )
        requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).adapter =
            pagerAdapter
        requireView().findViewById<CytaNoQuestionsTabsRecyclerView>(R.id.course_practice_questions_tabs_rv)
            .setViewPager(requireView().findViewById(R.id.course_practice_questions_vp))
    }

    /**
     * Only an AppCompatActivity host gets the dialog. In test mode the subtitle shows answered
     * over total, for example 3 answered of 10 gives "3/10". practiceTitle and practiceId are set
     * here, before setupViewPager hands them to the adapter.
     */
    private fun updateToolbar(responses: CytaNoResponses) {
        if (activity is AppCompatActivity) {
            val activity: AppCompatActivity = activity as AppCompatActivity
            val title = responses.practiceInfoResponse.data.practice.title.orEmpty()
            if (isTestMode) {
                DialogHelper.showDialog(
                    activity,
                    "${cytaNoNewBundle?.courseName}  |  ${cytaNoNewBundle?.sectionName}",
                    "${answeredQuestionIds.size}/${responses.questionsResponse.cytaNoQuestions.size}",
                    { }
                )
            } else {
                DialogHelper.showDialog(activity, title, "", { })
            }
            practiceTitle = title
            practiceId = responses.practiceInfoResponse.data.practice.id
        }
    }

    /**
     * Test mode only. When the selected question's response is missing or its mo is not the empty
     * string, the pager moves to the following question: getQuestionAt(questionNumber) is the
     * zero-based index of the next one, so question 3 of 10 leads to question 4. The last question
     * and a question whose mo is empty stay where they are. The state update always uses the
     * selected question's own index.
     */
    private fun onQuestionSelected(question: CytaNoQuestion) {
        if (isTestMode) {
            if (question.response?.mo != "") {
                val position = question.questionNumber
                val isLastQuestion =
                    position == practiceResponses?.questionsResponse?.cytaNoQuestions?.size
                if (isLastQuestion) {
                    scrollPagerTo(question)
                } else {
                    getQuestionAt(question.questionNumber)?.let {
                        scrollPagerTo(it)
                    }
                }
            } else {
                scrollPagerTo(question)
            }
            updateQuestionState(requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp), question.questionNumber - 1)
        }
    }

    /**
     * Questions already judged correct, partial or wrong only get their stored time shown on their
     * page. Any other state goes to setCurrentPosition, which restarts that page's timer from the
     * stored time, or from null when none exists.
     */
    fun updateQuestionState(pager: ViewPager, position: Int) {
        val question = getQuestionAt(position)
        val timeTaken = question?.let { questionTimeMap[it.id] }
        if (question != null && (question.cytaNoQuestionState == CytaNoQuestionState.CORRECT ||
                    question.cytaNoQuestionState == CytaNoQuestionState.PARTIAL ||
                    question.cytaNoQuestionState == CytaNoQuestionState.WRONG)
        ) {
            if (questionFragments?.get(position) != null && timeTaken != null) {
                questionFragments!![position]!!.setTime(timeTaken)
            }
            return
        }
        setCurrentPosition(position, timeTaken)
    }

    /**
     * Selected neighbours are refreshed so a page that loses selection updates its state. The page
     * at position is refreshed and its timer is started from timeTaken.
     */
    fun setCurrentPosition(position: Int, timeTaken: Long?) {
        getQuestionAt(position)
        val questionFragments = this.questionFragments
        if (questionFragments != null) {
            if (questionFragments[position - 1] != null && questionFragments[position - 1]!!.isSelected()) {
                questionFragments[position - 1]!!.updateState()
            }
            if (questionFragments[position + 1] != null && questionFragments[position + 1]!!.isSelected()) {
                questionFragments[position + 1]!!.updateState()
            }
            if (questionFragments[position] != null) {
                questionFragments[position]!!.updateState()
                questionFragments[position]!!.startTimer(timeTaken)
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    private fun postQuestionsStats(questionsStats: CytaNoQuestionsStats) {
        practiceViewModel?.questionsStats?.value = questionsStats
    }

    /**
     * Shows the progress container and hides both empty states and the question navigation.
     * requireView throws if the view is gone.
     */
    private fun showLoading() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.question_nav_cl).visibility = View.GONE
    }

    /**
     * Hides the progress and both empty states and shows the question navigation.
     */
    private fun hideLoading() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.question_nav_cl).visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        showLoading()
    }

    /**
     * With an active filter and no matches, the no-question text replaces the navigation.
     * Otherwise the navigation is shown. The responses continue into onResponsesLoaded even when
     * nothing matches.
     */
    private fun handleFilteredResponses(responses: CytaNoResponses) {
        if (responses.filterCount > 0) {
            if (responses.filteredQuestionsResponse.size != 0) {
                requireView().findViewById<TextView>(R.id.no_quesion_found_tv).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.navigation_cl).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.no_quesion_found_tv).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.navigation_cl).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.no_quesion_found_tv).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.navigation_cl).visibility = View.VISIBLE
        }
        onResponsesLoaded(responses)
    }

    /**
     * The server's stats replace the local ones and are reposted to the view model.
     */
    private fun updateStats(responses: CytaNoResponses) {
        updateTab(responses)
        val stats = responses.questionsStats
        questionsStats = stats
        stats?.let {
            postQuestionsStats(it)
        }
    }

    private fun onLoadingState(result: RequestResult.Loading<*>) {}

    private fun onErrorEvent(result: RequestResult.Error<*>) {}

    /**
     * Handles question submission results. Only success does any work.
     */
    private fun handleRequestState(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onLoadingState(result)
            is RequestResult.Success -> handleQuestionLoadSuccess(result)
            is RequestResult.Error -> onErrorEvent(result)
        }
    }

    /**
     * After each successful submission, a test-mode practice with every question attempted and
     * none skipped updates the attempt, fetches the summary (shown through loadingResult) and
     * sends the completed event. In a lesson, the all-answered check runs until it has sent its
     * request once. Being on the last page of a lesson then offers the next-activity card.
     */
    private fun handleQuestionLoadSuccess(result: RequestResult.Success<*>) {
        if (isPracticeAttemptedWithoutSkipped() && isTestMode) {
            practiceViewModel?.updatePracticeAttempt(questionUtil)
            cytaNoNewBundle?.let { practiceViewModel?.fetchGalveVanSummary(it) }
            sendCompletedEvent()
        }

        if (lessonBundle != null && shouldShowNext) {
            checkAllAnsweredAndNext()
        }

        if (isLastQuestion() && lessonBundle != null) {
            showNextActivityCard()
        }
    }

    /**
     * Reached from both the filteredResult observer and handleSuccessResponse. practiceResponses
     * is set first because every later step reads it. updateToolbar must precede setupViewPager
     * for the title and id. The pager must exist before the page listener and tabs.
     * collectAnsweredIds runs before setupToolbar so the progress bar starts at the answered
     * count. The network requests come last.
     */
    private fun onResponsesLoaded(responses: CytaNoResponses) {
        practiceResponses = responses

        collectAnsweredIds()
        initQuestionTimes(responses)
        updateToolbar(responses)
        setupViewPager(responses)
        setupPageListener()
        setupTabs(responses)
        setupToolbarStub()
        updateExtras(responses)
        updateStats(responses)
        setupToolbar()
        loadNextActivityInfo()
        loadCytaNoInfo()

        // A lesson practice reports incomplete status on every load. A standalone non-test
        // practice marks its module incomplete when the response has no module record.
        if (lessonBundle != null) {
            submitResult(false, cytaNoBundle)
        } else if (!isTestMode) {
            saveBundleIfNoModule(responses)
        }

        // Only unfiltered study practices send an event here: a non-empty questionsHashMap sends
        // the reattempted event and an empty one the started event.
        if (cytaNoBundle?.parentType == "galveVan" && responses.filterCount == 0) {
            if (responses.questionsHashMap.size != 0) {
                sendReattemptedEvent()
            } else {
                sendPracticeStartedEvent()
            }
        }
    }

    /**
     * The server's time replaces any locally accumulated time for that id, since both branches
     * assign the same value. Example: a local 7000 ms and a stored 3000 ms leave 3000.
     */
    private fun initQuestionTimes(responses: CytaNoResponses) {
        val responseList = responses.questionsResponses.data.responses
        if (!responseList.isNullOrEmpty()) {
            for (response in responseList) {
                if (questionTimeMap.containsKey(response.qid)) {
                    questionTimeMap[response.qid] = response.time
                } else {
                    questionTimeMap[response.qid] = response.time
                }
            }
        }
    }

    private fun setupTabs(responses: CytaNoResponses) {
        setTabsLayout(responses)
    }

    /**
     * The tab layout callback returns the state for each tab position, taken from the filtered
     * list when a filter is active. A missing question yields a null state.
     */
    private fun setTabsLayout(responses: CytaNoResponses) {
        requireView().findViewById<CytaNoQuestionsTabsRecyclerView>(R.id.course_practice_questions_tabs_rv)
            .setCustomLayout { position ->
                // tab state of the question at this position, filtered list when a filter is active
                val question = if (responses.filterCount > 0) getFilteredQuestion(position) else getQuestionAt(position)
                question?.let { questionUtil.getQuestionState(it, shouldTrackState) }
            }
    }

    private fun setupToolbarStub() {}

    private fun updateExtras(responses: CytaNoResponses) {}

    /**
     * Seeds only when the list is empty, so a reload after answers keeps the local list. Responses
     * with neither mmo nor mo are skipped, as are repeated ids. Example: q1 with mo "a" twice and
     * q2 with empty mo and null mmo give [q1].
     */
    private fun collectAnsweredIds() {
        if (answeredQuestionIds.size == 0) {
            practiceResponses?.let {
                val responses = it.questionsResponses.data.responses
                if (responses != null) {
                    for (response in responses) {
                        // a response counts as answered when it has a multi or a single option chosen
                        if (response.mmo.isNullOrEmpty() &&
                            (response.mo.isNullOrEmpty() || answeredQuestionIds.contains(response.qid))
                        ) {
                            continue
                        }
                        answeredQuestionIds.add(response.qid)
                    }
                }
            }
        }
    }

    /**
     * Shows only the no-network container and a toast. Its retry view re-fetches through retry.
     */
    private fun onNetworkError(error: Throwable) {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showView(view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container))
        Common.showToast(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows the error container and a toast with the message derived from the error, then logs an
     * error event.
     */
    private fun onServerError(error: Throwable) {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showView(view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container))
        val message = NetworkUtils.getErrorMessage(requireContext(), error)
        Common.showToast(requireContext(), message)
        postServerError(error)
    }

    /**
     * An HTTP error also carries its status code (-1 when the raw response is missing) and the
     * request URL.
     */
    private fun postServerError(error: Throwable) {
        val attributes = ErrorStateEventAttributes()
        attributes.setScreen(Analytics.getCurrentScreenName())
        attributes.setErrorMsg(NetworkUtils.getErrorMessage(context, error))
        // Records the caller location from getFileLineNo.
        attributes.setFileLineNo(getFileLineNo())
        attributes.setConstantAttributes(requireContext())

        if (error is HttpException) {
            attributes.setErrorCode(error.response()?.raw()?.code ?: -1)
            attributes.setApi(error.response()?.raw()?.request?.url?.toUrl().toString())
        }

        postErrorEvent(attributes, error)
    }

    /**
     * Acts only when the next activity is in the same lesson. It swaps the next button for the
     * card and clears the pending flag.
     */
    private fun showNextActivityCard() {
        if (isNextActivitySame) {
            requireView().findViewById<ConstraintLayout>(R.id.next_cl).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_cl).visibility = View.VISIBLE
            isNextVisible = true
            isLastNextPending = false
        }
    }

    /**
     * Masterclass practices are routed to their own method. Otherwise only a next activity in the
     * same lesson is opened, and lessonBundle must be non-null. Notes, Lesson, Live Class, Video
     * and Doubt Class are matched ignoring case, while Test, Practice and Quiz must match exactly.
     * Each recognised type finishes this activity before starting the next screen, and an
     * unrecognised type does nothing.
     */
    private fun openNextActivity(nextActivity: NextActivity?) {
        val newBundle = cytaNoNewBundle
        if (newBundle != null && newBundle.isFromMasterclass) {
            openNextActivityFromMasterclass(nextActivity)
            return
        }
        if (nextActivity != null && nextActivity.isSameLesson) {
            // The start event is posted only for a lesson that has a course id.
            if (lessonBundle!!.courseId != null) {
                EventBus.getDefault().post(LessonStartNextActivityParams(nextActivity.id))
            }

            // Live Class, Video and Doubt Class all open the lesson video screen in the else
            // branch below.
            if (!nextActivity.type.equals("Live Class", true) && !nextActivity.type.equals("Video", true) &&
                !nextActivity.type.equals("Doubt Class", true)
            ) {
                if (nextActivity.type.equals("Notes", true)) {
                    requireActivity().finish()
                    if (isSubModuleList) {
                        IxbeVexNotesActivity.startLessonNotes(requireContext(), lessonBundle!!.courseId.orEmpty(), nextActivity.id, lessonBundle!!.lessonId)
                    } else {
                        IxbeVexNotesActivity.startLessonNotes(requireContext(), cytaNoBundle!!.classId, nextActivity.id, lessonBundle!!.lessonId, nextActivity.name, cytaNoNewBundle!!.courseName, nextActivity.isDemoClass)
                    }
                } else if (nextActivity.type.equals("Lesson", true)) {
                    requireActivity().finish()
                    LessonsExploreActivity.startCourseLesson(requireContext(), cytaNoBundle!!.classId, nextActivity.id)
                } else if (nextActivity.type == "Test") {
                    requireActivity().finish()
                    val testIntent = Intent(context, TestQuestionsActivity::class.java)
                    testIntent.putExtra("test_id", nextActivity.id)
                    testIntent.putExtra("test_activity_exam", cytaNoBundle!!.classId)
                    testIntent.putExtra("from", "Live Courses Notes")
                    testIntent.putExtra("lesson_id", lessonBundle!!.lessonId)
                    testIntent.putExtra("is_from_lessons", true)
                    testIntent.putExtra("course_id", cytaNoBundle!!.classId)
                    context?.startActivity(testIntent)
                } else if (nextActivity.type == "Practice") {
                    requireActivity().finish()
                    // The next practice opens in lesson mode under the same class, with the
                    // current course name.
                    val practiceBundle = CytaNoNewBundle(
                        cytaNoBundle!!.classId,
                        nextActivity.id,
                        null,
                        null,
                        cytaNoNewBundle!!.courseName,
                        true,
                        cytaNoBundle!!.classId
                    )
                    val classId = cytaNoBundle!!.classId
                    // Without a class id the next practice starts with no lesson bundle.
                    var nextLessonBundle: LessonBundle? = null
                    if (classId != null) {
                        nextLessonBundle = LessonBundle(lessonBundle!!.lessonId, classId)
                    }
                    CytaNoActivity.startWithLesson(requireContext(), practiceBundle, true, nextLessonBundle)
                } else if (nextActivity.type == "Quiz") {
                    // The activity is finished first, so a missing class id or course name closes
                    // it without opening the quiz.
                    requireActivity().finish()
                    val classId = cytaNoBundle!!.classId
                    if (classId != null) {
                        val courseName = cytaNoNewBundle!!.courseName
                        if (courseName != null) {
                            QuizStartActivity.start(
                                requireContext(),
                                "554",
                                nextActivity.id,
                                "null",
                                nextActivity.name,
                                classId,
                                lessonBundle!!.lessonId,
                                courseName,
                                true,
                                examName = cytaNoNewBundle?.examName ?: ""
                            )
                        }
                    }
                }
            } else {
                requireActivity().finish()
                if (isSubModuleList) {
                    CourseVideoActivity.startLessonExtVideo(requireContext(), lessonBundle!!.courseId.orEmpty(), nextActivity.id, lessonBundle!!.lessonId)
                } else {
                    CourseVideoActivity.startLessonVideo(requireContext(), cytaNoBundle!!.classId, nextActivity.id, lessonBundle!!.lessonId, cytaNoNewBundle!!.courseName)
                }
            }
        }
    }

    /**
     * Disabling back re-entry here makes the next test-mode back press finish. The student's
     * stored name is substituted for the {student} placeholder in the subtitle, and the feedback
     * is keyed by the module id.
     */
    private fun openFeedbackSheet() {
        isBackEnabled = false
        val studentName = Encoder.encode(Encoder.decode(MySharedPreferences.getName()))
        val keyAttribute = cytaNoBundle?.moduleId ?: ""
        val pageTitle = "${cytaNoBundle?.courseName} | ${cytaNoNewBundle?.sectionName}"
        val pageSubTitle = resources.getString(R.string.rate_practice_quality).replace("{student}", studentName)
        val extras = CommonFeedbackExtras(keyAttribute, "practice_entity", "galveVan", "", pageTitle, pageSubTitle, "Study Lesson Practice Internal", false)
        FeedbackDialog.show(requireActivity(), childFragmentManager, extras)
    }

    /**
     * Connectivity at the moment of the error decides between the server-error and no-network
     * screens.
     */
    private fun onRequestError(result: RequestResult.Error<*>) {
        val error = result.error
        if (NetworkUtils.isConnected(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    /**
     * The dialog is shown in a transaction added to the back stack, so back dismisses it.
     * Remaining equals total minus attempted, for example 10 and 7 give "3". cytaNoBundle must be
     * non-null.
     */
    private fun showQuestionsLeftDialog(totalQuestions: Int, questionsAttempted: Int) {
        val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val prev = requireActivity().supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val dialogFragmentParams = QuestionsLeftDialogFragmentParams(cytaNoBundle!!.moduleId, "Practice", (totalQuestions - questionsAttempted).toString())
        val lessonDialogFragment = QuestionsLeftDialogFragment.newInstance(dialogFragmentParams)
        lessonDialogFragment.show(ft, "questions_left_dialog")
    }

    /**
     * The answered count is compared with the full list size. When they match, the lesson is
     * reported complete, the activity finishes, and a sub-module lesson reopens. When they differ,
     * the questions-left dialog is shown. Without loaded questions, completion is checked and the
     * activity finishes.
     */
    private fun onPracticeFinished() {
        val totalQuestions = practiceResponses?.questionsResponse?.cytaNoQuestions?.size
        val questionsAnswered = answeredQuestionIds.size
        if (totalQuestions != null) {
            if (totalQuestions == questionsAnswered) {
                submitResult(true, null)
                activity?.finish()
                if (isSubModuleList) {
                    LessonsExploreActivity.startCourseLesson(requireContext(), lessonBundle?.courseId, lessonBundle?.lessonId)
                }
                activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                showQuestionsLeftDialog(totalQuestions, questionsAnswered)
            }
        } else {
            checkAndCompleteLesson()
            if (isSubModuleList) {
                LessonsExploreActivity.startCourseLesson(requireContext(), lessonBundle?.courseId, lessonBundle?.lessonId)
            }
            activity?.finish()
        }
    }

    /**
     * Re-fetches with true as the third argument. Nothing happens without cytaNoBundle.
     */
    private fun retry() {
        cytaNoBundle?.let {
            practiceViewModel?.fetchCytaNo(it, getLessonIdOrEmpty(), true)
        }
    }

    /**
     * Empty outside a lesson.
     */
    private fun getLessonIdOrEmpty(): String {
        val lessonId = if (lessonBundle != null) lessonBundle!!.lessonId else ""
        EditText(context)
        return lessonId
    }

    /**
     * Loading shows the progress view, success loads the responses, and errors pick a server or
     * network error screen.
     */
    private fun handlePracticeState(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoadingState()
            is RequestResult.Success -> handleSuccessResponse(result)
            is RequestResult.Error -> onRequestError(result)
        }
    }

    /**
     * Data of any other type is ignored and the loading view stays. The attempted flag is set
     * before onResponsesLoaded so submissions and watch time see it, states are applied
     * afterwards, and loading is hidden last.
     */
    private fun handleSuccessResponse(result: RequestResult.Success<*>) {
        val data = result.data
        if (data is CytaNoResponses) {
            if (data.isPracticeAttemptedInLesson) {
                isPracticeAttempted = true
            }
            onResponsesLoaded(data)
            updateQuestionStates(data)
            hideLoading()
        }
    }

    /**
     * Questions whose state is null are skipped by the continue.
     */
    private fun updateQuestionStates(practiceResponses: CytaNoResponses) {
        val util = questionUtil
        for (question: CytaNoQuestion in practiceResponses.questionsResponse.cytaNoQuestions) {
            util.addStateToQuestion(practiceResponses, question, util.getQuestionState(question, isShuffled()) ?: continue)
        }
    }

    /**
     * Runs from the next button on the last page. The visible question's time is recorded, and it
     * is marked skipped if unanswered. A non-masterclass lesson is then reported complete, or
     * outside a lesson the module completion is refreshed. The completed event is sent in every
     * case.
     */
    private fun navigateNext() {
        saveTimeForPosition(requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem)
        val question = getQuestionWithTime(
            requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem
        )
        if (question != null && !questionUtil.isAnswered(question)) {
            questionUtil.setQuestionSkipped(question)
            handleSkippedQuestion(question)
        }

        if (lessonBundle != null) {
            practiceViewModel?.clearEvents?.call()
            if (cytaNoBundle != null && !lessonBundle!!.isFromMasterclass) submitResult(true, this.cytaNoBundle)
        } else {
            practiceViewModel?.clearEvents?.call()
            cytaNoBundle?.takeIf { !it.isFromMasterclass }?.let {
                refreshCourseProgress(it)
            }
        }

        sendCompletedEvent()
    }

    /**
     * processPositionChange records the interval against the page being left and restarts the
     * clock, so the next call adds only the moment in between to the new page. On the first
     * selection the interval since resume goes to the first page.
     */
    private fun onPageChanged(position: Int) {
        if (currentPosition != -1) {
            processPositionChange(currentPosition)
        }
        saveTimeForPosition(getFullListIndex(position))
        currentPosition = position
        updateNextButtonLabel()
    }

    /**
     * Converts a pager position to an index in the full list. Example: with filtered list [q7, q2]
     * and q2 second in the full list, position 1 gives 1. It returns -1 when the filtered position
     * is out of range or the id is absent from the full list.
     */
    private fun getFullListIndex(position: Int): Int {
        val responses = practiceResponses ?: return position
        if (responses.filterCount <= 0) return position
        val id = responses.filteredQuestionsResponse.getOrNull(position)?.id ?: return -1
        return responses.questionsResponse.cytaNoQuestions.indexOfFirst { it.id == id }
    }

    /**
     * Records time for the page being left and, if it is unanswered, marks it skipped and runs the
     * skip handling, which submits it.
     */
    private fun processPositionChange(position: Int) {
        if (practiceResponses != null) {
            val index = getFullListIndex(position)
            if (index < 0) return
            saveTimeForPosition(index)
            val question = getQuestionWithTime(index)
            if (question != null) {
                markSkippedIfUnanswered(question)
                if (questionUtil.isSkipped(question)) {
                    handleSkippedQuestion(question)
                }
            }
        }
    }

    private fun markSkippedIfUnanswered(question: CytaNoQuestion) {
        if (!questionUtil.isAnswered(question)) {
            questionUtil.setQuestionSkipped(question)
        }
    }

    /**
     * Mirrors the started event's three branches. The study branch uses the summed question times
     * when the practice was attempted before this load, otherwise totalTimeSpent. Example: entries
     * of 12000 and 8500 ms give 20 s by integer division. The view count adds correct, partial and
     * wrong questions.
     */
    private fun sendCompletedEvent() {
        val classId = cytaNoNewBundle?.classId ?: ""
        val courseName = cytaNoNewBundle?.courseName ?: ""
        val title = practiceViewModel?.responses?.practiceInfoResponse?.data?.module?.name ?: ""
        val id = practiceViewModel?.responses?.practiceInfoResponse?.data?.module?.id ?: ""
        val isSelectCourse = practiceViewModel?.responses?.practiceInfoResponse?.data?.basicClassInfo?.isPremium
            ?: (cytaNoBundle?.isFromMasterclass ?: false)
        val isGalveVan = cytaNoBundle?.parentType == "galveVan"

        if (isGalveVan) {
            val attributes = GalveVanPracticeCompletedEventAttributes()
            attributes.setEntityID(cytaNoNewBundle?.moduleId ?: "")
            if (lessonBundle?.isFromExamScreen == false && cytaNoNewBundle?.isFromExamScreen == false) {
                attributes.setScreen("Specific Study Lesson Internal-  " + MySharedPreferences.getGalveVanGroupName())
            } else {
                attributes.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", cytaNoNewBundle?.examName ?: ""))
            }
            var watchTime = 0L
            for ((_, value) in questionTimeMap) {
                watchTime += value
            }
            if (isPracticeAttempted) attributes.setWatchTime(watchTime / 1000) else attributes.setWatchTime((totalTimeSpent / 1000).toLong())
            practiceResponses?.questionsStats?.let {
                attributes.setViewCount(it.correctQuestionCount + it.partialCorrectQuestionCount + it.wrongQuestionCount)
            }
            attributes.setClickText(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            attributes.setEntityName(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            if (cost == 0 && isDemo) {
                attributes.setType("Demo")
            } else {
                if (cost == 0 && !isDemo) {
                    attributes.setType("Free")
                } else {
                    attributes.setType("Paid")
                }
            }
            if (!TextUtils.isEmpty(target)) {
                attributes.setTarget(target)
            } else {
                attributes.setTarget(cytaNoNewBundle?.examName ?: "")
            }

            attributes.setCategory(cytaNoBundle?.category ?: "")
            Analytics.trackEvent(
                GalveVanPracticeCompletedEvent(
                    attributes,
                    if (cytaNoBundle?.isFromMasterclass == true) "study_practice_completed" else null
                ), context
            )
        } else {

            // The select event carries no watch time or view count.
            if (isSelectCourse) {
                val attributes = SelectPracticeCompletedEventAttributes()
                attributes.setEntityID(id)
                attributes.setScreen("Practice Module - ".plus(courseName))

                attributes.setProductID(if (cytaNoBundle?.isFromMasterclass == true) cytaNoBundle?.parentId ?: "" else classId)
                attributes.setEntityName(title)
                if (cost == 0 && isDemo) {
                    attributes.setType("Demo")
                } else {
                    if (cost == 0 && !isDemo) {
                        attributes.setType("Free")
                    } else {
                        attributes.setType("Paid")
                    }
                }
                attributes.setProductName(courseName)
                if (!TextUtils.isEmpty(target)) {
                    attributes.setTarget(target)
                }

                Analytics.trackEvent(
                    SelectPracticeCompletedEvent(
                        attributes,
                        if (cytaNoBundle?.isFromMasterclass == true) "masterclass_practice_completed" else null
                    ), context
                )
            } else {
                val attributes = CytaNoCompletedEventAttributes()
                attributes.setEntityID(id)
                attributes.setScreen("Practice Module - ".plus(courseName))
                attributes.setProductID(if (cytaNoBundle?.isFromMasterclass == true) cytaNoBundle?.parentId ?: "" else classId)
                attributes.setEntityName(title)
                if (cost == 0 && isDemo) {
                    attributes.setType("Demo")
                } else {
                    if (cost == 0 && !isDemo) {
                        attributes.setType("Free")
                    } else {
                        attributes.setType("Paid")
                    }
                }
                attributes.setProductName(courseName)
                if (!TextUtils.isEmpty(target)) {
                    attributes.setTarget(target)
                }
                var watchTime = 0L
                for ((_, value) in questionTimeMap) {
                    watchTime += value
                }
                // Same watch-time rule as the study branch, read through the public getters.
                if (isPracticeAttemptedNow()) attributes.setWatchTime(watchTime / 1000) else attributes.setWatchTime((getTotalTime() / 1000).toLong())

                getPracticeResponses()?.questionsStats?.let {
                    attributes.setViewCount(it.correctQuestionCount + it.partialCorrectQuestionCount + it.wrongQuestionCount)
                }

                Analytics.trackEvent(CytaNoCompletedEvent(attributes), context)
            }
        }
    }

    /**
     * Only study practices send this. Category Lesson or Practice sets the label and the study
     * screen, and the exam-screen name overrides the screen unless both bundles have
     * isFromExamScreen false. Example: without a lesson bundle the exam-screen name is used.
     */
    private fun sendReattemptedEvent() {
        if (cytaNoBundle?.parentType == "galveVan") {
            val attributes = GalveVanPracticeReattemptedEventAttributes()
            attributes.setClickText(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            attributes.setEntityID(cytaNoNewBundle?.moduleId ?: "")
            if (cytaNoNewBundle?.category == "Lesson") {
                attributes.setScreen("Study Lesson Lesson Internal-  " + MySharedPreferences.getGalveVanGroupName())
                attributes.setLabel("Lesson")
            }
            if (cytaNoNewBundle?.category == "Practice") {
                attributes.setLabel("Continue")
                attributes.setScreen("Study Lesson Practice Internal-  " + MySharedPreferences.getGalveVanGroupName())
            }
            if (!(lessonBundle?.isFromExamScreen == false && cytaNoNewBundle?.isFromExamScreen == false)) {
                attributes.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", cytaNoNewBundle?.examName ?: ""))
            }
            attributes.setEntityName(practiceResponses?.practiceInfoResponse?.data?.practice?.title ?: "")
            if (isDemo) {
                attributes.setType("Demo")
            } else if (cost == 0 && !isDemo) {
                attributes.setType("Free")
            } else {
                attributes.setType("Paid")
            }
            if (!TextUtils.isEmpty(target)) {
                attributes.setTarget(target)
            }
            attributes.setCategory(cytaNoBundle?.category ?: "")
            Analytics.trackEvent(GalveVanPracticeReattemptedEvent(attributes, "study_practice_resumed"), context)
        }
    }

    /**
     * Non-masterclass only. The result arrives through courseModuleInfo and leads to the started
     * event. A failed request posts nothing, so no started event follows.
     */
    private fun loadCytaNoInfo() {
        val bundle = cytaNoBundle
        if (bundle != null && !bundle.isFromMasterclass) {
            cytaNoViewModel.getCourseEntityInfo(bundle.moduleId, bundle.classId, getEntityInfoJson())
        }
    }

    /**
     * Lessons only, and cytaNoBundle must be non-null. Course lessons fetch module info with the
     * next-activity projection, other lessons fetch the non-course next activity. Both publish on
     * entityDetailsResult.
     */
    private fun loadNextActivityInfo() {
        if (lessonBundle != null) {
            val newBundle = cytaNoNewBundle
            if (newBundle != null && !newBundle.isFromMasterclass) {
                cytaNoViewModel.getEntityDetails(
                    cytaNoBundle!!.moduleId,
                    cytaNoBundle!!.classId,
                    getCourseModuleInfoJson(),
                    lessonBundle!!.lessonId
                )
                return
            }
            cytaNoViewModel.getNextActivityDetailsForNonCourse(
                cytaNoBundle!!.moduleId,
                lessonBundle!!.lessonId,
                lessonBundle!!.parentType,
                lessonBundle!!.parentId
            )
        }
    }

    /**
     * Unknown ids count as 0 ms.
     */
    private fun getQuestionTime(questionId: String): Long {
        return if (questionTimeMap.containsKey(questionId)) questionTimeMap[questionId]!! else 0
    }

    /**
     * Copies the stored time into both response objects. Questions with no stored time keep their
     * own.
     */
    private fun getQuestionWithTime(position: Int): CytaNoQuestion? {
        val question = getQuestionAt(position) ?: return null
        val questionId = question.id
        if (questionTimeMap.containsKey(questionId)) {
            question.cytaNoQuestionResponse?.time = questionTimeMap[questionId]!!
            question.response?.time = questionTimeMap[questionId]!!
        }
        return question
    }

    /**
     * position is a full-list index. Negative positions are ignored, and a missing entry starts at
     * the elapsed value.
     */
    private fun recordTime(position: Int, elapsed: Long) {
        if (position >= 0) {
            val question = getQuestionAt(position)
            if (question != null) {
                val questionId = question.id
                if (questionTimeMap.containsKey(questionId)) {
                    val total = questionTimeMap[questionId]?.plus(elapsed)
                    if (isTestMode) {
                        if (total != null) {
                            questionTimeMap[questionId] = total
                        }
                    } else if (total != null) {
                        // Outside test mode the latest interval is also added to the existing
                        // entry. For example, a stored 4000 ms plus a new 1500 ms interval gives
                        // 5500.
                        questionTimeMap[questionId] = total
                    }
                } else {
                    questionTimeMap[questionId] = elapsed
                }
            }
        }
    }

    /**
     * The question is marked skipped again and its stored time is copied in before submitting.
     */
    private fun onQuestionSkipped(question: CytaNoQuestion) {
        questionUtil.setQuestionSkipped(question)
        val time = getQuestionTime(question.id)
        question.cytaNoQuestionResponse?.time = time
        question.response?.time = time
        submitAnswerToViewModel(question)
    }

    /**
     * Marks the module complete when the practice counts as attempted and there is either no
     * module record or a module whose status is incomplete, ignoring case. Example: status
     * "Incomplete" with an attempted practice posts completion, so each qualifying call posts
     * again.
     */
    private fun refreshCourseProgress(cytaNoBundle: CytaNoBundle) {
        practiceResponses?.let {
            val isPracticeAttempted = questionUtil.isPracticeAttempted(getPracticeResponses(), questionsStats)
            val module = it.module
            if (module == null) {
                if (isPracticeAttempted) {
                    saveLessonBundle(cytaNoBundle)
                }
            } else if (module.status.equals("incomplete", true) && isPracticeAttempted) {
                saveLessonBundle(cytaNoBundle)
            }
        }
    }

    private fun saveLessonBundle(cytaNoBundle: CytaNoBundle) {
        cytaNoViewModel.markModuleComplete(cytaNoBundle)
    }

    /**
     * Marks the module incomplete only when the response has no module record. The result goes to
     * moduleCompletionState, whose handlers are empty.
     */
    private fun saveBundleIfNoModule(cytaNoResponses: CytaNoResponses) {
        if (cytaNoResponses.module == null) {
            cytaNoBundle?.let {
                saveModuleBundle(cytaNoResponses, it)
            }
        }
    }

    private fun saveModuleBundle(cytaNoResponses: CytaNoResponses, cytaNoBundle: CytaNoBundle?) {
        cytaNoBundle?.let {
            cytaNoViewModel.markModuleIncomplete(it)
        }
    }

    private fun updateTab(cytaNoResponses: CytaNoResponses) {
        for (question in cytaNoResponses.questionsResponse.cytaNoQuestions) {
            questionUtil.isSkipped(question)
        }
    }

    fun setHasFeedback(hasFeedback: Boolean) {
        this.hasFeedback = hasFeedback
    }

    /**
     * Unlike openNextActivity, the start event is always posted and same-lesson is not checked,
     * but nextActivity must be non-null. Screens get the lesson's parent id and type in place of
     * class and course. A nameless quiz is titled "Quiz".
     */
    private fun openNextActivityFromMasterclass(nextActivity: NextActivity?) {
        if (nextActivity != null) {
            EventBus.getDefault().post(LessonStartNextActivityParams(nextActivity.id))

            if (!nextActivity.type.equals("Live Class", true) && !nextActivity.type.equals("Video", true) &&
                !nextActivity.type.equals("Doubt Class", true)
            ) {
                if (nextActivity.type.equals("Notes", true)) {
                    requireActivity().finish()
                    IxbeVexNotesActivity.startNonCourseNotes(requireContext(), nextActivity.id, lessonBundle!!.lessonId, lessonBundle!!.parentType, lessonBundle!!.parentId, nextActivity.name)
                } else if (nextActivity.type.equals("Lesson", true)) {
                    requireActivity().finish()
                    LessonsExploreActivity.startFromMasterClass(requireContext(), lessonBundle!!.parentId, nextActivity.id, null)
                } else if (nextActivity.type == "Test") {
                    requireActivity().finish()
                    val testIntent = Intent(context, TestQuestionsActivity::class.java)
                    testIntent.putExtra("test_id", nextActivity.id)
                    testIntent.putExtra("test_activity_exam", cytaNoBundle!!.classId)
                    testIntent.putExtra("from", "Live Courses Notes")
                    testIntent.putExtra("lesson_id", lessonBundle!!.lessonId)
                    testIntent.putExtra("is_from_lessons", true)
                    if (lessonBundle!!.isFromMasterclass) {
                        testIntent.putExtra("parent_id", lessonBundle!!.parentId)
                        testIntent.putExtra("parent_type", lessonBundle!!.parentType)
                    }
                    context?.startActivity(testIntent)
                } else if (nextActivity.type == "Practice") {
                    requireActivity().finish()
                    val practiceBundle = CytaNoNewBundle(
                        "",
                        nextActivity.id,
                        null,
                        null,
                        "",
                        true,
                        "",
                        isFromMasterclass = true,
                        parentId = lessonBundle!!.parentId,
                        parentType = lessonBundle!!.parentType
                    )
                    CytaNoActivity.startWithLesson(
                        requireContext(),
                        practiceBundle,
                        true,
                        LessonBundle(lessonBundle!!.lessonId, "", lessonBundle!!.parentId, lessonBundle!!.parentType, true)
                    )
                } else if (nextActivity.type == "Quiz") {
                    requireActivity().finish()
                    QuizStartActivity.start(
                        requireContext(),
                        "554",
                        nextActivity.id,
                        "null",
                        if (!TextUtils.isEmpty(nextActivity.name)) nextActivity.name else "Quiz",
                        "",
                        lessonBundle!!.lessonId,
                        "",
                        true,
                        true,
                        lessonBundle!!.parentId,
                        lessonBundle!!.parentType,
                        examName = cytaNoNewBundle?.examName ?: ""
                    )
                }
            } else {
                requireActivity().finish()
                CourseVideoActivity.startMasterclassVideo(requireContext(), nextActivity.id, lessonBundle!!.parentId, lessonBundle!!.parentType, lessonBundle!!.lessonId, "")
            }
        }
    }

    fun onQuestionPreviewed(cytaNoQuestion: CytaNoQuestion) {}

    /**
     * Revisiting or unattempting a question only redraws that question's tab.
     */
    fun onQuestionRevisited(cytaNoQuestion: CytaNoQuestion) = notifyTabChanged(cytaNoQuestion)

    fun onQuestionUnattempted(cytaNoQuestion: CytaNoQuestion) = notifyTabChanged(cytaNoQuestion)

    fun jumpToQuestion(cytaNoQuestion: CytaNoQuestion) {
        scrollPagerTo(cytaNoQuestion)
    }

    /**
     * For question 1 the listener is called by hand, since the pager may already be on item 0 and
     * then would not report a selection. Posting runs it after the pager's pending work.
     */
    private fun showQuestionInPager(question: CytaNoQuestion) {
        if (question.questionNumber == 1) {
            requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).post {
                pageChangeListener?.onPageSelected(0)
                requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem = 0
            }
        } else {
            requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem =
                question.questionNumber - 1
        }
    }

    /**
     * questionNumber is one-based, so question 1 maps to item 0.
     */
    private fun scrollPagerTo(question: CytaNoQuestion) {
        requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem =
            question.questionNumber - 1
    }

    /**
     * Both views are looked up in the host activity. A missing subtitle fails the TextView cast,
     * and a missing progress bar on the first call leaves the lateinit unset, so the next line
     * throws. The bar and subtitle show only in test mode, and progress starts at the answered
     * count.
     */
    private fun setupToolbar() {
        val progressBarView: ProgressBar? = activity?.findViewById<ProgressBar>(R.id.progressPb)
        if (progressBarView != null) {
            progressBar = progressBarView
        }
        toolbarSubTitle = activity?.findViewById<View>(R.id.toolbar_sub_title) as TextView
        if (isTestMode) {
            progressBar.visibility = View.VISIBLE
            toolbarSubTitle.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            toolbarSubTitle.visibility = View.GONE
        }
        val targetProgress = answeredQuestionIds.size
        progressBar.progress = targetProgress
    }

    /**
     * The old listener is removed first so reloads do not stack listeners. In test mode
     * onPageScrolled refreshes the page state on every scroll callback. onPageSelected refreshes
     * the state, checks the last question in a lesson, then records the page change.
     */
    private fun setupPageListener() {
        pageChangeListener?.let { requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (isTestMode) {
                    updateQuestionState(requireView().findViewById(R.id.course_practice_questions_vp), position)
                }
            }

            override fun onPageSelected(position: Int) {
                if (isTestMode) {
                    updateQuestionState(requireView().findViewById(R.id.course_practice_questions_vp), position)
                }
                if (lessonBundle != null) {
                    checkLastQuestion(position)
                }
                onPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).addOnPageChangeListener(pageChangeListener!!)
    }

    private fun handleCourses(courses: List<CoursesItem>?) {
        if (courses != null && courses.isNotEmpty()) {
            courses[0].id
        }
    }

    /**
     * On the last page the button reads Summary, which leads to navigateNext.
     */
    private fun updateNextButtonLabel() {
        if (isLastQuestion()) {
            setNextText(getString(R.string.summary))
        } else {
            setNextText(getString(R.string.next))
        }
    }

    private fun setNextText(text: String) {
        requireView().findViewById<TextView>(R.id.next_tv).text = text
    }

    /**
     * Does nothing on the first page. Otherwise the interval is recorded before moving back.
     */
    private fun goToPreviousQuestion() {
        val currentIndex = requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem
        if (currentIndex != 0) {
            saveTimeForPosition(currentIndex)
            requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem = currentIndex - 1
        }
    }

    /**
     * On the last page this finishes the practice instead of moving.
     */
    private fun goToNextQuestion() {
        if (isLastQuestion()) {
            navigateNext()
        } else {
            saveTimeForPosition(requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem)
            val viewPager = requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp)
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    /**
     * In test mode only unanswered questions are timed, and the clock is not restarted on answered
     * ones. Example: 30 s on an answered page followed by a move to an unanswered page records
     * those 30 s on the new page, and 10 s more there gives 40 s.
     */
    private fun saveTimeForPosition(currentIndex: Int) {
        if (isTestMode) {
            val question = getQuestionAt(currentIndex)
            // time keeps running only while the question is still unanswered
            if (question != null && !question.isQuestionAttempted()) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentIndex != -1) {
                    recordTime(currentIndex, currentTimeMillis - lastTimeMillis)
                }
                lastTimeMillis = System.currentTimeMillis()
            }
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentIndex != -1) {
                recordTime(currentIndex, currentTimeMillis - lastTimeMillis)
            }
            lastTimeMillis = System.currentTimeMillis()
        }
    }

    /**
     * Restores the next button and remembers that the card is due again on the last page.
     */
    private fun showNextButton() {
        requireView().findViewById<ConstraintLayout>(R.id.next_cl).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.next_activity_cl).visibility = View.GONE
        isNextVisible = false
        isLastNextPending = true
    }

    /**
     * Going back hides the next-activity card if it is showing. isNextVisible is not cleared here.
     */
    private fun setupNavButtons() {
        requireView().findViewById<ConstraintLayout>(R.id.previous_cl).apply {
            requireView().findViewById<TextView>(R.id.previous_tv).text = getString(R.string.previous)
            setOnClickListener {
                goToPreviousQuestion()
                if (isNextVisible) {
                    requireView().findViewById<ConstraintLayout>(R.id.next_activity_cl).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.next_cl).visibility = View.VISIBLE
                }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.next_cl).apply {
            requireView().findViewById<TextView>(R.id.next_tv).text = getString(R.string.next)
            setOnClickListener {
                goToNextQuestion()
            }
        }
    }

    /**
     * The question id maps to a page by questionNumber - 1. Only pages with an existing state
     * entry are updated.
     */
    private fun updateBookmark(questionId: String) {
        val question = practiceViewModel?.responses?.questionsHashMap?.get(questionId)
        if (question != null) {
            val pos = question.questionNumber - 1
            questionFragments?.get(pos)?.setBookmarked(question.isBookmarked)
        }
    }

    private fun onResultForNext(it: RequestResult<*>?) {
        it?.let {
            handleNextActivityResult(it)
        }
    }

    /**
     * An error hides the next-activity card and restores the next button.
     */
    private fun handleNextActivityResult(it: RequestResult<*>) {
        when (it) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> {
                handleModuleResult(it)
            }
            is RequestResult.Error -> {
                requireView().findViewById<ConstraintLayout>(R.id.next_activity_cl).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.next_cl).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Data of any other type is ignored. When the mini analysis was requested, navigation is
     * hidden, the panel is shown, the completed event is sent, stats and buttons are bound, and
     * the flag is cleared. Otherwise the next activity is set up.
     */
    private fun handleModuleResult(result: RequestResult.Success<*>) {
        val module = result.data
        if (module is CourseModuleResponse) {
            val newBundle = cytaNoNewBundle
            if (newBundle != null && !newBundle.isFromMasterclass) {
                handleCourses(module.data.entity.courses)
            }
            val nextActivity = module.data.nextActivity
            val miniAnalysis = module.data.entity.miniAnalysis
            if (!showMiniAnalysis) {
                setupNextActivity(nextActivity)
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.navigation_cl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.mini_analysis_layout_ll).visibility = View.VISIBLE
                if (cytaNoBundle != null) {
                    sendCompletedEvent()
                }
                miniAnalysis?.let {
                    bindMiniAnalysis(nextActivity, it)
                }
                setupMiniAnalysisActions(nextActivity)
                showMiniAnalysis = false
            }
        }
    }

    /**
     * Closing the panel restores navigation and offers the next-activity card when on the last
     * page.
     */
    private fun setupMiniAnalysisActions(nextActivity: NextActivity?) {
        requireView().findViewById<ImageView>(R.id.cross_iv).setOnClickListener {
            showMiniAnalysis = false
            requireView().findViewById<ConstraintLayout>(R.id.navigation_cl).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mini_analysis_layout_ll).visibility = View.GONE
            if (isLastQuestion()) {
                showNextActivityCard()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.next_activity_btn).setOnClickListener {
            openNextActivity(nextActivity)
        }
    }

    /**
     * A same-lesson next activity with a type is remembered and wired to the card, which is shown
     * later. Otherwise on the last page the next button is shown with the Summary label.
     */
    private fun setupNextActivity(nextActivity: NextActivity?) {
        if (nextActivity != null && nextActivity.isSameLesson && !nextActivity.type.isNullOrEmpty()) {
            isNextActivitySame = true
            requireView().findViewById<TextView>(R.id.next_activity_tv).text = "Next: ${nextActivity.type}"
            requireView().findViewById<ConstraintLayout>(R.id.next_activity_cl).setOnClickListener {
                openNextActivity(nextActivity)
            }
            return
        }
        if (isLastQuestion()) {
            requireView().findViewById<ConstraintLayout>(R.id.next_cl).visibility = View.VISIBLE
            setNextText(getString(R.string.summary))
        }
    }

    /**
     * Speed is cut to three characters and a trailing dot is dropped. Example: "12.75" becomes
     * "12." and then "12", while "1.25" becomes "1.2". An empty speed string makes last() throw.
     */
    private fun bindMiniAnalysis(nextActivity: NextActivity?, miniAnalysis: MiniAnalysis) {
        val accuracy = NumberFormatter.format(miniAnalysis.accuracy)
        var speed = miniAnalysis.speed
        if (miniAnalysis.speed.length > 3) speed = miniAnalysis.speed.subSequence(0, 3).toString()
        speed = if (speed.last().toString() == ".") speed.replace(".", "") else speed

        requireView().findViewById<TextView>(R.id.speed_count_tv).text = "$speed Sec/Q"

        requireView().findViewById<TextView>(R.id.accuracy_count_tv).text = "$accuracy%"

        if (nextActivity != null && nextActivity.isSameLesson && !nextActivity.type.isNullOrEmpty()) {
            requireView().findViewById<MaterialButton>(R.id.next_activity_btn).text = "Next: ${nextActivity.type}"
        } else {
            requireView().findViewById<MaterialButton>(R.id.next_activity_btn).visibility = View.GONE
        }
    }

    /**
     * Order: course progress is refreshed, then the state is applied, then the skipped question is
     * submitted.
     */
    private fun handleSkippedQuestion(question: CytaNoQuestion) {
        cytaNoBundle?.takeIf {
            !it.isFromMasterclass
        }?.let {
            refreshCourseProgress(it)
        }
        applyQuestionState(question)
        onQuestionSkipped(question)
    }

    /**
     * Reads the frame three levels up the current thread's stack and formats it as
     * Class.method():line.
     */
    private fun getFileLineNo(): String {
        val fullClassName = Thread.currentThread().stackTrace[3].className
        val className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNum = Thread.currentThread().stackTrace[3].lineNumber
        return "$className.$methodName():$lineNum"
    }

    /**
     * Runs only when every question is attempted without skips. It flags the mini analysis, then
     * requests next-activity info, clearing shouldShowNext so this happens once. cytaNoBundle must
     * be non-null.
     */
    private fun checkAllAnsweredAndNext() {
        val stats = questionsStats
        if (stats != null) {
            val responses = practiceResponses
            if (responses != null && questionUtil.areAllQuestionsAttemptedNotSkipped(responses, stats)) {
                showMiniAnalysis = true
                if (lessonBundle != null) {
                    val newBundle = cytaNoNewBundle
                    if (newBundle != null && !newBundle.isFromMasterclass) {
                        shouldShowNext = false
                        cytaNoViewModel.getEntityDetails(
                            cytaNoBundle!!.moduleId,
                            cytaNoBundle!!.classId,
                            getCourseModuleInfoJson(),
                            lessonBundle!!.lessonId
                        )
                        return
                    }
                    shouldShowNext = false
                    cytaNoViewModel.getNextActivityDetailsForNonCourse(
                        cytaNoBundle!!.moduleId,
                        lessonBundle!!.lessonId,
                        lessonBundle!!.parentType,
                        lessonBundle!!.parentId
                    )
                }
            }
        }
    }

    /**
     * Compares the current item with the adapter's count, so a filtered pager uses the filtered
     * count. Example: 10 pages and item 9 give true. Without an adapter the result is false.
     */
    private fun isLastQuestion(): Boolean {
        val questionNumber = requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).currentItem
        val questionCount = requireView().findViewById<CustomDurationViewPager>(R.id.course_practice_questions_vp).adapter?.count
        return questionCount != null && questionNumber == questionCount - 1
    }

    /**
     * pageNumber is one-based, so the tab index is one less.
     */
    private fun notifyTabChanged(questionClicked: CytaNoQuestion) {
        val position = questionClicked.pageNumber - 1
        view?.findViewById<CytaNoQuestionsTabsRecyclerView>(R.id.course_practice_questions_tabs_rv)?.adapter?.apply {
            this.notifyItemChanged(position)
        }
    }

    /**
     * position is compared with the full list size. On the last page a pending card is shown
     * again. Away from it, a visible card is swapped back for the next button. A judged last
     * question then shows the card. Example: 10 questions and position 9 count as last.
     */
    private fun checkLastQuestion(position: Int) {
        val count = practiceResponses?.questionsResponse?.cytaNoQuestions?.size
        val question = practiceResponses?.questionsResponse?.cytaNoQuestions?.get(position)
        if (count != null && position == count - 1) {
            if (isLastNextPending) {
                showNextActivityCard()
            }
        } else if (isNextVisible) {
            showNextButton()
        }
        if (isLastQuestion() && question != null) {
            val state = questionUtil.getQuestionState(question, true)
            if (state == CytaNoQuestionState.CORRECT || state == CytaNoQuestionState.PARTIAL || state == CytaNoQuestionState.WRONG) {
                showNextActivityCard()
            }
        }
    }

    fun getTotalTime(): Float {
        return totalTimeSpent
    }

    fun isPracticeAttemptedNow(): Boolean {
        return isPracticeAttempted
    }

    fun getPracticeResponses(): CytaNoResponses? {
        return practiceResponses
    }

    /**
     * Always returns the constant true.
     */
    fun isShuffled(): Boolean {
        return shouldTrackState
    }

    fun isHasFeedback(): Boolean {
        return hasFeedback
    }

    /**
     * The id is added once, but totalTimeSpent grows on every call by the question's stored time,
     * for example 4000 ms. Order: time, state, tab, lesson completion check, submission, test-mode
     * progress, course progress.
     */
    fun onQuestionAnswered(cytaNoQuestion: CytaNoQuestion) {
        if (!answeredQuestionIds.contains(cytaNoQuestion.id)) answeredQuestionIds.add(cytaNoQuestion.id)
        val time = getQuestionTime(cytaNoQuestion.id)
        cytaNoQuestion.cytaNoQuestionResponse?.time = time
        totalTimeSpent += time
        cytaNoQuestion.response?.time = time
        applyQuestionState(cytaNoQuestion)
        notifyTabChanged(cytaNoQuestion)
        checkAndCompleteLesson()
        submitAnswerToViewModel(cytaNoQuestion)
        if (isTestMode) {
            updateProgress(cytaNoQuestion)
            questionFragments?.get(cytaNoQuestion.questionNumber - 1)?.updateState()
        }
        cytaNoBundle?.takeIf { !it.isFromMasterclass }?.let {
            refreshCourseProgress(it)
        }
    }

    /**
     * Applies the new state, refreshes course progress for non-masterclass practices and redraws
     * the tab.
     */
    fun onQuestionStateChanged(it: CytaNoQuestion) {
        applyQuestionState(it)
        cytaNoBundle?.takeIf { bundle -> !bundle.isFromMasterclass }?.let { bundle ->
            refreshCourseProgress(bundle)
        }
        notifyTabChanged(it)
    }

    /**
     * Adds one to the bar rather than setting the count. The subtitle shows the answered count
     * over the full list size, for example "4/10". setupToolbar must have run first.
     */
    private fun updateProgress(question: CytaNoQuestion) {
        val answeredCount = answeredQuestionIds.size
        progressBar.progress = progressBar.progress + 1
        toolbarSubTitle.text = "$answeredCount/${practiceResponses?.questionsResponse?.cytaNoQuestions?.size}"
    }

    /**
     * Unmatched or null states do nothing.
     */
    private fun applyQuestionState(question: CytaNoQuestion) {
        when (questionUtil.getQuestionState(question, shouldTrackState)) {
            CytaNoQuestionState.CORRECT -> markCorrect(question)
            CytaNoQuestionState.PARTIAL -> markPartial(question)
            CytaNoQuestionState.WRONG -> markWrong(question)
            CytaNoQuestionState.UNSEEN -> markUnseen(question)
            CytaNoQuestionState.SKIPPED -> markSkipped(question)
            CytaNoQuestionState.SEEN -> markSeen(question)
            else -> Unit
        }
    }

    private fun isPracticeAttemptedWithoutSkipped(): Boolean {
        return questionUtil.isPracticeAttemptedWithoutSkipped(practiceResponses, questionsStats)
    }

    /**
     * Non-masterclass lessons only. It reports completion once every question is attempted without
     * skips.
     */
    private fun checkAndCompleteLesson() {
        if (lessonBundle != null && !lessonBundle!!.isFromMasterclass && practiceResponses != null &&
            questionUtil.isPracticeAttemptedWithoutSkipped(getPracticeResponses(), questionsStats)
        ) {
            submitResult(true, null)
        }
    }

    private fun submitResult(complete: Boolean, cytaNoBundle: CytaNoBundle?) {
        val status = if (complete) "complete" else "incomplete"
        // this.cytaNoBundle must be non-null, as its moduleId is read with !!. Masterclass
        // lessons report against the new bundle's parent. Course lessons report against courseId,
        // or empty if it is null, with parent type "class". Without a lesson bundle nothing is
        // sent.
        if (lessonBundle != null && cytaNoNewBundle != null && cytaNoNewBundle!!.isFromMasterclass) {
            cytaNoViewModel.postLessonModuleProgress(
                status,
                lessonBundle!!.lessonId,
                this.cytaNoBundle!!.moduleId,
                cytaNoNewBundle!!.parentId,
                cytaNoNewBundle!!.parentType
            )
            return
        }
        if (lessonBundle != null && cytaNoNewBundle != null && !cytaNoNewBundle!!.isFromMasterclass) {
            cytaNoViewModel.postLessonModuleProgress(
                status,
                lessonBundle!!.lessonId,
                this.cytaNoBundle!!.moduleId,
                cytaNoNewBundle!!.courseId ?: "",
                "class"
            )
        }
    }

    /**
     * Proceeds for a standalone non-test practice or any practice not attempted before this load.
     * Non-masterclass practices are sent with the attempted-without-skips flag. Masterclass
     * lessons are sent with their parent. The masterclass test path stops once isSkipSent is set.
     * Example: a lesson practice already attempted sends nothing.
     */
    private fun submitAnswerToViewModel(question: CytaNoQuestion) {
        if ((lessonBundle == null && !isTestMode) || !isPracticeAttempted) {
            if (cytaNoNewBundle?.isFromMasterclass != true && cytaNoBundle?.isFromMasterclass != true) {
                cytaNoBundle?.let {
                    cytaNoViewModel.submitQuestion(it, question, isPracticeAttemptedWithoutSkipped())
                }
                return
            }
            if (lessonBundle != null) {
                if (cytaNoNewBundle != null || cytaNoBundle != null) {
                    cytaNoViewModel.submitQuestionWithParent(
                        lessonBundle!!.lessonId,
                        lessonBundle!!.parentId,
                        lessonBundle!!.parentType,
                        cytaNoBundle!!.moduleId,
                        isPracticeAttemptedWithoutSkipped(),
                        question
                    )
                }
            } else if (isTestMode && !isSkipSent && (cytaNoNewBundle != null || cytaNoBundle != null)) {
                cytaNoBundle?.let {
                    cytaNoViewModel.submitQuestionWithParent(
                        "",
                        it.parentId,
                        it.parentType,
                        it.moduleId,
                        isPracticeAttemptedWithoutSkipped(),
                        question
                    )
                }
                if (isPracticeAttemptedWithoutSkipped()) isSkipSent = true
            }
        }
    }

    /**
     * The filtered result comes back through handleFilteredResponses.
     */
    private fun reloadPractice() {
        practiceViewModel?.applyFilters()
    }


    /**
     * Binds each tab's view, reading the fragment's private members. It picks from the filtered or
     * full list in the same way as setTabsLayout.
     */
    class CytaNoTabListener(
        private val responses: CytaNoResponses,
        private val fragment: CytaNoFragment

    ) : CytaNoQuestionsTabsRecyclerView.OnTabBoundListener {

        override fun getLayoutId(): Int = R.layout.tabs_custom_layout

        /**
         * The fragment's view must exist, or the !! throws.
         */
        private fun fillQuestion(
            fragment: CytaNoFragment,
            position: Int,
            view: View
        ) {
            val viewPager: ViewPager = fragment.view
                ?.findViewById<ViewPager>(R.id.course_practice_questions_vp)!!
            fragment.updateQuestionState(viewPager, position)
        }

        // Styles the tab's index text for the question at this position
        override fun onTabBound(item: View, position: Int): Boolean {
            // The tab layout must contain textTabs, or the cast throws.
            val indexView: TextView = item.findViewById<View>(R.id.textTabs) as TextView

            val question = if (responses.filterCount > 0) {
                fragment.getFilteredQuestion(position)
            } else {
                fragment.getQuestionAt(position)
            }

            // Only in test mode does a tab tap refresh that page's state and timer.
            if (fragment.isTestMode) {
                item.setOnClickListener { view -> fillQuestion(fragment, position, view) }
            }

            question?.let {
                QuestionCircleBinder.applyQuestionStyle(
                    fragment.requireContext(),
                    indexView,
                    it,
                    true,
                    fragment.questionUtil
                )
            }

            // Returns true for every position.
            return true
        }
    }
}
