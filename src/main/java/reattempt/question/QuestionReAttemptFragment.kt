/*
 * Shows a test's questions for re-attempt as swipeable pages, with a numbered tab strip, a
 * question drawer, section and status filters, language switching and bookmarks. After the view
 * exists, init reads the argument bundle, binds three activity-scoped view models and asks the
 * re-attempt view model to fetch every question. Results come back through LiveData observers,
 * which switch the loading and error views and rebuild the pager adapter, page listener and tabs
 * from a QuestionReAttemptData. reAttemptData holds the data now on screen, while
 * originalReAttemptData keeps the first loaded set that section filtering starts from. Web content
 * in each page calls back through the @JavascriptInterface overrides, several of which move onto
 * the main thread before touching views.
 */
package reattempt.question

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import attributes.VideoTipAttributes
import app.common.ThemeUtils
import app.common.ToastUtils
import app.common.ViewUtils
import databinding.FragmentQuestionsReattemptBinding
import chooselanguage.ChooseLanguageBottomSheet
import livedata.ClickTagObservables
import app.norrario.NorraRioViewModel
import sectionfilter.SectionFilterDialogFragment
import tests.solutions.ui.TestSolutionSharedViewModel
import speeddetails.SpeedDetailsDialogFragment
import app.filters.ReAttemptFilterFragment
import tooltip.BalloonPositioner
import zoomcontent.ZoomTestContentDialog
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.SolutionSectionEvent
import com.dornerio.tbapp.analytics.analytics_events.SolutionTabEvent
import com.dornerio.tbapp.analytics.analytics_events.VideoTipEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.LanguageMapper
import com.dornerio.tbapp.base.LocaleManager
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.base_question.CalculatorController
import com.dornerio.tbapp.base_question.ReattemptQuestionPage
import com.dornerio.tbapp.base_question.TestQuestionsPage
import com.dornerio.tbapp.base_question.report_question.ReportQuestionDialog
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.solutions.filterBottomSheet.FilterItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.models.videoPlayer.VideoPlayerBundle
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.solutions.utils.TestQuestionsTabsRecyclerView
import com.dornerio.tbapp.ui.R.id as ViewIds
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.base_question.R as BaseQuestionR
import com.dornerio.video_module.commonVideo.CommonVideoActivity
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A [BaseFragment] for displaying re-attempt questions.
 */
class QuestionReAttemptFragment : BaseFragment(), TestQuestionsPage, ReattemptQuestionPage {

    /**
     * Replaced by setupAdapter each time question data is applied, so a filter, language or reset
     * change always gets a fresh adapter built from the new data.
     */
    private var pagerAdapter: ReAttemptPagerAdapter? = null
    /**
     * Kept so setupPageChangeListener can remove the previous listener before adding a new one;
     * otherwise each data refresh would stack another listener and each page change would fire the
     * analytics calls once per stacked listener.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Last page the listener saw selected. onPageSelected reads it before overwriting it, so
     * trackTimeSpent gets the page being left. selectInitialQuestion also seeds it with the index
     * of the question named in the arguments.
     */
    private var currentPosition = 0

    /**
     * Assigned only inside showBookmarkTooltip; being lateinit, it throws if read before a tooltip
     * has been built.
     */
    lateinit var balloon: Balloon

    /**
     * Assigned in onCreateView; every method that touches binding must run after view creation.
     */
    lateinit var binding: FragmentQuestionsReattemptBinding
    private var calculatorView: CalculatorController? = null
    /**
     * Activity-scoped view models, assigned in initSharedViewModels before any observer or fetch
     * uses them.
     */
    lateinit var reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel
    lateinit var norraRioSharedViewModel: NorraRioViewModel
    lateinit var testSolutionSharedViewModel: TestSolutionSharedViewModel

    /**
     * Follows the end drawer state as toggled through the toolbar drawer button.
     */
    private var filterDrawerOpen = false
    /**
     * Section filter now in force. applyFilter compares each new pick with it using == to skip
     * repeat requests, and setupSectionFilter seeds it from the section flagged as selected.
     */
    private var selectedFilter: FilterItem? = null
    /**
     * Data now shown; it can be a filtered or relanguaged copy. Bookmark changes are written onto
     * its question objects in place.
     */
    private var reAttemptData: QuestionReAttemptData? = null
    /**
     * Set only on the first successful load. Section filtering always starts from this set, so
     * successive filters replace each other instead of narrowing an already filtered list.
     */
    private var originalReAttemptData: QuestionReAttemptData? = null
    /**
     * Pager index saved in onLanguageSelected so handleQuestionResult can return to the same page
     * once the data in the new language is applied.
     */
    private var pendingPagePosition = 0
    /**
     * Copied from the data only when its section flag is true; resetFilters uses it to decide
     * whether to reset the section filter too.
     */
    private var showSectionButton = false
    /**
     * Held so onPause can dismiss the sheet if it is still open.
     */
    private var sectionFilterSheet: SectionFilterDialogFragment? = null
    /**
     * Index of the question named by the ques_id argument, or -1 while none has been matched.
     * setupAdapter jumps to it on each adapter rebuild.
     */
    private var targetQuestionIndex = -1
    /**
     * Stays -1 until setupAdapter runs; isLastPage never reports the last page while it is -1.
     */
    private var totalQuestions = -1

    /**
     * These start empty and are overwritten by readArguments only when their bundle key is
     * present.
     */
    private var testId = ""
    private var testName = ""
    private var questionId = ""
    private var lessonId = ""
    private var parentId = ""
    private var parentType = ""
    /**
     * Start of the present timing window for trackTimeSpent; reset there and in
     * stopAnalysisTracking.
     */
    private var lastTrackedTime = System.currentTimeMillis()
    /**
     * Starts as the locale manager's language, then the selected_lang argument overrides it, and
     * later onLanguageSelected does too.
     */
    private var language = LocaleManager.getInstance().language

