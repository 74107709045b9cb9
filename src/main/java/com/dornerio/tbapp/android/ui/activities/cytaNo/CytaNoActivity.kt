/*
 * Opens one course practice from a CytaNoNewBundle and launch flags that the companion's start
 * helpers pack into intent extras. onCreate reads those extras, attaches the drawer fragment,
 * obtains the view model, registers observers and asks for the practice data. Each success result
 * from the view model decides which of the question, result or analysis fragments is shown and
 * which menu icons are visible. Later view model events jump between questions, finish the screen,
 * sync or restart it. The menu flags, practiceResponses, isReattempting and fromGalveVan are
 * shared by those handlers, and every flag change is applied through invalidateOptionsMenu.
 */
package com.dornerio.tbapp.android.ui.activities.cytaNo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanPracticeReattemptedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeReattemptedEventAttributes
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.base_question.CalculatorController
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.lesson.LessonBundle
import com.dornerio.tbapp.models.course.lesson.ModuleAlreadyAttemptedParams
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.common.ViewHelper
import app.galteno.CytaNoViewModel
import app.galteno.SelectViewModelProvider
import cytano.CytaNoAnalysisFragment
import cytano.drawer.CytaNoDrawerFragment
import cytano.drawer.PracticeDrawerFragment
import course.practice.CytaNoFragment
import helpers.DialogHelper
import intentextensions.hasKey
import practice.reattempt.ResultFragment
import de.greenrobot.event.EventBus

/**
 * Hosts one course practice. The question, result or analysis fragment is shown in a shared
 * container, alongside a side drawer (the study-tab variant or the default one). Screen changes
 * are driven by CytaNoViewModel observers, and the menu icons follow flags set from the
 * loaded responses.
 */
class CytaNoActivity : BasePaymentActivity() {

    /**
     * Obtained in initViewModel and null before then; every call made through it uses a safe call,
     * so anything invoked earlier is skipped rather than failing.
     */
    private var practiceViewModel: CytaNoViewModel? = null
    /**
     * Set true when a reattempt question is opened and cleared when the result is shown again;
     * with fromGalveVan it makes back return to the result instead of leaving.
     */
    private var isReattempting = false
    /**
     * Last CytaNoResponses from a success result, null until the first one arrives; the menu flag
     * updates and the reattempt analytics read it.
     */
    private var practiceResponses: CytaNoResponses? = null
    /**
     * These three flags are read only by onCreateOptionsMenu, so each change is followed by
     * invalidateOptionsMenu to take effect.
     */
    private var isDrawerVisible = false
    private var isLanguageMenuVisible = false
    private var isCalculatorMenuVisible = false
    /**
     * Read from the intent extras; loadInitialData dereferences it with !!, so it must hold
     * non-null classId and moduleId.
     */
    private var cytaNoBundle: CytaNoNewBundle? = null
    private var lessonBundle: LessonBundle? = null
    /**
     * True only for launches through startFromSubModuleList or startResumed; it makes
     * navigateToSubmission reopen the lesson explorer after finishing.
     */
    private var isFromSubModuleList: Boolean = false
    /**
     * Assigned in setupToolbar, which init runs before any request result can arrive; its max
     * becomes the question count.
     */
    lateinit var progressBar: ProgressBar
    private var cytaNoFragment: CytaNoFragment? = null
    private var resultFragment: ResultFragment? = null
    private var practiceAnalysisFragment: CytaNoAnalysisFragment? = null
    /**
     * Copied from the bundle in extractIntentData and sent with ModuleAlreadyAttemptedParams and
     * as the attempt id.
     */
    lateinit var moduleId: String
    private var classId: String? = null
    private var sectionId: String? = null
    private var sectionName: String? = null
    private var courseName: String? = null
    /**
     * From the "should_show" extra; when true, an attempted practice outside the study tab opens
     * its questions instead of the analysis.
     */
    private var shouldShow = false
    /**
     * True only when the KEY_FROM_STUDY_TAB extra is true; it picks the drawer fragment, the
     * result flow, the back behavior, the language toasts and the feedback fetch.
     */
    private var fromGalveVan = false
    /**
     * From the KEY_REATTEMPT_MODE extra; it is passed to each ResultFragment this activity
     * creates.
     */
    private var isReattemptFlow = false
    private var languageMenuItem: MenuItem? = null
    /**
     * Public for reading; changed only by toggleLanguage and by loadInitialData's language check.
     */
    var isEnglish: Boolean = true
        private set
    private var questionActionHandler: CalculatorController? = null
    /**
     * False means the next toggle opens the calculator, true means the next toggle closes it.
     */
    private var isCalculatorHidden: Boolean = false
    /**
     * Both drawer fragments are built with the activity, but extractIntentData attaches just one
     * of them.
     */
    private val galveVanFragment: PracticeDrawerFragment = PracticeDrawerFragment()
    private val drawerFragment = CytaNoDrawerFragment()

