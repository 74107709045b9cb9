/*
 * Shows a test's question solutions in a vertical list, with a horizontal strip of question-type
 * filters above it, using two activity-scoped view models: TestSolutionSharedViewModel and
 * FilterStateViewModel. After the view is created, init reads the argument bundle, wires the retry
 * buttons, gets the view models, subscribes to their LiveData streams and builds both lists.
 * Question loads run when dataLoaded turns true, when a filter is picked or cleared, and on
 * language events; each load passes the fragment's current filter, selection, language and
 * parent/lesson fields. Results arrive as RequestResult values that switch the screen between
 * progress, content, no-network and server-error states. EventBus language and bookmark events
 * feed the same shared model while the fragment is registered.
 */
package tests.solutions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.ViewUtils
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.base.SmoothScrollLayoutManager
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem
import com.dornerio.tbapp.models.tests.solutions.WelnoNexResponse
import com.dornerio.tbapp.models.tests.solutions.filterBottomSheet.FilterItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.pyp_submodule.pdfviewer.PreviousYearPaperPDFActivity
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.test.solutions.reattemptScreen.QuestionsReattemptActivity
import databinding.TestSolutionBinding
import de.greenrobot.event.EventBus
import livedata.DataEvent
import livedata.toSingleEvent
import retrofit2.HttpException
import sectionfilter.SectionFilterDialogFragment

/**
 * Keeps filter, language and parent/lesson identifiers as fields, so every loadTestQuestions call
 * site can pass the same ten arguments in the same order.
 */
class TestSolutionFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TestSolutionBinding
    /**
     * An empty string means no question-type filter. onFilterCleared resets it to "" and
     * selectedFilter to null, and onQuestionTypeSelected sets both to the same filter name.
     */
    private var filterName = ""
    private var selectedFilter: String? = null
    private var testName: String? = null
    /**
     * Assigned only when the bundle has "key_test_id". Without that key, any load or reattempt
     * that reads it throws.
     */
    lateinit var testId: String
    /**
     * Read only by hideFilterPanel, to decide whether the section filter button comes back when
     * the panel slides away.
     */
    private var showSectionFilter = false
    /**
     * Holds the last dialog shown so onPause can dismiss it.
     */
    private var filterDialog: SectionFilterDialogFragment? = null
    private lateinit var viewModel: FilterStateViewModel
    /**
     * Starts from the locale manager when the fragment is constructed. Language events and the
     * searchText observer overwrite it later, and every subsequent load and reattempt launch uses
     * the newest value.
     */
    private var language = BaseUiModule.localeManager.getCurrentLanguage()
    /**
     * Obtained from the activity's ViewModelStore, so other fragments of the same activity that
     * ask for this class get the same instance.
     */
    private lateinit var testSolutionSharedViewModel: TestSolutionSharedViewModel
    private lateinit var smoothScrollLayoutManager: SmoothScrollLayoutManager
    private lateinit var itemDecorator: SolutionItemDecoration
    private lateinit var testQuestionsTypeItemDecorator: FilterItemDecoration
    private lateinit var questionTypeAdapter: QuestionFilterAdapter
    private lateinit var horizontalLinearLayoutManager: LinearLayoutManager
    private lateinit var adapter: SolutionAdapter
    /**
     * The four parent/lesson fields below default to false or empty and stay so unless the bundle
     * supplies them. They are forwarded to every load and to startWithParent when this flag is
     * true.
     */
    private var isFromNonCourseLesson: Boolean = false
    private var lessonId = ""
    private var parentId = ""
    private var parentType = ""
    /**
     * Stays empty unless "pdf_Id" is in the bundle; while empty, the PDF button stays hidden.
     */
    private var pdfId = ""

    companion object Factory {
        /**
         * The bundle is stored as the fragment's arguments; readArguments later picks out only the
         * keys it recognises.
         */
        fun newInstance(bundle: Bundle): TestSolutionFragment {
            val fragment = TestSolutionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * attachToRoot is false because the fragment manager inserts the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.test.R.layout.fragment_test_solution,
            container,
            false
        )
        return binding.root
    }

    /**
     * Pairs with the register in onStart, so bus events still reach the fragment while it is
     * stopped, until it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and parameter type and calls it on
     * the main thread. The bookmark flag for the given question id is forwarded to the shared
     * model.
     */
    fun onEventMainThread(savedQuestionBookmarkUnbookmarkEvent: SavedQuestionBookmarkUnbookmarkEvent) {
        val isBookmark = savedQuestionBookmarkUnbookmarkEvent.isBookmark
        val questionId: String = savedQuestionBookmarkUnbookmarkEvent.questionId
        testSolutionSharedViewModel?.setQuestionBookmarked(isBookmark, questionId)
    }

    override fun onPause() {
        super.onPause()
        filterDialog?.dismiss()
    }

    /**
     * onResume runs after onViewCreated, so init has already assigned the shared model. Solutions
     * are requested on every resume, including the first.
     */
    override fun onResume() {
        super.onResume()
        testSolutionSharedViewModel.loadSolutions()
    }

    /**
     * onStart runs each time the fragment returns to the foreground, and registering an already
     * registered subscriber makes EventBus throw, hence the check.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * init runs here rather than in onCreateView because its observers need viewLifecycleOwner and
     * its listeners need the inflated binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * EventBus matches on the event class, so any Pair posted on the bus reaches this handler.
     * Only first is used, as the new language. The list is cleared and a refresh requested before
     * a load with the forced flag true.
     */
    fun onEventMainThread(bizEvent: Pair<String, String>) {
        language = bizEvent.first
        adapter.submitList(null)
        testSolutionSharedViewModel.requestRefresh()

        testSolutionSharedViewModel.setLanguage(language)
        testSolutionSharedViewModel.loadTestQuestions(
            testId,
            filterName,
            selectedFilter,
            getFilterParams(),
            language,
            true,
            parentId,
            parentType,
            lessonId,
            isFromNonCourseLesson
        )
    }

    /**
     * Same reload as the Pair handler, but without requestRefresh.
     */
    fun onEventMainThread(lang: String) {
        language = lang
        adapter.submitList(null)
        testSolutionSharedViewModel.setLanguage(lang)
        testSolutionSharedViewModel.loadTestQuestions(
            testId,
            filterName,
            selectedFilter,
            getFilterParams(),
            language,
            true,
            parentId,
            parentType,
            lessonId,
            isFromNonCourseLesson
        )
    }

    /**
     * A fixed nested JSON object whose keys are field names, each set to 1, with deeper objects
     * for sections, responses, answer and question. It is passed unchanged as the fourth argument
     * of every loadTestQuestions call.
     */
    private fun getFilterParams(): String {
        return "{\"hasPersonalitySection\":1,\"isLive\":1,\"isFree\":1,\"specificExams\":1,\"tscore\":1,\"isAsm\":1, \"pdfUrl\": 1, \"sectionTimeSharedFlag\":1,\"containsPartialMarkingQues\":1,\"savedTestLang\":1,\"languages\":1,\"editorNote\":1,\"totalTimeSpent\":1,\"totalTimeAllotted\":1,\"totalAttemptedQues\":1,\"totalQuestions\":1,\"analysis\":1,\"containsSections\":1,\"title\":1, \"filters\" :1,\"subjectFilters\":1 , \"sections\" : {\"isPersonality\":1,\"ssNo\":1,\"SSNo\":1, \"tscore\": 1, \"maxTScore\": 1, \"cutoff\": 1, \"totalQuesCount\":1,\"totalAttemptedCount\":1,\"totalMarks\":1 ,\"accuracy\":1 ,\"correct\":1 ,\"score\":1 ,\"timeSpent\":1 ,\"totalTimeAllotted\":1 ,\"title\":1 , \"responses\" :{\"quesNum\":1, \"answer\" : {\"isOvertime\":1,\"range\":1 , \"correctOption\":1 , \"multiCorrectOptions\":1 , \"negMarks\":1 , \"posMarks\":1 , \"sol\":{\"tips\":1} , \"partialM\":1 , \"stats\":{\"totalStudents\":1 ,\"averageTime\":1,\"bestTime\":1, \"attempts\":{\"correct\":1}} , \"marksObtained\":1 , \"studentResStatus\":1 , \"studentResponse\":{\"time\":1}} , \"question\" : {\"isPersonality\":1,\"QSNo\":1,\"_id\":1,\"lang\":1,\"ques\":{\"value\":1}}}}}"
    }

    /**
     * Setting the animation and then GONE lets the slide-out play while the panel is removed from
     * layout.
     */
    private fun hideFilterPanel() {
        val shakeUpAnimation =
            AnimationUtils.loadAnimation(binding.filterPanel.root.context, R.anim.slide_out_to_bottom)

        binding.filterPanel.root.animation = shakeUpAnimation
        binding.filterPanel.root.visibility = View.GONE

        if (showSectionFilter)
            binding.sectionFilterButton.visibility = View.VISIBLE
    }

    /**
     * The solution adapter is built with the shared model, so the list needs initViewModel to have
     * run. Change animations are turned off so in-place item updates rebind without the default
     * crossfade.
     */
    private fun setupRecyclerViews() {
        smoothScrollLayoutManager =
            SmoothScrollLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = SolutionAdapter(testSolutionSharedViewModel = testSolutionSharedViewModel)
        binding.solutionsRv.adapter = adapter
        binding.solutionsRv.layoutManager = smoothScrollLayoutManager
        (binding.solutionsRv.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        itemDecorator = SolutionItemDecoration(requireContext())
        binding.solutionsRv.addItemDecoration(itemDecorator)

        // horizontal recycler view for question type filter
        horizontalLinearLayoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // The !! throws if the fragment is detached. init calls this from onViewCreated, where a
        // context exists.
        questionTypeAdapter = context?.let {
            QuestionFilterAdapter(
                context = it,
                viewModel = testSolutionSharedViewModel
            )
        }!!

        testQuestionsTypeItemDecorator = FilterItemDecoration(requireContext())

        binding.questionTypesRv.adapter = questionTypeAdapter
        binding.questionTypesRv.layoutManager = horizontalLinearLayoutManager
        binding.questionTypesRv.addItemDecoration(testQuestionsTypeItemDecorator)
    }

    /**
     * Each key is read only when present, so missing keys keep the field defaults. getString!!
     * throws if a key is present but holds null.
     */
    private fun readArguments() {
        if (arguments != null) {
            val args = requireArguments()
            if (args.containsKey("key_test_id"))
                testId = args.getString("key_test_id")!!
            if (args.containsKey("is_from_non_course_lesson"))
                isFromNonCourseLesson = args.getBoolean("is_from_non_course_lesson", false)
            if (args.containsKey("parent_type"))
                parentType = args.getString("parent_type")!!
            if (args.containsKey("parent_id"))
                parentId = args.getString("parent_id")!!
            if (args.containsKey("lesson_id"))
                lessonId = args.getString("lesson_id")!!
            if (args.containsKey("pdf_Id"))
                pdfId = args.getString("pdf_Id")!!
        }
    }

    /**
     * Arguments come first because pdfId feeds updatePdfVisibility. Both view models must exist
     * before observers are attached and before the adapters, which take the shared model, are
     * built.
     */
    private fun init() {
        readArguments()
        initNetworkContainer()
        initViewModel()
        initViewModelObservers()
        setupRecyclerViews()
        reload()
        updatePdfVisibility()
        initClickListeners()
        initNetworkContainer()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSectionFilterClick(view: View) {
        onSectionFilterButtonClicked()
    }

    /**
     * Opens the PDF viewer for pdfId. The button is only made visible when pdfId is non-empty.
     */
    private fun onPdfButtonClick(view: View) {
        PreviousYearPaperPDFActivity.startFromAnalysis(context, pdfId,true)
    }

    /**
     * Called from handleSuccess before the new question list is submitted.
     */
    private fun resetSolutionState() {
        testSolutionSharedViewModel.loadQuestionList()
    }

    private fun initClickListeners() {
        binding.sectionFilterButton.setOnClickListener {
            onSectionFilterClick(it)
        }
        binding.pdfButton.setOnClickListener {
            onPdfButtonClick(it)
        }
    }

    /**
     * Each empty-state layout holds its own retry TextView, routed to its own handler; both
     * handlers end in retry. Nothing is wired while view is null.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener { onNoNetworkRetryClick(it) }
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener { onErrorRetryClick(it) }
    }

    /**
     * The factory receives resources and is used only when the activity's store has no
     * FilterStateViewModel yet; otherwise the existing instance is returned.
     */
    private fun initViewModel() {
        viewModel =
            ViewModelProvider(requireActivity(), FilterStateViewModelFactory(resources)).get(
                FilterStateViewModel::class.java
            )
        testSolutionSharedViewModel =
            ViewModelProvider(requireActivity()).get(TestSolutionSharedViewModel::class.java)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so LiveData drops them when the view is
     * destroyed and re-adds them when init runs for a new view.
     */
    private fun initViewModelObservers() {
        testSolutionSharedViewModel.questionsResult.observe(viewLifecycleOwner, ::onResultLoaded)
        testSolutionSharedViewModel.subjectNames.toSingleEvent().observe(viewLifecycleOwner, ::onSectionsLoaded)
        testSolutionSharedViewModel.filterItem.toSingleEvent()
            .observe(viewLifecycleOwner, ::onFilterItemSelected)
        testSolutionSharedViewModel.sectionIndex.toSingleEvent().observe(viewLifecycleOwner, ::onScrollPosition)
        testSolutionSharedViewModel.filteredItems.toSingleEvent()
            .observe(viewLifecycleOwner, ::onQuestionTypesLoaded)
        testSolutionSharedViewModel.questionTypeFilter.toSingleEvent()
            .observe(viewLifecycleOwner, ::onQuestionTypeSelected)
        testSolutionSharedViewModel.allQuestionsSelected.toSingleEvent()
            .observe(viewLifecycleOwner, ::onFilterCleared)
        testSolutionSharedViewModel.selectedQuestionId.toSingleEvent()
            .observe(viewLifecycleOwner, ::onReattemptRequested)
        testSolutionSharedViewModel.solutionsResult.observe(viewLifecycleOwner, ::handleRequestResult)
        testSolutionSharedViewModel.scrollTarget.observe(viewLifecycleOwner, ::onReattemptTextReceived)
        // Only a true value acts, and it calls reload.
        testSolutionSharedViewModel.showProgress.observe(viewLifecycleOwner, ::onRetryFlagChanged)
        testSolutionSharedViewModel.searchText.observe(viewLifecycleOwner, ::onLanguageChanged)
        // Each emission carries a DataEvent whose content decides whether the filter panel hides.
        viewModel.resultState.observe(viewLifecycleOwner, ::onHideFilterEvent)

        testSolutionSharedViewModel.analysisResult.observe(
            viewLifecycleOwner,
            ::onSolutionResult
        )
        testSolutionSharedViewModel.dataLoaded.observe(viewLifecycleOwner, ::onShowQuestions)
    }

    private fun reload() {
        // Intentionally left empty.
    }

    private fun onNoNetworkRetryClick(view: View) {
        retry()
    }

    private fun onErrorRetryClick(view: View) {
        retry()
    }

    /**
     * The method only ever shows the button; its hidden state comes from the layout.
     */
    private fun updatePdfVisibility() {
        if(pdfId.isNotEmpty())
            binding.pdfButton.visibility = View.VISIBLE
    }

    private fun onReattemptRequested(qid: String?) {
        openReattemptScreen(qid)
    }

    private fun handleRequestResult(requestResult: RequestResult<*>?) {
        handleResult(requestResult)
    }

    private fun onReattemptTextReceived(reattemptQid: String?) {
        handleReattemptText(reattemptQid)
    }

    /**
     * A false value does nothing.
     */
    private fun onRetryFlagChanged(shouldRetry: Boolean) {
        if (shouldRetry) {
            reload()
        }
    }

    private fun onLanguageChanged(newLanguage: String) {
        language = newLanguage
    }

    /**
     * The content is cast to Boolean?, so non-Boolean content throws ClassCastException. Null or
     * false leave the panel as it is.
     */
    private fun onHideFilterEvent(result: DataEvent<*>) {
        val isShow = result.content as Boolean?
        if (isShow == true) {
            hideFilterPanel()
        }
    }

    private fun onSolutionResult(analysisResult: RequestResult<*>?) {
        handleLoadingOrError(analysisResult)
    }

    /**
     * This path passes false as the sixth argument, while language events and filter changes pass
     * true.
     */
    private fun onShowQuestions(result: Boolean) {
        if (result)
            // Each load after dataLoaded turns true uses the current filter, selection and
            // language.
            testSolutionSharedViewModel.loadTestQuestions(
                testId,
                filterName,
                selectedFilter,
                getFilterParams(),
                language,
                false,
                parentId,
                parentType,
                lessonId,
                isFromNonCourseLesson
            )
    }

    private fun onResultLoaded(result: RequestResult<*>?) {
        handleResult(result)
    }

    private fun onSectionsLoaded(subjectFilter: List<String>?) {
        showSectionFilterDialog(subjectFilter)
    }

    private fun onFilterItemSelected(subjectName: FilterItem?) {
        applyFilterItem(subjectName)
    }

    /**
     * The safe cast skips the scroll if the list has a layout manager of another type. No
     * RecyclerView state is passed.
     */
    private fun onScrollPosition(position: Int) {
        (binding.solutionsRv.layoutManager as? SmoothScrollLayoutManager)?.smoothScrollToPosition(
            binding.solutionsRv, null, position
        )
    }

    private fun onQuestionTypesLoaded(questionTypes: List<Any>?) {
        submitQuestionTypes(questionTypes)
    }

    /**
     * The same filter name goes into both fields and both argument slots, so later loads from
     * events or dataLoaded repeat this filter.
     */
    private fun onQuestionTypeSelected(selectedFilter: QuestionTypeFiltersItem) {
        filterName = selectedFilter.filterName
        this.selectedFilter = selectedFilter.filterName
        testSolutionSharedViewModel.loadTestQuestions(
            testId,
            selectedFilter.filterName,
            selectedFilter.filterName,
            getFilterParams(),
            language,
            true,
            parentId,
            parentType,
            lessonId,
            isFromNonCourseLesson
        )
    }

    /**
     * The emitted value is ignored; any emission clears the filter and reloads the unfiltered
     * list.
     */
    private fun onFilterCleared(cleared: Boolean) {
        filterName = ""
        selectedFilter = null
        testSolutionSharedViewModel.loadTestQuestions(
            testId,
            "",
            null,
            getFilterParams(),
            language,
            true,
            parentId,
            parentType,
            lessonId,
            isFromNonCourseLesson
        )
    }

    /**
     * Connectivity is checked when the error arrives, not when the request was made. For example,
     * a timeout while offline shows the no-network state, and the same timeout while online shows
     * the server-error state.
     */
    private fun handleError(requestResult: RequestResult.Error<*>) {
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            hideLoading()
            onServerError(requestResult.error)
        } else {
            hideLoading()
            onNetworkError(requestResult.error)
        }
    }

    /**
     * A null or empty list opens no dialog. The list is copied into an ArrayList for newInstance,
     * and the dialog is kept in filterDialog so onPause can dismiss it.
     */
    private fun showSectionFilterDialog(subjectFilters: List<String>?) {
        if (subjectFilters.isNullOrEmpty()) return
        filterDialog = SectionFilterDialogFragment.newInstance(ArrayList(subjectFilters))
        filterDialog?.show(childFragmentManager, "SectionFilterDialogFragment")
    }

    /**
     * Used for analysisResult. Success is ignored here; only the loading and error states change
     * the screen.
     */
    private fun handleLoadingOrError(requestResult: RequestResult<*>?) {
        when (requestResult) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Error -> handleError(requestResult)
            else -> {}
        }
    }

    /**
     * Makes the no-network container the only visible state, fades it in and shows a toast. Unlike
     * onServerError, it posts no analytics event.
     */
    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        ViewUtils.fadeIn(
            view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
        )

        AnswerChecker.showToast(
            requireContext(),
            getString(R.string.network_not_found)
        )
    }

    /**
     * Makes the error container the only visible state, shows the message derived from the
     * throwable and reports it through postServerError.
     */
    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        ViewUtils.fadeIn(
            view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
        )

        val message = NetworkUtils.getErrorMessage(
            requireContext(),
            throwable
        )
        AnswerChecker.showToast(requireContext(), message)
        postServerError(throwable)
    }

    /**
     * A null or empty list leaves the strip showing whatever it had before.
     */
    private fun submitQuestionTypes(questionTypes: List<Any>?) {
        if (!questionTypes.isNullOrEmpty())
            questionTypeAdapter.submitList(questionTypes)
    }

    /**
     * Builds an error analytics event with the screen name, message and calling location. Only
     * HttpException adds errorCode and api: errorCode is -1 when there is no raw response, and a
     * null URL becomes the text "null" through Kotlin's nullable toString.
     */
    private fun postServerError(throwable: Throwable) {
        val eventAttributes: ErrorStateEventAttributes = ErrorStateEventAttributes()
        val screenName = Analytics.getCurrentScreenName()
        eventAttributes.screen = screenName
        eventAttributes.errorMsg =
            NetworkUtils.getErrorMessage(context, throwable)
        eventAttributes.fileLineNo = fileLineNo
        eventAttributes.setConstantAttributes(requireContext())
        if (throwable is HttpException) {
            eventAttributes.errorCode = throwable.response()?.raw()?.code ?: -1
            eventAttributes.api = throwable.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(eventAttributes, throwable)
    }

    private val fileLineNo: String
        get() {
            // The fixed index 3 picks the frame three below the top of the current thread's stack.
            // Which method that names depends on how many frames the runtime puts above the
            // caller, so wrapping this getter in another call shifts the result. For class
            // "a.b.TestSolutionFragment", method "postServerError" and line 485 it returns
            // "TestSolutionFragment.postServerError():485". A class name with no dot gives
            // lastIndexOf -1, so substring(0) keeps the whole name.
            val ste = Thread.currentThread().stackTrace[3]
            val guiltyClassName = ste.className
            val dotIndex = guiltyClassName.lastIndexOf(".")
            val simpleClassName = guiltyClassName.substring(dotIndex + 1)
            val guiltyMethod = ste.methodName
            val lineNo = ste.lineNumber
            return "$simpleClassName.$guiltyMethod():$lineNo"
        }

    /**
     * Only WelnoNexResponse data is applied; any other success type just hides loading.
     * notifyDataSetChanged after submitList forces every visible row to rebind, even ones the diff
     * would keep.
     */
    private fun handleSuccess(success: RequestResult.Success<*>) {
        hideLoading()
        when (success.data) {
            is WelnoNexResponse -> {
                resetSolutionState()
                val response = success.data

                if (response.shouldShowSectionFilter)
                    binding.sectionFilterButton.visibility = View.VISIBLE

                testName = response.testName
                adapter.submitList(response.questionsList)
                adapter.notifyDataSetChanged()

                questionTypeAdapter.submitList(response.filtersList)
            }
        }
    }

    /**
     * Null and any other RequestResult subtype leave the screen unchanged.
     */
    private fun handleResult(requestResult: RequestResult<*>?) {
        when (requestResult) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> handleSuccess(requestResult)
            is RequestResult.Error -> handleError(requestResult)
            else -> {}
        }
    }

    private fun retry() {
        reload()
    }

    /**
     * A null or empty question id opens nothing. A null or empty testName is sent as "". Lesson
     * launches use startWithParent, so they also carry parentId, parentType and lessonId.
     */
    private fun openReattemptScreen(qid: String?) {
        if (qid.isNullOrEmpty()) return

        if (!testName.isNullOrEmpty()) {
            if (isFromNonCourseLesson) {
                QuestionsReattemptActivity.startWithParent(
                    context = requireContext(),
                    testId = testId,
                    testName = testName!!,
                    quesId = qid,
                    selectedLang = language,
                    parentId = parentId,
                    parentType = parentType,
                    lessonId = lessonId
                )
            } else {
                QuestionsReattemptActivity.start(
                    context = requireContext(),
                    testId = testId,
                    testName = testName!!,
                    quesId = qid,
                    selectedLang = language
                )
            }
        } else {
            if (isFromNonCourseLesson) {
                QuestionsReattemptActivity.startWithParent(
                    context = requireContext(),
                    testId = testId,
                    testName = "",
                    quesId = qid,
                    selectedLang = language,
                    parentId = parentId,
                    parentType = parentType,
                    lessonId = lessonId
                )
            } else {
                QuestionsReattemptActivity.start(
                    context = requireContext(),
                    testId = testId,
                    testName = "",
                    quesId = qid,
                    selectedLang = language
                )
            }
        }
    }

    /**
     * Shows progress and hides both empty states and the list.
     */
    private fun showLoading() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.GONE
        (view?.findViewById<View>(com.dornerio.tbapp.test.R.id.bottom_questions_rv) as RecyclerView).visibility =
            View.GONE
    }

    /**
     * The mirror of showLoading: hides progress and both empty states and shows the list again.
     */
    private fun hideLoading() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.GONE
        (view?.findViewById<View>(com.dornerio.tbapp.test.R.id.bottom_questions_rv) as RecyclerView).visibility =
            View.VISIBLE
    }

    /**
     * The scrollTarget value is treated as a question id; null or empty values open nothing.
     */
    private fun handleReattemptText(reattemptText: String?) {
        if (!reattemptText.isNullOrEmpty()) {
            openReattemptScreen(reattemptText)
        }
    }

    /**
     * A null item is ignored. Otherwise only its filterName is passed on to the shared model.
     */
    private fun applyFilterItem(filterItem: FilterItem?) {
        filterItem?.let {
            testSolutionSharedViewModel.selectSectionIndex(filterItem.filterName)
        }
    }

    /**
     * The dialog is not opened here; the subjectNames observer opens it through
     * showSectionFilterDialog.
     */
    private fun onSectionFilterButtonClicked() {
        testSolutionSharedViewModel.loadSubjectNames()
    }

}