    companion object {
        /**
         * The bundle becomes the fragment's arguments; readArguments later reads its keys.
         */
        fun newInstance(bundle: Bundle): QuestionReAttemptFragment {
            val fragment = QuestionReAttemptFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read live from the pager, so it always names the page shown now, unlike currentPosition,
     * which changes only inside onPageSelected.
     */
    private val currentItemPosition: Int
        get() = binding.questionsViewPager.currentItem

    //region Data

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false; the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_questions_reattempt, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All set-up runs here, after the view exists, because it depends on binding and on view
        // lookups.
        init()
    }

    /**
     * Order matters: arguments must be read before the fetch so testId, language and parent ids
     * are filled in, and view models must be bound before both loadQuestions and the observers.
     * Observers are registered after the fetch call; LiveData hands the latest value to an
     * observer when it becomes active, so a result posted in between still arrives.
     */
    private fun init() {
        readArguments()
        initSharedViewModels()
        loadQuestions()

        setupTestTitle()
        initViewModelObservers()
        initClickListeners()
        initCalculatorView()
        initNetworkContainer()
    }

    /**
     * The no-network and server-error containers each hold a retry button; both repeat the full
     * question fetch.
     */
    private fun initNetworkContainer() {
        view
            ?.findViewById<View>(ViewIds.empty_state_no_network_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)
            ?.setOnClickListener {
                retry()
            }

        view
            ?.findViewById<View>(ViewIds.empty_state_error_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so callbacks stop when the view is destroyed
     * and are registered again with the next view.
     */
    private fun initViewModelObservers() {
        // Results of the first full fetch from loadQuestions.
        reAttemptQuestionsSharedViewModel.questionsResult.observe(viewLifecycleOwner) { result ->
            handleSolutionsResult(result)
        }

        // Fires after onQuestionsLoaded calls triggerReset; the arrows are refreshed for the
        // current page and the emitted boolean decides whether the bookmark tooltip may appear.
        ClickTagObservables.toLiveData(reAttemptQuestionsSharedViewModel.resetFlag).observe(viewLifecycleOwner) {
            updateNavigationArrows()
            showBookmarkTooltip(it)
        }

        // Emitted once reportCurrentQuestion asks for speed details; the dialog goes on the
        // activity's fragment manager.
        reAttemptQuestionsSharedViewModel.speedDetails.observe(viewLifecycleOwner) { speedDetailsDialogParams ->
            SpeedDetailsDialogFragment
                .newInstance(speedDetailsDialogParams)
                .show(requireActivity().supportFragmentManager, "questions_left_dialog")
        }

        // Section picked elsewhere in the activity; applyFilter ignores a repeat of the section
        // already in force.
        testSolutionSharedViewModel.filterItem.observe(viewLifecycleOwner) { data ->
            applyFilter(data)
        }

        // Output of filterQuestions. Null is ignored, and other data is applied with a reset, so
        // the pager goes back to page 0.
        reAttemptQuestionsSharedViewModel.filteredData.observe(viewLifecycleOwner) { data ->
            data?.let { applyQuestionData(it, isReset = true) }
        }

        // A question was saved; the current page's question is marked bookmarked if its id
        // matches.
        norraRioSharedViewModel.postedQid.observe(viewLifecycleOwner) { qid ->
            qid?.let {
                addBookmarkToCurrent(it)
            }
        }
        norraRioSharedViewModel.removedQuestionId.observe(viewLifecycleOwner) { qid ->
            removeBookmarkFromCurrent(qid)
        }

        // Request to show a given question; navigateToQuestion clears filters first when the
        // question is not in the shown list.
        reAttemptQuestionsSharedViewModel.questionId.observe(viewLifecycleOwner) { questionId ->
            questionId?.let {
                navigateToQuestion(it)
            }
        }

        // Replacement data from the view model; the section filter is rebuilt and the pager resets
        // to page 0.
        reAttemptQuestionsSharedViewModel.questionsData.observe(viewLifecycleOwner) { data ->
            onReAttemptDataChanged(data)
        }

        // Switches the status filter icon between its applied and not-applied theme drawables.
        reAttemptQuestionsSharedViewModel.filterApplied.observe(viewLifecycleOwner) { isApplied ->
            updateFilterIcon(isApplied)
        }

        // The emitted value is converted with toInt and sent back with the current page index.
        reAttemptQuestionsSharedViewModel.feedbackState.observe(viewLifecycleOwner) { data ->
            reAttemptQuestionsSharedViewModel.updateQuestionNumber(data.toInt(), currentItemPosition)
        }

        // Results of fetchChangedLanguageList, started by onLanguageSelected.
        reAttemptQuestionsSharedViewModel.languageResult.observe(viewLifecycleOwner) { result ->
            handleQuestionResult(result)
        }

        // Both analytics events are published by the view model from the tracking calls in the
        // page listener; this only forwards them to Analytics.
        ClickTagObservables.toLiveData(reAttemptQuestionsSharedViewModel.solutionEvent).observe(viewLifecycleOwner) {
            Analytics.trackEvent(SolutionSectionEvent(it), context)
        }
        ClickTagObservables.toLiveData(reAttemptQuestionsSharedViewModel.averageTimeEvent).observe(viewLifecycleOwner) {
            Analytics.trackEvent(SolutionTabEvent(it), context)
        }
    }

    /**
     * Returns false for the first question, which has no predecessor; otherwise it compares
     * section names. Example: previous "Maths", current "Reasoning" gives true, and TabBinder then
     * shows a divider before that tab.
     */
    private fun isSectionChanged(
        question: QuestionReAttemptQuestionItem,
        previousConsumedQuestion: QuestionReAttemptQuestionItem?
    ): Boolean {
        if (previousConsumedQuestion == null) {
            return false
        }
        return previousConsumedQuestion.sectionName != question.sectionName
    }

    /**
     * Each key is read only when present. The !! throws if a present key maps to a null string.
     */
    private fun readArguments() {
        val arguments: Bundle? = arguments
        if (arguments != null) {
            if (arguments.containsKey("key_test_name")) {
                testName = arguments.getString("key_test_name")!!
            }
            if (arguments.containsKey("key_test_id")) {
                testId = arguments.getString("key_test_id")!!
            }
            if (arguments.containsKey("ques_id")) {
                questionId = arguments.getString("ques_id")!!
            }
            if (arguments.containsKey("selected_lang")) {
                language = arguments.getString("selected_lang")!!
            }
            if (arguments.containsKey("parent_type")) {
                parentType = arguments.getString("parent_type")!!
            }
            if (arguments.containsKey("parent_id")) {
                parentId = arguments.getString("parent_id")!!
            }
            if (arguments.containsKey("lesson_id")) {
                lessonId = arguments.getString("lesson_id")!!
            }
        }
    }

    /**
     * Scoped to the activity, so each instance is shared with any other fragment in the same
     * activity that requests the same class.
     */
    private fun initSharedViewModels() {
        reAttemptQuestionsSharedViewModel = ViewModelProvider(requireActivity())[ReAttemptQuestionsSharedViewModel::class.java]
        testSolutionSharedViewModel = ViewModelProvider(requireActivity())[TestSolutionSharedViewModel::class.java]
        norraRioSharedViewModel = ViewModelProvider(requireActivity())[NorraRioViewModel::class.java]
    }

    //endregion

    //region View Management

    private fun setupSingletonState() {
        // Runs on each successful full load, just before onQuestionsLoaded applies the data.
        reAttemptQuestionsSharedViewModel.loadDefaultItems()
    }

    /**
     * The icon comes from a theme attribute, so each theme supplies its own drawable for either
     * state.
     */
    private fun updateFilterIcon(isApplied: Boolean) {
        if (isApplied) {
            binding.filterIcon.setImageDrawable(
                requireContext().getDrawable(
                    ThemeUtils.getAttrValue(requireContext(), ResourceR.attr.filter_applied)
                )
            )
        } else {
            binding.filterIcon.setImageDrawable(
                requireContext().getDrawable(
                    ThemeUtils.getAttrValue(requireContext(), ResourceR.attr.filter_not_applied)
                )
            )
        }
    }

    //endregion

    // region - Test Questions Page

    override fun onTipsVideoClicked(videoId: String?, vimeoId: String?, youtubeId: String?, source: String?, lectureName: String?, channel: String?) {
        // The !! throws if the page passes a null vimeoId, source, lectureName or channel.
        val videoPlayerBundle = VideoPlayerBundle(vimeoId!!, source!!, lectureName!!, channel!!)
        val intent = Intent(context, CommonVideoActivity::class.java)
        intent.putExtra("video_player_bundle", videoPlayerBundle)
        intent.putExtra("video_id", videoId)
        intent.putExtra("video_start_time", System.currentTimeMillis())

        // Opens the player with request code 123; the current time goes along as the start time.
        startActivityForResult(intent, 123)

        // Only videoId and testId carry real values here; every other attribute is sent as an
        // empty string.
        val attributes = VideoTipAttributes()
        attributes.videoId = videoId
        attributes.videoName = ""
        attributes.screenName = ""
        attributes.source = ""
        attributes.testId = testId
        attributes.subject = ""
        attributes.chapter = ""
        attributes.topic = ""
        attributes.lessonName = ""
        attributes.videoType = ""
        attributes.videoLanguage = ""
        attributes.examName = ""
        attributes.courseName = ""
        attributes.instructorName = ""
        attributes.channel = ""
        attributes.category = ""
        Analytics.trackEvent(VideoTipEvent(attributes), context)
    }
    // endregion

    // region - Reattempt question page

    private fun initCalculatorView() {
        // Must run before calculatorClicked, which dereferences calculatorView with !!.
        calculatorView = CalculatorController(binding.calculatorInclude, requireContext())
    }

    /**
     * Hides the progress bar and both error containers, then shows the pager, header, tabs and
     * filter button.
     */
    private fun hideLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE

        binding.questionsViewPager.visibility = View.VISIBLE
        binding.contentHeader.visibility = View.VISIBLE
        binding.questionTabs.visibility = View.VISIBLE
        binding.statusFilterButton.visibility = View.VISIBLE
    }

    /**
     * The filter button is made INVISIBLE, not GONE, so it keeps its layout space while the rest
     * of the content is removed.
     */
    private fun showLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE

        binding.questionsViewPager.visibility = View.GONE
        binding.contentHeader.visibility = View.GONE
        binding.questionTabs.visibility = View.GONE
        binding.statusFilterButton.visibility = View.INVISIBLE
    }

    //endregion

    //region Tabs and Languages

    private fun setupTabsLayout(data: QuestionReAttemptData) {
        // A new TabBinder captures this data, so the tabs always describe the list the pager was
        // built from.
        binding.questionTabs.setCustomLayout(TabBinder(data, this))
    }

    /**
     * The language list is captured when the listener is set. Null, empty or single-language lists
     * show a toast. With two languages the button toggles: ["en","hi"] while showing "hi" picks
     * "en"; if the current language matches neither, the first is picked. Three or more open a
     * chooser sheet.
     */
    private fun setupLanguageButton(data: QuestionReAttemptData) {
        val languages: ArrayList<String>? = data.languages
        binding.toolbarLayout.languageButton.setOnClickListener {
            if (languages != null && languages.isNotEmpty()) {
                when (languages.size) {
                    1 -> {
                        ToastUtils.showToast(requireContext(), requireContext().getString(ResourceR.string.test_error_no_other_lang_avail))
                    }

                    2 -> {
                        if (languages[0] == language) {
                            onLanguageSelected(languages[1])
                        } else {
                            onLanguageSelected(languages[0])
                        }
                    }

                    else -> {
                        val bundle = Bundle().apply {
                            putStringArrayList("LanguageInfo", languages)
                            putString("ScreenName", "AnalysisActivity")

                            // The current language is only added when non-empty, so the sheet gets
                            // no preselection otherwise.
                            if (language.isNotEmpty()) {
                                putString("SelectedLanguage", language)
                            }
                        }

                        ChooseLanguageBottomSheet.newInstance(bundle).show(requireActivity().supportFragmentManager, "ChooseLanguage")
                    }
                }
            } else {
                ToastUtils.showToast(requireContext(), requireContext().getString(ResourceR.string.test_error_no_other_lang_avail))
            }
        }
    }

    /**
     * Picks the tab's circle drawable from the attempt state; any state other than personality,
     * correct, wrong or partial falls to the skip drawable. Text is always white and shows the
     * question number.
     */
    private fun bindQuestionTab(question: QuestionReAttemptQuestionItem, tab: TextView, previousQuestion: QuestionReAttemptQuestionItem?) {
        val attemptStatus = question.questionState
        isSectionChanged(question, previousQuestion)

        tab.run {
            background = when (attemptStatus) {
                Questions.QuestionState.PERSONALITY_QUESTION -> {
                    ContextCompat.getDrawable(requireContext(), ResourceR.drawable.circle_personality_question_drawable)
                }
                Questions.QuestionState.CORRECT -> {
                    ContextCompat.getDrawable(requireContext(), ResourceR.drawable.circle_correct_drawable)
                }
                Questions.QuestionState.WRONG -> {
                    ContextCompat.getDrawable(requireContext(), ResourceR.drawable.circle_wrong_drawable)
                }
                Questions.QuestionState.PARTIAL -> {
                    ContextCompat.getDrawable(requireContext(), ResourceR.drawable.circle_partial_drawable)
                }
                else -> {
                    ContextCompat.getDrawable(requireContext(), ResourceR.drawable.circle_test_skip_drawable_light)
                }
            }

            setTextColor(Color.WHITE)
            text = question.questionNum
        }
    }

    /**
     * Saves the current page and refetches the data in the new language; the result comes through
     * languageResult to handleQuestionResult, which restores that page. onEventMainThread also
     * calls this.
     */
    private fun onLanguageSelected(language: String) {
        this.language = language
        pendingPagePosition = currentItemPosition

        reAttemptQuestionsSharedViewModel.fetchChangedLanguageList(
            lang = language,
            testId = testId,
            filterConfigJson = filterConfigJson,
            data = reAttemptData,
            parentId = parentId,
            parentType = parentType,
            lessonId = lessonId
        )
    }

    //endregion

    //region Filters and Navigation

    private fun setupSectionFilter(data: QuestionReAttemptData) {
        // Runs only when the data asks for the section button. Each section entry is a map whose
        // first key is the section name and whose first value says whether it is selected. counter
        // is 1-based, so a selected third section gives FilterItem("3", name). If several are
        // flagged true, the last one wins.
        if (data.shouldShowSectionButton) {
            showSectionButton = data.shouldShowSectionButton
            val sections = data.sectionsFilterList
            var counter = 0
            val names = ArrayList<String>()

            for (section in sections) {
                counter += 1
                names.add(section.keys.elementAt(0))

                if (section.values.elementAt(0)) {
                    selectedFilter = FilterItem(counter.toString(), section.keys.elementAt(0))
                    binding.toolbarLayout.sectionFilterText.visibility = View.VISIBLE
                    binding.toolbarLayout.sectionFilterText.text = section.keys.elementAt(0)
                    binding.toolbarLayout.sectionFilterText.visibility = View.VISIBLE
                    binding.toolbarLayout.sectionFilterArrow.visibility = View.VISIBLE
                }
            }
            // The sheet gets the names in the order of sectionsFilterList; its pick reaches
            // applyFilter through the filterItem observer.
            binding.toolbarLayout.sectionFilterText.setOnClickListener {
                sectionFilterSheet = SectionFilterDialogFragment.newInstance(names)
                sectionFilterSheet?.show(childFragmentManager, "SectionFilterDialogFragment")
            }
        }
    }

    /**
     * Returning early on a repeat pick avoids a second filter request and a pager reset for the
     * same section.
     */
    private fun applyFilter(filter: FilterItem) {
        if (selectedFilter == filter) {
            return
        }

        selectedFilter = filter
        binding.toolbarLayout.sectionFilterText.text = filter.filterName
        fetchFilteredQuestions(filter)
    }

    private fun showStatusFilterSheet() {
        val bottomSheet = ReAttemptFilterFragment.newInstance()
        bottomSheet.show(childFragmentManager, "StatusFilterBottomSheetFragment")
    }

    /**
     * Always filters originalReAttemptData by section name; the result arrives through the
     * filteredData observer.
     */
    private fun fetchFilteredQuestions(item: FilterItem) {
        item.filterName == "All Sections"
        reAttemptQuestionsSharedViewModel.filterQuestions(
            filterKey = item.filterName,
            originalData = originalReAttemptData
        )
    }

    //endregion

    //region Questions Loading

    private fun loadQuestions() {
        // Full fetch with an empty name; results arrive through questionsResult and are handled by
        // handleSolutionsResult.
        reAttemptQuestionsSharedViewModel.fetchAllTestQuestions(
            testId = testId,
            name = "",
            filterConfigJson = filterConfigJson,
            lang = language,
            parentId = parentId,
            parentType = parentType,
            lessonId = lessonId
        )
    }

    /**
     * Fixed JSON string sent unchanged with both the full fetch and the language refetch; the
     * getter builds it again on each access.
     */
    private val filterConfigJson: String
        get() = "{\"hasPersonalitySection\":1,\"isLive\":1,\"isFree\":1,\"specificExams\":1,\"containsSections\":1,\"isAsm\": 1,\"languages\":1,\"courseid\":1,\"title\":1,\"pdfUrl\":1,\"showCalculator\":1,\"subjectFilters\":1,\"filters\":1,\"sections\":{\"isPersonality\":1,\"title\":1,\"tscore\":1,\"responses\":{\"quesNum\":1,\"question\":1,\"answer\":1}}}"

    //endregion

    //region Bookmarks

    private fun addBookmarkToCurrent(qid: String) {
        // Only the question on the current page is updated. If the saved id belongs to another
        // question, nothing changes and no toast shows. The flag is set on all four copies so any
        // of them read later by a page shows the bookmark.
        val data = reAttemptData ?: return

        if (!data.questionsList.isNullOrEmpty() && data.questionsList.size > currentItemPosition) {
            val question = data.questionsList[currentItemPosition]

            if (question.questionId == qid) {
                question.savedQuestionAllLangContent?.answer?.bookMarked = true
                question.savedQuestionAllLangContent?.question?.bookMarked = true
                ToastUtils.showToast(requireContext(), requireContext().getString(ResourceR.string.test_ques_saved))
                question.question.bookMarked = true
                question.response.bookMarked = true
            }
        }
    }

    /**
     * getOrNull guards against the pager index lying beyond the list, which returns quietly.
     */
    private fun removeBookmarkFromCurrent(qid: String) {
        val data = reAttemptData ?: return
        val question = data.questionsList.getOrNull(currentItemPosition) ?: return

        if (question.questionId == qid) {
            ToastUtils.showToast(requireContext(), requireContext().getString(ResourceR.string.test_saved_ques_removed))
            question.savedQuestionAllLangContent?.answer?.bookMarked = false
            question.savedQuestionAllLangContent?.question?.bookMarked = false
            question.question.bookMarked = false
            question.response.bookMarked = false
        }
    }

    /**
     * The question is taken from the page the pager shows now. An EventBus event is posted first,
     * then the question is either saved with its skipped state and test details or its id is
     * posted as removed.
     */
    private fun updateBookmark(questionPosition: Int, hasBookmark: Boolean) {
        val data = reAttemptData ?: return
        val question = data.questionsList[currentItemPosition]

        EventBus.getDefault().post(
            SavedQuestionBookmarkUnbookmarkEvent(
                hasBookmark,
                question.questionId,
                question.sectionName
            )
        )

        if (hasBookmark) {
            val isSkipped = question.questionState == Questions.QuestionState.SKIPPED
            norraRioSharedViewModel.saveQuestion(question.questionId, isSkipped, language, "Test", testName, testId)
        } else {
            norraRioSharedViewModel.postRemovedQuestionId(question.questionId)
        }
    }

    //endregion

    //region Data Handling

    private fun onQuestionsLoaded(result: RequestResult.Success<*>) {
        // Both fields point at the same object here; later filters and language changes replace
        // only reAttemptData.
        val data = result.data as QuestionReAttemptData
        reAttemptData = data
        originalReAttemptData = data

        setupSectionFilter(data)
        setupLanguageButton(data)

        applyQuestionData(data, isReset = false)
        // Fires the resetFlag observer, which refreshes the arrows and may show the bookmark
        // tooltip.
        reAttemptQuestionsSharedViewModel.triggerReset()
    }

    /**
     * selectInitialQuestion must run before setupAdapter so targetQuestionIndex is ready for the
     * adapter's jump. With isReset the pager then goes to page 0, overriding that jump. An empty
     * list shows the no-questions panel, whose button opens the status filter sheet.
     */
    private fun applyQuestionData(data: QuestionReAttemptData, isReset: Boolean) {
        reAttemptData = data
        selectInitialQuestion(data)
        setupAdapter(data)
        setupPageChangeListener()
        setupTabsLayout(data)

        if (isReset) {
            binding.questionsViewPager.currentItem = 0
        }

        if (data.questionsList.isEmpty()) {
            binding.noQuestionsContainer.visibility = View.VISIBLE
            binding.noQuestionsLayout.changeFilterButton.setOnClickListener {
                showStatusFilterSheet()
            }
        } else {
            binding.noQuestionsContainer.visibility = View.GONE
        }
    }

    /**
     * Skipped when no question id was passed or the list is empty. The loop scans every item, so
     * the last match wins; with no match, targetQuestionIndex and currentPosition keep their
     * previous values.
     */
    private fun selectInitialQuestion(data: QuestionReAttemptData) {
        if (questionId.isEmpty()) {
            return
        }

        val size = data.questionsList.size
        if (size <= 0) {
            return
        }

        for (i in 0 until size) {
            if (data.questionsList[i].questionId == questionId) {
                targetQuestionIndex = i
                currentPosition = i
            }
        }
    }

    /**
     * Rebuilds the section filter and applies the data with a reset to page 0.
     */
    private fun onReAttemptDataChanged(data: QuestionReAttemptData) {
        reAttemptData = data
        setupSectionFilter(data)
        applyQuestionData(data, isReset = true)
    }

    /**
     * Handles the language refetch. On success the data is applied without a reset and the saved
     * pager index is restored; originalReAttemptData still holds the first load. Every error here
     * is shown as the no-network state.
     */
    private fun handleQuestionResult(result: RequestResult<*>?) {
        if (result == null) {
            return
        }

        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> {
                hideLoading()
                val data = result.data as QuestionReAttemptData

                setupSectionFilter(data)
                applyQuestionData(data, isReset = false)

                binding.questionsViewPager.currentItem = pendingPagePosition
            }
            is RequestResult.Error -> onNetworkError(result.throwable)
        }
    }