    companion object {
        // Both drawer fragments use this tag in the same container, so attaching one replaces the
        // other.
        private const val FRAGMENT_TAG = "PRACTICE_REVAMP"
        private const val KEY_TEST_MODE = "test_mode"

        fun getTestModeKey(): String = KEY_TEST_MODE
        // Read in extractIntentData; a missing key reads as false.
        val KEY_FROM_STUDY_TAB = "instance_from_galvevan"
        val KEY_REATTEMPT_MODE = "reattempt_mode"

        // Passes only the course bundle, so shouldShow stays false, lessonBundle stays null and
        // the study-tab and reattempt flags read false.
        fun start(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle
        ) {
            val intent = Intent(context, CytaNoActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable(
                    CytaNoFragment.getCourseBundleKey(),
                    cytaNoNewBundle
                )
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        // Adds the shouldShow flag and the lesson bundle to the course bundle; lessonBundle may be
        // null.
        fun startWithLesson(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle,
            shouldShow: Boolean,
            lessonBundle: LessonBundle?
        ) {
            val intent = Intent(context, CytaNoActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable(
                    CytaNoFragment.getCourseBundleKey(),
                    cytaNoNewBundle
                )
                // This literal key must match the one extractIntentData checks.
                putBoolean("should_show", shouldShow)
                putParcelable(
                    CytaNoFragment.getLessonBundleKey(),
                    lessonBundle
                )
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /** A lesson's practice, as [startWithLesson]. */
        fun start(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle,
            shouldShow: Boolean,
            lessonBundle: LessonBundle?
        ) = startWithLesson(context, cytaNoNewBundle, shouldShow, lessonBundle)

        /** A lesson's practice resumed from the lesson explorer, which finishing returns to. */
        fun startResumed(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle,
            shouldShow: Boolean,
            lessonBundle: LessonBundle?
        ) = startFromSubModuleList(context, cytaNoNewBundle, shouldShow, lessonBundle)

        // Carries no lesson bundle, so navigateToSubmission takes its non-lesson branch for these
        // launches.
        fun startWithReattempt(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle,
            isFromGalveVan: Boolean,
            isReattemptMode: Boolean
        ) {
            val intent = Intent(context, CytaNoActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable(
                    CytaNoFragment.getCourseBundleKey(),
                    cytaNoNewBundle
                )
                putBoolean(KEY_FROM_STUDY_TAB, isFromGalveVan)
                putBoolean(KEY_REATTEMPT_MODE, isReattemptMode)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startFromSubModuleList(
            context: Context,
            cytaNoNewBundle: CytaNoNewBundle,
            shouldShow: Boolean,
            lessonBundle: LessonBundle?
        ) {
            val intent = Intent(context, CytaNoActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable(
                    CytaNoFragment.getCourseBundleKey(),
                    cytaNoNewBundle
                )
                putBoolean("should_show", shouldShow)
                putParcelable(
                    CytaNoFragment.getLessonBundleKey(),
                    lessonBundle
                )
                // Stored as true so that finishing reopens LessonsExploreActivity for the lesson.
                putBoolean("is_from_sub_module_list", true)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must provide every id looked up later: the toolbar, progressPb, the drawer,
        // the fragment containers and calculator_include.
        setContentView(R.layout.course_practice_activity)
        init()
    }

    /**
     * Order matters. extractIntentData sets cytaNoBundle, moduleId and fromGalveVan, which
     * later steps read. setupToolbar assigns the lateinit progressBar before any success result
     * uses it. The view model must exist before observers attach and before loadInitialData,
     * because calls made through a null practiceViewModel are silently skipped.
     */
    private fun init() {
        extractIntentData()
        setupToolbar()
        initViewModel()
        initViewModelObservers()
        setupDrawerState()
        loadInitialData()
        setupCalculator()
        // Feedback is fetched only for study-tab launches.
        if (fromGalveVan) getFeedback()
        // Masterclass practices skip posting progress; a null bundle counts as not masterclass.
        if (cytaNoBundle?.isFromMasterclass != true) {
            loadCytaNoInfo()
        }
    }

    private fun initViewModel() {
        practiceViewModel = SelectViewModelProvider.obtainActivityViewModel(this)
    }

    private fun initViewModelObservers() {
        // Observers are registered once, in onCreate, and follow the activity lifecycle.
        practiceViewModel?.apply {

            // Refresh and filter events only close the drawer.
            refreshEvents.observe(this@CytaNoActivity) {
                closeDrawer()
            }

            // A question picked in the drawer is opened in the question fragment and the drawer
            // closes.
            practiceQuestions.observe(this@CytaNoActivity) { question ->
                question?.let {
                    getQuestionFragment()?.jumpToQuestion(it)
                    closeDrawer()
                }
            }

            // Opening a reattempt question marks the screen as reattempting, hides the result and
            // shows the question fragment; updateDrawerState runs even for a null question.
            reattemptQuestions.observe(this@CytaNoActivity) { question ->
                question?.let {
                    setReattempting(true)
                    getQuestionFragment()?.jumpToQuestion(it)
                    getResultFragment()?.let { fragment ->
                        DialogHelper.hide(this@CytaNoActivity, fragment)
                    }
                    getQuestionFragment()?.let { questionFragment ->
                        DialogHelper.show(this@CytaNoActivity, questionFragment)
                    }
                }
                updateDrawerState()
            }

            currentQuestion.observe(this@CytaNoActivity) { question ->
                question?.let { showQuestion(it) }
            }

            // A clear event ends the attempt; navigateToSubmission decides where to go.
            clearEvents.observe(this@CytaNoActivity) {
                navigateToSubmission()
            }

            // Bookmark and unattempted updates are forwarded to the question fragment and to
            // whichever drawer is attached.
            bookmarkedQuestions.observe(this@CytaNoActivity) { question ->
                handleQuestionActionEvent(question)
            }

            unattemptedQuestions.observe(this@CytaNoActivity) { question ->
                handleUnattemptedQuestionEvent(question)
            }

            // Network / API result state
            requestResult.observe(this@CytaNoActivity) { result ->
                handleRequestResult(result)
            }

            // A finished sync builds the result screen.
            syncEvents.observe(this@CytaNoActivity) {
                refreshAfterSync()
            }

            resumeEvents.observe(this@CytaNoActivity) {
                resumePractice()
            }

            // A reattempt response logs analytics and relaunches this screen with the same intent.
            reattemptResponse.observe(this@CytaNoActivity) {
                reattemptPractice()
            }

            filterEnabled.observe(this@CytaNoActivity) {
                closeDrawer()
            }
        }
    }

    private fun showLoadingState() {
        showLoading()
    }

    private fun showLoading() {
        // The progress container is looked up without a safe call, so the layout must contain it;
        // the two empty-state containers are skipped when absent.
        findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container).visibility = View.VISIBLE
        findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Loading shows the spinner and success hides it before dispatching; error results go to
     * handleErrorState.
     */
    private fun handleRequestResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoadingState()

            is RequestResult.Success<*> -> handleSuccessState(result)

            is RequestResult.Error<*> -> handleErrorState(result)
        }
    }

    /**
     * Example: a lesson launch finishes, and reopens the lesson explorer only when it came from
     * the sub-module list. With no lesson and no study tab, the menu is reset and the analysis is
     * shown. A study tab launch shows the result if the practice was attempted in the lesson, else
     * it starts a sync.
     */
    private fun navigateToSubmission() {
        if (lessonBundle != null) {
            if (isFromSubModuleList) {
                // The activity finishes first; the lesson explorer is still started with this
                // activity as its context.
                finish()
                lessonBundle?.let {
                    LessonsExploreActivity.startCourseLesson(
                        this,
                        it.courseId,
                        it.lessonId
                    )
                }
            } else {
                finish()
            }
        } else {

            if (!fromGalveVan) {
                resetDrawerStateAndShowPractice()
            } else {
                // Reads the view model's responses, not practiceResponses, to decide between
                // result and sync.
                val responses = practiceViewModel?.responses
                val practiceAttempted =
                    responses?.isPracticeAttemptedInLesson == true

                if (practiceAttempted) {
                    // Practice already attempted → show result flow
                    if (resultFragment != null) {
                        showResult()
                    } else {
                        setResultFragment(isReattemptFlow)
                    }
                    // The result is on screen, so back should no longer return to it.
                    isReattempting = false
                    refreshMenuAfterLoad()
                } else {
                    // The syncEvents observer builds the result once this call completes.
                    cytaNoBundle?.let { bundle ->
                        getViewModel()?.syncCall(bundle)
                    }
                }
            }
        }
    }

    private fun handleErrorState(result: RequestResult.Error<*>) {

    }

    /**
     * setResultFragment reuses or creates the result, and refreshMenuAfterLoad hides the drawer
     * icon.
     */
    private fun refreshAfterSync() {
        setResultFragment(isReattemptFlow)
        refreshMenuAfterLoad()
    }

    /**
     * Asks the view model to clear this practice's data.
     */
    private fun resumePractice() {
        cytaNoBundle?.let { bundle ->
            getViewModel()?.clearData(bundle)
        }
    }

    /**
     * The event is sent before restarting, because restarting finishes this activity.
     */
    private fun reattemptPractice() {
        sendReattemptEvent()
        restartActivity()
    }

    /**
     * Any success payload hides the loading views, but only a CytaNoResponses updates the screen.
     */
    private fun handleSuccessState(result: RequestResult.Success<*>) {
        hideLoadingState()
        when (val data = result.data) {
            is CytaNoResponses -> {
                // Stored before handlePracticeSuccess because updateDrawerState and
                // refreshMenuAfterLoad read the icon flags from this field.
                practiceResponses = result.data as CytaNoResponses
                handlePracticeSuccess(data)
            }
        }
    }

    /**
     * The question fragment is updated only while it is added; the drawer gets the update either
     * way.
     */
    private fun handleQuestionActionEvent(question: CytaNoQuestion) {

        if (cytaNoFragment?.isAdded == true) {
            cytaNoFragment?.onQuestionRevisited(question)
        }
        if (!fromGalveVan) {
            drawerFragment.onQuestionUpdated(question)
        } else {
            galveVanFragment.onQuestionChanged(question)
        }
    }

    private fun handleUnattemptedQuestionEvent(question: CytaNoQuestion) {

        if (cytaNoFragment?.isAdded == true) {
            cytaNoFragment?.onQuestionUnattempted(question)
        }
        if (!fromGalveVan) {
            drawerFragment.onQuestionUpdated(question)
        } else {
            galveVanFragment.onQuestionChanged(question)
        }
    }

    /**
     * Throws if the bundle, its classId or its moduleId is null. The request carries the lesson
     * id, empty when there is no lesson, and the current language mode.
     */
    fun loadInitialData() {
        val practiceClassId = cytaNoBundle!!.classId!!
        val practiceModuleId = cytaNoBundle!!.moduleId!!
        val fromMasterclass = cytaNoBundle!!.isFromMasterclass
        val parentId = cytaNoBundle!!.parentId
        val parentType = cytaNoBundle!!.parentType
        val practiceBundle = CytaNoBundle(
            practiceClassId,
            practiceModuleId,
            isFromMasterclass = fromMasterclass,
            parentId = parentId,
            parentType = parentType
        )
        // Study-tab launches whose stored language is "hn" start in non-English mode; invalidating
        // the menu lets onCreateOptionsMenu set the matching icon.
        if (fromGalveVan && MySharedPreferences.getLanguage() == "hn") {
            isEnglish = false
            invalidateOptionsMenu()
        }
        if (cytaNoBundle != null) {
            getViewModel()?.fetchCytaNo(
                practiceBundle,
                getLessonBundleId(),
                isEnglish
            )
        }
    }

    /**
     * An empty string stands for no lesson.
     */
    private fun getLessonBundleId(): String =
        if (lessonBundle != null) lessonBundle!!.lessonId else ""

    private fun showResult() {
        resultFragment?.let {
            DialogHelper.show(this, it)
        }
    }

    private fun showQuestion() {
        cytaNoFragment?.let {
            DialogHelper.show(this, it)
        }
    }

    private fun hideLoadingState() {
        findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container).visibility = View.GONE
        findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Example: a study-tab launch with isPracticeAttemptedInLesson true shows the result, hides
     * the questions and hides the drawer icon. A non-study-tab launch with practiceAttempted true
     * and shouldShow false shows the analysis and clears all three icons. Every other case shows
     * the questions with the drawer icon on.
     */
    private fun handlePracticeSuccess(responses: CytaNoResponses) {

        val isPracticeAttempted = responses.practiceAttempted
        val isAttemptedInLesson = responses.isPracticeAttemptedInLesson

        progressBar.apply {
            // Example: a practice with 20 questions gives the progress bar a max of 20.
            max = responses.questionsResponse.cytaNoQuestions.size
        }

        // Other screens are told through EventBus that this module was already attempted, but only
        // inside a lesson.
        if (isAttemptedInLesson && lessonBundle != null) {
            EventBus.getDefault().post(ModuleAlreadyAttemptedParams(moduleId))
        }

        // The question fragment is ensured before branching, so the hide calls below always have
        // one to act on.
        if (cytaNoFragment != null) {
            showQuestion()
        } else {
            setCytaNoFragment()
        }

        updateDrawerState()

        if (fromGalveVan) {

            if (isAttemptedInLesson) {
                if (resultFragment != null) {
                    showResult()
                } else {
                    setResultFragment(isReattemptFlow)
                }
                hideQuestionFragment()
                refreshMenuAfterLoad()
            } else {
                if (cytaNoFragment != null) {
                    showQuestion()
                } else {
                    setCytaNoFragment()
                }
                hideResult()
                updateDrawerState()
            }
        } else {
            if (isPracticeAttempted && shouldShow.not()) {
                if (practiceAnalysisFragment != null) {
                    showPracticeAnalysis()
                } else {
                    setPracticeAnalysisFragment()
                }
                hideQuestionFragment()
                resetMenuFlags()
            } else {
                if (cytaNoFragment != null) {
                    showQuestion()
                } else {
                    setCytaNoFragment()
                }
                hidePracticeAnalysis()
                updateDrawerState()
            }
        }
    }

    private fun sendReattemptEvent() {
        // Sent only for parentType "galveVan". Missing titles, ids or names go out as empty
        // strings.
        if (cytaNoBundle?.parentType == "galveVan") {
            val attribute = GalveVanPracticeReattemptedEventAttributes()
            attribute.setClickText(
                practiceResponses?.practiceInfoResponse?.data?.practice?.title
                    ?: ""
            )
            attribute.setEntityID(cytaNoBundle?.moduleId ?: "")
            attribute.setLabel(cytaNoBundle?.chapterName ?: "")
            // The screen name includes the group name stored in preferences.
            attribute.setScreen("Study Lesson Practice Internal-  ${MySharedPreferences.getGalveVanGroupName()}")
            attribute.setEntityName(
                practiceResponses?.practiceInfoResponse?.data?.practice?.title
                    ?: ""
            )
            attribute.setType("Free")
            attribute.setTarget("")
            attribute.setCategory(cytaNoBundle?.category ?: "")
            Analytics.trackEvent(
                GalveVanPracticeReattemptedEvent(attribute, null),
                baseContext
            )
        }
    }

    private fun hideResult() {
        resultFragment?.let { fragment ->
            DialogHelper.hide(this, fragment)
        }
    }

    /**
     * Reuses a fragment already in frameLayout; otherwise builds one from the intent extras with
     * the reattempt flag and adds it to fragment_container_fl under ResultFragment.tag. The field
     * is updated either way.
     */
    private fun setResultFragment(isReattemptMode: Boolean) {
        val tempResultFragment =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as ResultFragment? ?: run {
                ResultFragment.newInstance(intent.extras, isReattemptMode).also {
                    DialogHelper.add(
                        this,
                        R.id.fragment_container_fl,
                        it,
                        ResultFragment.tag
                    )
                }
            }
        resultFragment = tempResultFragment
    }

    /**
     * When no question fragment exists yet, this only creates it; the preview is not forwarded on
     * that call.
     */
    private fun showQuestion(question: CytaNoQuestion) {
        updateDrawerState()
        if (cytaNoFragment != null) {
            showQuestion()
            hidePracticeAnalysis()
            cytaNoFragment?.onQuestionPreviewed(question)
        } else {
            setCytaNoFragment()
        }
    }

    fun getQuestionFragment(): CytaNoFragment? = cytaNoFragment

    fun getViewModel(): CytaNoViewModel? = practiceViewModel

    fun getResultFragment(): ResultFragment? = resultFragment

    /** Feedback on a practice is keyed by its module. */
    fun getAttemptId(): String = moduleId

    /**
     * Called by the reattemptQuestions observer; onBackPressed reads the flag.
     */
    fun setReattempting(reattempting: Boolean) {
        isReattempting = reattempting
    }

    /**
     * Reuses a CytaNoFragment already in frameLayout. Otherwise a new one, built from the
     * intent extras, is added to fragment_container_fl.
     */
    private fun setCytaNoFragment() {
        val tempCytaNoFragment =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as CytaNoFragment?
                ?: run {
                    CytaNoFragment.newInstance(intent.extras).also {
                        DialogHelper.add(
                            this@CytaNoActivity,
                            R.id.fragment_container_fl,
                            it,
                            CytaNoFragment.getTagName()
                        )
                    }
                }
        cytaNoFragment = tempCytaNoFragment
    }

    private fun showPracticeAnalysis() {
        practiceAnalysisFragment?.let {
            DialogHelper.show(this, it)
        }
    }

    /**
     * Same reuse-or-add pattern as setCytaNoFragment, tagged with
     * CytaNoAnalysisFragment.screenTag.
     */
    private fun setPracticeAnalysisFragment() {
        val tempPracticeAnalysisFragment =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as CytaNoAnalysisFragment?
                ?: run {
                    CytaNoAnalysisFragment.newInstance(intent.extras).also {
                        DialogHelper.add(
                            this,
                            R.id.fragment_container_fl,
                            it,
                            CytaNoAnalysisFragment.screenTag
                        )
                    }
                }
        this.practiceAnalysisFragment = tempPracticeAnalysisFragment
    }

    private fun hideQuestionFragment() {
        cytaNoFragment?.let {
            DialogHelper.hide(this, it)
        }
    }

    private fun hidePracticeAnalysis() {
        practiceAnalysisFragment?.let {
            DialogHelper.hide(this, it)
        }
    }

    private fun setupCalculator() {
        // Wraps the calculator_include view; toggleCalculator drives it.
        questionActionHandler = CalculatorController(findViewById<View>(R.id.calculator_include), baseContext)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar
        // Toolbar clicks go through onBackPressed, so the reattempt back rule also applies there.
        ViewHelper.configureToolbar(toolbar, "", "").setOnClickListener { onBackPressed() }
        progressBar = findViewById(R.id.progressPb)
        setSupportActionBar(toolbar)
    }

    private fun setupDrawerState() {
        val drawer = findViewById<DrawerLayout>(R.id.course_practice_dl)
        // Locked closed blocks swipe gestures; the drawer opens only through openDrawer from the
        // menu item.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun openDrawer() {
        val drawer = findViewById<DrawerLayout>(R.id.course_practice_dl)
        // The drawer sits at the END edge, and closeDrawer uses the same edge.
        drawer.openDrawer(Gravity.END)
    }

    private fun closeDrawer() {
        val drawer = findViewById<DrawerLayout>(R.id.course_practice_dl)
        drawer.closeDrawer(Gravity.END)
    }

    private fun loadCytaNoInfo() {
        // Missing ids become empty strings, and progress is posted only when both are non-empty.
        val classIdValue = cytaNoBundle?.classId.orEmpty()
        val moduleIdValue = cytaNoBundle?.moduleId.orEmpty()

        if (classIdValue.isNotEmpty() && moduleIdValue.isNotEmpty()) {
            practiceViewModel?.postCytaNoProgress(classIdValue, moduleIdValue)
        }
    }

    private fun extractIntentData() {
        if (intent.hasKey(CytaNoFragment.getCourseBundleKey())) {
            cytaNoBundle = intent.extras?.getParcelable(CytaNoFragment.getCourseBundleKey())
            // Throws if the bundle has no moduleId.
            moduleId = cytaNoBundle!!.moduleId!!
            if (sectionId != null && sectionName != null
                && courseName != null
                && classId != null
            ) {
                classId = cytaNoBundle!!.classId!!
                sectionId = cytaNoBundle!!.sectionId!!
                sectionName = cytaNoBundle!!.sectionName!!
                courseName = cytaNoBundle!!.courseName!!
                cytaNoBundle!!.category
            }
            // The drawer choice is made once, here. Later question events go to the same fragment,
            // chosen again by fromGalveVan.
            if (intent.extras?.getBoolean(KEY_FROM_STUDY_TAB) == true) {
                // The drawer fragment is attached here, before the view model exists.
                fromGalveVan = true
                addGalveVanFragment()
            } else {
                addDrawerFragment()
            }
            isReattemptFlow = intent.extras?.getBoolean(KEY_REATTEMPT_MODE) == true
        } else {
            // Without the course bundle the activity shows a toast and finishes.
            Common.showToast(this, "Invalid Course Practice Id passed")
            finish()
        }
        if (intent.hasKey(CytaNoFragment.getLessonBundleKey())) {
            lessonBundle = intent?.extras?.getParcelable(CytaNoFragment.getLessonBundleKey())
        }
        if (intent.hasKey("should_show")) {
            // The hasKey guard means the key is present, so the value read is the one that was
            // stored.
            shouldShow = intent?.extras?.getBoolean("should_show")!!
        }
        if (intent.hasKey("is_from_sub_module_list")) {
            isFromSubModuleList = intent?.extras?.getBoolean("is_from_sub_module_list", false) == true
        }
    }

    /**
     * Runs on the first menu build and after each invalidateOptionsMenu, applying the current
     * flags.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.course_practice_menu, menu)
        // languageMenuItem is refreshed each time the menu is inflated, so updateLanguageIcon acts
        // on the current item.
        languageMenuItem = menu.findItem(R.id.course_practice_menu_lang)
        updateLanguageIcon()
        updateDrawerMenuItem(menu)
        updateLanguageMenuItem(menu)
        updateCalculatorMenuItem(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.course_practice_menu_drawer -> handleDrawerMenuClick()

            R.id.course_practice_menu_lang -> toggleLanguage()

            R.id.course_practice_menu_calc -> toggleCalculator()
        }
        // Every item, handled or not, is reported as consumed.
        return true
    }

    override fun onDestroy() {
        // Closing the screen posts a close event and asks the learn fragment to reload.
        EventBus.getDefault().post(EventStudyPractice.OnClose())
        EventBus.getDefault().post(RefreshFragment(ClassToReload.LEARN_FRAGMENT))
        super.onDestroy()
    }

    private fun handleDrawerMenuClick() {
        openDrawer()
    }

    /**
     * The toast appears only for study-tab launches. The icon and the view model's language are
     * updated only while practiceViewModel is non-null.
     */
    private fun toggleLanguage() {
        isEnglish = !isEnglish
        if (isEnglish) {
            if (fromGalveVan) {
                Common.showToast(baseContext, "Language Changed to English")
            }
        } else {
            if (fromGalveVan) {
                Common.showToast(baseContext, "Language Changed to Hindi")
            }
        }
        practiceViewModel?.let {
            // updateLanguageIcon then also sends the language name to the view model.
            it.setEnglishMode(isEnglish)
            updateLanguageIcon()
        }
    }

    private fun toggleCalculator() {
        if (isCalculatorHidden == false) {
            // The controller is made visible before the first open.
            questionActionHandler?.setVisible(true)
            questionActionHandler?.open()
        } else {
            questionActionHandler?.close()
        }
        // Example: starting from false, the first toggle opens and sets true, and the second
        // closes and sets false.
        isCalculatorHidden = !isCalculatorHidden
    }

    private fun updateDrawerMenuItem(menu: Menu) {
        // The item's visibility mirrors isDrawerVisible; the language and calculator items follow
        // the same pattern.
        val item = menu.findItem(R.id.course_practice_menu_drawer)
        item?.apply {
            if (isDrawerVisible) {
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    private fun updateLanguageMenuItem(menu: Menu) {
        val item = menu.findItem(R.id.course_practice_menu_lang)
        item?.apply {
            if (isLanguageMenuVisible) {
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    private fun updateCalculatorMenuItem(menu: Menu) {
        val item = menu.findItem(R.id.course_practice_menu_calc)
        item?.apply {
            if (isCalculatorMenuVisible) {
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreenView(
            ScreenViewEvent("X Screen Name"),
            this
        )
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        openAllPaymentIntentContract
            .launch(
                purchaseModel.apply {
                    // The purchase model is tagged with this screen name before it is launched.
                    screen = "Practice-Analysis"
                }
            )
    }

    private fun restartActivity() {
        // Relaunches with the same intent, so the same extras, including the reattempt and
        // study-tab flags, apply again.
        val intent = intent
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        finish()
        startActivity(intent)
    }

    /**
     * All menu icons are turned off and the analysis fragment is reused or added.
     */
    private fun resetDrawerStateAndShowPractice() {
        resetMenuFlags()
        setPracticeAnalysisFragment()
    }

    override fun onBackPressed() {
        // On a study-tab reattempt, back shows the result again instead of leaving.
        if (fromGalveVan && isReattempting) {
            showResult()
            refreshMenuAfterLoad()
            isReattempting = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hides the drawer icon, takes the language icon from the latest responses when known, and
     * leaves the calculator flag as it was.
     */
    private fun refreshMenuAfterLoad() {
        isDrawerVisible = false
        (practiceResponses?.showLanguageIcon)
            .also { isVisible ->
                if (isVisible != null) {
                    isLanguageMenuVisible = isVisible
                }
            }
        invalidateOptionsMenu()
    }

    /**
     * Turns the drawer icon on. The language and calculator flags change only when the responses
     * supply a value, so a null showCalc keeps the previous calculator flag.
     */
    private fun updateDrawerState() {
        isDrawerVisible = true
        val showLanguageIcon = practiceResponses?.showLanguageIcon
        val showCalculatorIcon = practiceResponses?.practiceInfoResponse?.data?.showCalc
        if (showLanguageIcon != null) {
            isLanguageMenuVisible = showLanguageIcon
        }
        if (showCalculatorIcon != null) {
            isCalculatorMenuVisible = showCalculatorIcon
        }
        invalidateOptionsMenu()
    }

    /**
     * Turns all three icons off, as for the analysis screen.
     */
    private fun resetMenuFlags() {
        isDrawerVisible = false
        isLanguageMenuVisible = false
        isCalculatorMenuVisible = false
        invalidateOptionsMenu()
    }

    private fun addDrawerFragment() {
        // The transaction is committed without waiting for it to execute, so the drawer may not be
        // attached yet when this returns.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.course_practice_drawer_fragment_fl,
            drawerFragment,
            FRAGMENT_TAG
        )
        transaction.commit()
    }

    private fun addGalveVanFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.course_practice_drawer_fragment_fl,
            galveVanFragment,
            FRAGMENT_TAG
        )
        transaction.commit()
    }

    /**
     * Does nothing until the menu is inflated. The icon shows the switch to the other language,
     * and the view model receives the current language name.
     */
    private fun updateLanguageIcon() {
        languageMenuItem?.let {
            if (isEnglish) {
                it.setIcon(R.drawable.ic_english_to_hindi)
                getViewModel()?.setLanguage("English")
            } else {
                it.setIcon(R.drawable.ic_hindi_to_english)
                getViewModel()?.setLanguage("Hindi")
            }
        }
    }

    /**
     * Feedback is requested by module id with fixed type, collection and inner type; nothing is
     * sent when the id is null.
     */
    private fun getFeedback() {
        val id = cytaNoBundle?.moduleId
        val requestParam = FeedbackRequestParams()
        if (id != null) {
            requestParam.docId = id
            requestParam.type = "galveVan"
            requestParam.collection = "practice_entity"
            requestParam.innerType = "practice"
            practiceViewModel?.fetchFeedbacks(requestParam)
        }
    }
}