    /**
     * Handles the first full load. On error the device's connectivity decides whether the
     * server-error or the no-network view is shown.
     */
    private fun handleSolutionsResult(result: RequestResult<*>?) {
        if (result == null) {
            return
        }

        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> {
                setupSingletonState()
                onQuestionsLoaded(result)
            }
            is RequestResult.Error -> {
                hideLoading()
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    onServerError(result.throwable)
                } else {
                    onNetworkError(result.throwable)
                }
            }
        }
    }

    //endregion

    //region Adapter Setup

    private fun setupAdapter(data: QuestionReAttemptData) {
        // Every apply path passes through here, so hiding the loading views here covers loads,
        // filters and language changes alike.
        hideLoading()

        val size = data.questionsList.size
        totalQuestions = size

        pagerAdapter = ReAttemptPagerAdapter(childFragmentManager, size, this, this, data)

        binding.questionsViewPager.adapter = pagerAdapter
        // Ties the tab strip to the new pager so tab taps and swipes stay in step.
        binding.questionTabs.setViewPager(binding.questionsViewPager)

        // Example: ques_id matching the fifth question gives targetQuestionIndex 4, so the pager
        // opens there and the arrows update at once.
        if (targetQuestionIndex != -1) {
            binding.questionsViewPager.currentItem = targetQuestionIndex
            updateNavigationArrows()
        }
    }

    /**
     * The old listener is removed before a new one is added, so each page change is handled once
     * whatever the number of refreshes.
     */
    private fun setupPageChangeListener() {
        pageChangeListener?.let { binding.questionsViewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Time on the page being left is tracked only when the list isn't sorted ascending
                // and the remote flag allows; currentPosition still holds the old page at this
                // point.
                if (!reAttemptQuestionsSharedViewModel.isSortedAscending && RemoteConfigManager.getInstance().shouldFireTestAnalysisEvents()) {
                    trackTimeSpent(currentPosition)
                }

                currentPosition = position

                // A view event for the newly selected page is published when the remote flag
                // allows.
                if (RemoteConfigManager.getInstance().shouldFireTestAnalysisEvents()) {
                    trackQuestionView(position)
                }

                updateNavigationArrows()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

        binding.questionsViewPager.addOnPageChangeListener(pageChangeListener as ViewPager.OnPageChangeListener)
    }

    /**
     * INVISIBLE keeps both buttons' layout space, so the navigation bar does not shift at either
     * end.
     */
    private fun updateNavigationArrows() {
        if (isFirstPage()) {
            binding.navigationLayout.previousButton.visibility = View.INVISIBLE
        } else {
            binding.navigationLayout.previousButton.visibility = View.VISIBLE
        }

        if (isLastPage()) {
            binding.navigationLayout.nextButton.visibility = View.INVISIBLE
        } else {
            binding.navigationLayout.nextButton.visibility = View.VISIBLE
        }
    }

    private fun isFirstPage() = currentItemPosition == 0

    /**
     * Example: with 10 questions, index 9 is the last page.
     */
    private fun isLastPage(): Boolean {
        return totalQuestions != -1 && currentItemPosition == totalQuestions - 1
    }

    /**
     * If the question is in the shown list, the pager jumps there and the drawer closes; otherwise
     * filters are cleared first and the jump is tried after that.
     */
    private fun navigateToQuestion(questionId: String) {
        reAttemptData?.let { data ->
            var questionFound = false
            val size = data.questionsList.size

            if (size > 0) {
                for (i in 0 until size) {
                    if (reAttemptData!!.questionsList[i].questionId == questionId) {
                        openQuestionDrawer(questionId)
                        questionFound = true
                        break
                    }
                }
            }

            if (!questionFound) {
                resetFilters(questionId)
            }
        }
    }

    /**
     * Repeats the full fetch with the same arguments.
     */
    private fun retry() {
        loadQuestions()
    }

    private fun initClickListeners() {
        // ViewPager clamps the index to its page range, so pressing next on the last page or
        // previous on the first leaves the page unchanged.
        binding.navigationLayout.nextButton.setOnClickListener {
            binding.questionsViewPager.currentItem = binding.questionsViewPager.currentItem + 1
        }

        binding.navigationLayout.previousButton.setOnClickListener {
            binding.questionsViewPager.currentItem = binding.questionsViewPager.currentItem - 1
        }

        // Toggles the end drawer and records the new state.
        binding.toolbarLayout.drawerButton.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
                binding.drawerLayout.closeDrawer(Gravity.END)
                filterDrawerOpen = false
            } else {
                binding.drawerLayout.openDrawer(Gravity.END)
                filterDrawerOpen = true
            }
        }

        // Opens the same status filter sheet as showStatusFilterSheet.
        binding.statusFilterButton.setOnClickListener {
            val bottomSheet = ReAttemptFilterFragment.newInstance()
            bottomSheet.show(childFragmentManager, "StatusFilterBottomSheetFragment")
        }

        setupToggleListener()
    }

    /**
     * Clears the status filters in the view model and, when the section button is in use, switches
     * the section filter to "All Sections". A message then tells the user, and the pager tries to
     * show the requested question.
     */
    private fun resetFilters(questionId: String) {
        reAttemptQuestionsSharedViewModel.clearFilters()

        if (showSectionButton) {
            val filter = FilterItem("All Sections", "All Sections")
            applyFilter(filter)
        }

        AnswerChecker.showMessage(requireContext(), requireContext().getString(ResourceR.string.test_filters_reset))
        openQuestionDrawer(questionId)
    }

    //endregion

    // region - Drawer and Navigation

    private fun setupTestTitle() {
        // Shows the test name; back finishes the whole activity, not just this fragment.
        binding.toolbarLayout.run {
            titleText.text = testName
            backButton.setOnClickListener {
                requireActivity().finish()
            }
        }
    }

    /**
     * Jumps to the question, then closes the end drawer.
     */
    private fun openQuestionDrawer(questionId: String) {
        selectQuestionById(questionId)
        binding.drawerLayout.closeDrawer(Gravity.END)
    }

    /**
     * Scans the whole list, so the last matching index wins; with no match the page stays
     * unchanged.
     */
    private fun selectQuestionById(questionId: String) {
        reAttemptData?.let { data ->
            val size = data.questionsList.size
            if (size <= 0) {
                return
            }

            for (i in 0 until size) {
                if (this@QuestionReAttemptFragment.reAttemptData!!.questionsList[i].questionId == questionId) {
                    binding.questionsViewPager.currentItem = i
                }
            }
        }
    }

    // endregion

    //region Tracking and Events

    private fun startAnalysisTracking() {
        // The toggle's on and off paths both send the current page with the flag. The off path
        // also restarts the timing window.
        reAttemptQuestionsSharedViewModel.updateLanguageFlag(true, currentItemPosition)
    }

    private fun stopAnalysisTracking() {
        lastTrackedTime = System.currentTimeMillis()
        reAttemptQuestionsSharedViewModel.updateLanguageFlag(false, currentItemPosition)
    }

    /**
     * The shared counter is incremented on every call, even when showTooltip is false. The tooltip
     * shows only while the returned count is below 3, so it appears at most a few times over the
     * app's life.
     */
    private fun showBookmarkTooltip(showTooltip: Boolean) {
        val count = MySharedPreferences.incrementTestTooltip()

        if (showTooltip && count < 3) {
            val builder = Balloon.Builder(requireContext())
            builder.setLayout(R.layout.tooltip_quiz_saved_tooltip)
            builder.setArrowSize(6)
            val tooltipColor = R.color.blue_60
            builder.setBackgroundColorResource(tooltipColor)
            builder.setWidthRatio(0.9f)
            builder.setDismissWhenTouchOutside(true)
            builder.setBalloonAnimation(BalloonAnimation.FADE)
            builder.setLifecycleOwner(viewLifecycleOwner)
            builder.setArrowColorResource(tooltipColor)
            balloon = builder.build()

            // Anchored to the filter item with the offsets given; if that view is absent the
            // tooltip isn't shown.
            view?.findViewById<LinearLayout>(R.id.filter_item_cl)?.let {
                BalloonPositioner.showAt(
                    it,
                    balloon,
                    0,
                    130
                )
            }

            // The got-it button inside the tooltip layout dismisses it.
            val gotItBtn = balloon.getContentView().findViewById<CardView>(R.id.gotItBtn2)
            gotItBtn.setOnClickListener { balloon.dismiss() }
        }
    }

    /**
     * The analysis toggle starts or stops tracking depending on its new checked state.
     */
    private fun setupToggleListener() {
        binding.navigationLayout.analysisToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                startAnalysisTracking()
            } else {
                stopAnalysisTracking()
            }
        }
    }

    /**
     * The !! relies on data having been applied, which is true once the page listener exists.
     */
    private fun trackQuestionView(position: Int) {
        reAttemptQuestionsSharedViewModel.publishAverageTimeEvent(reAttemptData!!, position, language)
    }

    /**
     * Seconds use integer division: 12,750 ms gives 12. The index reported is position minus 1
     * except at 0, so a position of 4 is reported as 3 and 0 as 0.
     */
    private fun trackTimeSpent(position: Int) {
        val timeSpent = (System.currentTimeMillis() - lastTrackedTime) / 1000
        lastTrackedTime = System.currentTimeMillis()

        if (position != 0) {
            reAttemptData?.let {
                reAttemptQuestionsSharedViewModel.publishSolutionEvent(it, position - 1, language, timeSpent)
            }
        } else {
            reAttemptData?.let {
                reAttemptQuestionsSharedViewModel.publishSolutionEvent(it, 0, language, timeSpent)
            }
        }
    }

    /**
     * Formats a stack frame as class, method and line, dropping the class name up to its first
     * dot: "a.b.Foo" becomes "b.Foo".
     */
    private fun getFileLineNo(): String {
        val fullClassName = Thread.currentThread().stackTrace[3].className
        val shortClassName = fullClassName.substring(fullClassName.indexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val line = Thread.currentThread().stackTrace[3].lineNumber
        return "$shortClassName.$methodName():$line"
    }

    /**
     * For HTTP errors the status code (or -1 when there is no raw response) and request URL are
     * added before the attributes go to postErrorEvent.
     */
    private fun postServerError(throwable: Throwable) {
        val attributes = ErrorStateEventAttributes()
        attributes.screen = Analytics.getCurrentScreenName()
        attributes.errorMsg = NetworkUtils.getErrorMessage(context, throwable)
        attributes.fileLineNo = getFileLineNo()
        attributes.setConstantAttributes(requireContext())

        if (throwable is retrofit2.HttpException) {
            attributes.errorCode = throwable.response()?.raw()?.code ?: -1
            attributes.api = throwable.response()?.raw()?.request?.url?.toUrl().toString()
        }

        postErrorEvent(attributes, throwable)
    }

    /**
     * Shows the error container with focus, hides the others, shows the message and reports the
     * error to analytics.
     */
    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.requestFocus(view?.findViewById(ViewIds.empty_state_error_container))

        val msg = NetworkUtils.getErrorMessage(requireContext(), throwable)
        AnswerChecker.showMessage(requireContext(), msg)

        postServerError(throwable)
    }

    /**
     * Like onServerError but shows the no-network container with a fixed message and reports
     * nothing to analytics.
     */
    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.requestFocus(view?.findViewById(ViewIds.empty_state_no_network_container))
        AnswerChecker.showMessage(
            requireContext(),
            getString(ResourceR.string.network_not_found)
        )
    }

    /**
     * Dismisses an open section sheet so it isn't left over the fragment when it pauses.
     */
    override fun onPause() {
        super.onPause()
        sectionFilterSheet?.dismiss()
    }

    /**
     * Registered only between onStart and onStop, so onEventMainThread receives language events
     * only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    //endregion

    inner class TabBinder(private val data: QuestionReAttemptData, private val fragment: QuestionReAttemptFragment) : TestQuestionsTabsRecyclerView.ViewBinder {

        override fun getLayoutRes(): Int {
            return R.layout.tabs_custom_test_solution
        }

        override fun bind(
            sliderView: View?,
            position: Int
        ): Boolean {
            // Both casts throw if sliderView is null or lacks these views.
            val tab = sliderView?.findViewById<View>(
                R.id.textTabsTest
            ) as TextView

            val divider = sliderView?.findViewById<View>(R.id.textTabsTestDivider) as TextView

            val question = data.questionsList[position]

            // A divider marks the first tab of each new section; the first tab never gets one.
            if (position > 0 && fragment.isSectionChanged(question, data.questionsList[position - 1])) {
                divider.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
            }

            val previousQuestion = if (position == 0) null else data.questionsList[position - 1]
            fragment.bindQuestionTab(question, tab, previousQuestion)
            return true
        }
    }

    @JavascriptInterface
    override fun turnReattemptOn() {
    }

    @JavascriptInterface
    override fun turnReattemptOff() {
    }

    @JavascriptInterface
    override fun reattemptIncorrect() {
    }

    @JavascriptInterface
    override fun reattemptCorrect() {
    }

    @JavascriptInterface
    override fun reattemptPartialCorrect() {
    }

    /**
     * Sends "-1" feedback for the given solution; a null id is ignored.
     */
    @JavascriptInterface
    override fun onDislikeSolution(id: String?) {
        if (id != null) {
            reAttemptQuestionsSharedViewModel.submitFeedback(id, "-1", language)
        }
    }

    /**
     * JavaScript bridge calls arrive on a WebView thread, so the work is launched on the main
     * dispatcher before reading the pager or showing a dialog. A non-negative position zooms the
     * second field of that option's row; otherwise the converted comprehension (if any) and the
     * question HTML are shown together.
     */
    @JavascriptInterface
    override fun onImageClicked(optionPosition: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val position = currentItemPosition
            val question = reAttemptData!!.questionsList[position]
            var imgVal = ""

            if (optionPosition >= 0) {
                imgVal = Questions.stringToArray(question.question.optionsColumn)[optionPosition][1]
            } else {
                if (question.question.comprehension != null) {
                    imgVal += DateUtils.convertText(question.question.comprehension)
                }

                imgVal += question.question.htmlValue
            }

            ZoomTestContentDialog.newInstance(
                imgVal,
                false
            ).show(childFragmentManager, "ZoomTestContentDialogFragment")
        }
    }

    @JavascriptInterface
    override fun onAnswered(clickedUid: Int, questionId: String?, selectedOptions: Array<String>) {
    }

    /**
     * The activity check guards against calls after detachment; the work then moves to the UI
     * thread.
     */
    @JavascriptInterface
    override fun showDetailedTimeIndicatorDialog() {
        if (activity == null) {
            return
        }

        requireActivity().runOnUiThread { reportCurrentQuestion() }
    }

    /**
     * Asks for speed details of the current question; the speedDetails observer shows the dialog.
     */
    private fun reportCurrentQuestion() {
        reAttemptData?.let { data ->
            val item = data.questionsList[currentItemPosition]
            reAttemptQuestionsSharedViewModel.loadSpeedDetails(
                item.question,
                item.response,
                item.questionNum
            )
        }
    }

    /**
     * Sends "1" feedback for the given solution; a null id is ignored.
     */
    @JavascriptInterface
    override fun onLikeSolution(id: String?) {
        if (id != null) {
            reAttemptQuestionsSharedViewModel.submitFeedback(id, "1", language)
        }
    }

    /**
     * The report dialog is opened for the question on the page shown now, with the language
     * converted to a code.
     */
    @JavascriptInterface
    override fun reportQuestion(position: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            reAttemptData?.let { data ->
                val questionId = data.questionsList[currentItemPosition].questionId
                ReportQuestionDialog.show(
                    childFragmentManager,
                    questionId,
                    true,
                    "Test Solutions",
                    LanguageMapper.toLanguageCode(language),
                    testId,
                    "Test"
                )
            }
        }
    }

    @JavascriptInterface
    override fun testingClick(channelId: Int, videoId: String?) {
    }

    /**
     * Moves to the UI thread and shows the calculator made in initCalculatorView.
     */
    @JavascriptInterface
    override fun calculatorClicked() {
        if (activity == null) {
            return
        }

        requireActivity().runOnUiThread {
            calculatorView!!.visible = true
            calculatorView!!.show()
        }
    }

    /**
     * Runs on the bridge's calling thread and hands straight to updateBookmark.
     */
    @JavascriptInterface
    override fun setBookmark(position: Int, hasBookmark: Boolean) {
        updateBookmark(position, hasBookmark)
    }

    @JavascriptInterface
    override fun onInactiveLikeDislikeSolution(toastMsg: String) {
    }

    /**
     * Posted to the pager so it runs on the main thread; it asks the pager's ancestors to stop
     * intercepting touch events.
     */
    @JavascriptInterface
    override fun stopParentScroll() {
        binding.questionsViewPager.post { binding.questionsViewPager.requestDisallowInterceptTouchEvent(true) }
    }

    /**
     * EventBus delivers events to methods with this name on the main thread; the first element of
     * the pair is taken as the language.
     */
    fun onEventMainThread(event: Pair<String, String>) {
        onLanguageSelected(event.first)
    }
}
