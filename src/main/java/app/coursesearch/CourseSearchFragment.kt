/*
 * Shows a course's search results as a tabbed pager, plus a card for the learner's next activity
 * whose button opens the matching module screen. Once the view exists, init reads the "pageBundle"
 * argument, builds the view models, observes four LiveData streams, wires the retry buttons and
 * requests the next activity for the bundle's course id. The searchState stream drives the screen.
 * Loading shows the spinner, success builds one CourseSearchSectionFragment per tab, and an error
 * picks the no-network or server-error state by checking connectivity. Analytics events record
 * results, empty results, server errors and result clicks. Result clicks arrive through EventBus,
 * and only between onStart and onStop. searchBundle and searchTabs are shared across these steps,
 * and searchTabs must match the adapter's page order.
 */
package app.coursesearch

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.CourseSearchEvent
import com.dornerio.tbapp.analytics.analytics_events.SearchExceptionEvent
import com.dornerio.tbapp.analytics.analytics_events.SearchResultClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.SearchResultsEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListViewModel
import com.dornerio.tbapp.android.modulelist.ModuleListViewModelFactory
import com.dornerio.tbapp.android.modulelist.PurchasedModuleListViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.search.CourseSearchBundle
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ResourcesRepository
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.ui.R as UiR

import de.greenrobot.event.EventBus

import java.util.Locale

import retrofit2.HttpException

import app.download.VideoDownloadViewModel

import app.payment.StringTripleAlt
import app.payment.CourseSelectAttributes
import eventattributes.ScreenVisitAttributes
import eventattributes.SearchResultsAttributes

import modules.ModuleTypes

import databinding.CourseSearchBinding

import app.course.ui2.LessonSubModuleNavigator
import pager.SelvoLiaPagerAdapter
import app.download.VideoDownloadViewModelFactory
import app.common.ViewUtils as EmptyStateHelper
import app.common.setOnDebouncedClickListener
import app.ui.messages.MessageHelper

/**
 * Must be created through newInstance so that readArguments finds the bundle under "pageBundle".
 * Without it, searchBundle stays null, no next-activity request is made, and every analytics "via"
 * string ends in "null".
 */
class CourseSearchFragment : BaseFragment() {

    companion object {
        /**
         * The bundle may be null and is stored as is. readArguments reads it back under the same
         * key.
         */
        fun newInstance(bundle: CourseSearchBundle?): CourseSearchFragment {
            return CourseSearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("pageBundle", bundle)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView. Reading it before then throws, because the property is lateinit.
     */
    lateinit var binding: CourseSearchBinding
    /**
     * Scoped to the host activity in initViewModel. The search query, search state and
     * hasMoreResults read here are therefore the same instance that any other fragment of that
     * activity gets for this class.
     */
    private lateinit var courseSearchViewModel: CourseSearchViewModel
    private lateinit var videoDownloadViewModel: VideoDownloadViewModel
    private lateinit var moduleListViewModel: ModuleListViewModel
    /**
     * Read from arguments in readArguments. setupTabs also writes each tab name into its searchTab
     * in turn, so after setup it holds the last tab.
     */
    var searchBundle: CourseSearchBundle? = null
    /**
     * Replaced with a new adapter on every successful search result.
     */
    private var tabAdapter: SelvoLiaPagerAdapter? = null
    /**
     * Tab titles in the same order as the fragments added to tabAdapter. configureTab indexes this
     * list by pager position, so the two must be filled together.
     */
    private val searchTabs = arrayListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_course_search,
            container,
            false
        )
        return binding.root
    }

    /**
     * EventBus calls this on the main thread for every posted CourseSearchEvent while the fragment
     * is registered. It copies the event's attributes, adds the search course and the current
     * query, and sends a SearchResultClickedEvent. Registration happens in onStart, which runs
     * after onViewCreated, so courseSearchViewModel is already assigned when an event can arrive.
     */
    fun onEventMainThread(searchResultClickEvent: CourseSearchEvent) {
        val event = searchResultClickEvent.attributes
        val courseSelectAttributes = CourseSelectAttributes()
        courseSelectAttributes.typeId = event.typeId
        courseSelectAttributes.courseSlug = event.courseSlug
        courseSelectAttributes.resultType = event.resultType
        courseSelectAttributes.sourceFrom = event.sourceFrom
        courseSelectAttributes.sourceUrl = event.sourceUrl
        // With course id "c1" this gives "SelectCourseInternal - c1". A null bundle or id prints
        // "null" in its place.
        courseSelectAttributes.courseSelectVia = "SelectCourseInternal - ${searchBundle?.courseId}"
        courseSelectAttributes.searchQuery = courseSearchViewModel.searchQuery
        Analytics.trackEvent(
            SearchResultClickedEvent(
                courseSelectAttributes
            ),
            this.context
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreateView because initNetworkContainer looks views up
        // through `view` and the observers need viewLifecycleOwner. Both are available only once
        // onCreateView has returned.
        init()
    }

    /**
     * The order matters. The view models must exist before observers attach, and arguments must be
     * read before fetchNextActivity, which needs the course id.
     */
    private fun init() {
        readArguments()
        initViewModel()
        initViewModelObservers()
        initNetworkContainer()
        fetchNextActivity()
    }

    private fun readArguments() {
        // Yields null when there are no arguments or the key is absent. Later code treats a null
        // bundle as "no course".
        searchBundle = arguments?.getParcelable("pageBundle")
    }

    /**
     * The activity is passed as owner, so the factory is used only when the activity has no
     * instance yet. Later calls, including after the view is recreated, reuse the same view model.
     */
    private fun initViewModel() {
        courseSearchViewModel = ViewModelProvider(
            requireActivity(),
            CourseSearchViewModelFactory(
                TBApplication.getInstance(),
                ResourcesRepository(resources)
            )
        ).get(CourseSearchViewModel::class.java)
        videoDownloadViewModel = ViewModelProviders.of(
            requireActivity(), VideoDownloadViewModelFactory(
                TBApplication.getInstance()
            )
        ).get(VideoDownloadViewModel::class.java)
        val purchasedModuleListViewModel = ViewModelProviders.of(
            this,
            ModuleListViewModelFactory(
                TBApplication.getInstance(),
                resources
            )
        ).get(PurchasedModuleListViewModel::class.java)
        moduleListViewModel = ViewModelProviders.of(
            this
        ).get(ModuleListViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed. LiveData re-delivers its latest value when they attach again, so a recreated
        // view redraws the last state.
        courseSearchViewModel.searchState.observe(viewLifecycleOwner, ::handleSearchResult)
        courseSearchViewModel.nextActivityData.observe(viewLifecycleOwner, this::handleNextActivityData)
        courseSearchViewModel.noResults.observe(viewLifecycleOwner, this::handleNoResultsFlag)
        courseSearchViewModel.lessonSubModuleClickedMLD.observe(viewLifecycleOwner, this::handleLessonClick)
    }

    private fun handleLessonClick(bundle: LessonSubModuleClickedBundle) {
        LessonSubModuleNavigator.openSubModule(bundle, requireContext())
    }

    /**
     * A request is made only when both the bundle and its courseId are non-null. Otherwise this
     * code never makes the next-activity card visible.
     */
    private fun fetchNextActivity() {
        this.searchBundle?.courseId?.let { courseId ->
            courseSearchViewModel.getNextActivity(courseId)
        }
    }

    /**
     * Builds a SelvoLiaModuleBundle from the current activity, fills the card's section, CTA,
     * name, icon and details views, and binds the resume button to handleModuleClick with that
     * bundle. It returns early when data or currentActivity is null, and does nothing when
     * moduleId is null or empty.
     */
    private fun onGetNextActivityData(nextActivityData: CurrentActivityData) {
        val currentActivity = nextActivityData.data?.currentActivity ?: return
        if (currentActivity.moduleId.isNullOrEmpty().not()) {
            val selectedModuleBundle = SelvoLiaModuleBundle()
            // Stays empty unless the Quiz branch below finds a next course with an id.
            selectedModuleBundle.courseName = ""
            selectedModuleBundle.setModuleId(currentActivity.moduleId)
            selectedModuleBundle.setModuleName(currentActivity.moduleName)
            selectedModuleBundle.setPremium(true)
            selectedModuleBundle.setActive(true)
            // Shown only for a non-empty name, followed by " | " as a separator before the module
            // name. Long names are shortened by truncateSectionName.
            if (currentActivity.sectionName.isNullOrEmpty().not()) {
                val sectionNameTextView =
                    binding.nextActivityUI.findViewById<TextView>(R.id.section_name)
                sectionNameTextView.text =
                    truncateSectionName(currentActivity.sectionName) + " | "
                sectionNameTextView.visibility = View.VISIBLE
            }
            // true shows "Start" and false shows "Resume". A null flag leaves the layout's own CTA
            // text untouched.
            currentActivity.isNextModule?.let { isNextModule ->
                val resumeCtaTextView =
                    binding.nextActivityUI.findViewById<TextView>(R.id.resume_cta)
                if (isNextModule) {
                    resumeCtaTextView.text = "Start"
                } else {
                    resumeCtaTextView.text = "Resume"
                }
            }
            currentActivity.moduleName?.let {
                binding.nextActivityUI.findViewById<TextView>(R.id.module_name_tv)
                    .setText(it)
            }
            currentActivity.sectionId?.let {
                selectedModuleBundle.setSectionId(it)
            }
            currentActivity.sectionName?.let {
                selectedModuleBundle.setSectionName(it)
            }
            // Defaults to the searched course. The Quiz branch may then switch it to the next
            // course.
            selectedModuleBundle.courseId = searchBundle?.courseId


            selectedModuleBundle.setPremium(true)
            selectedModuleBundle.setActive(true)
            // This is the only place the card is made visible, so a response without a moduleId
            // leaves it as the layout defines it.
            binding.nextActivityUI.visibility = View.VISIBLE
            val entityLogoImageView =
                binding.nextActivityUI.findViewById<ImageView>(R.id.entity_logo)
            // module_details is resolved from a different R class than the card's other views, so
            // both layouts' ids have to stay in step.
            val moduleDetailsTextView =
                binding.nextActivityUI.findViewById<TextView>(
                    com.dornerio.tbapp.rbiofficeatt.R.id.module_details
                )
            // Matching is an exact, case-sensitive string comparison. A null or unlisted
            // moduleType takes no branch, which leaves the icon and details as the layout has them
            // and clickTag unset by this method.
            when {
                currentActivity.moduleType.equals("Quiz") -> {
                    // Only when the next course has a non-null id: the bundle then targets that
                    // course, with an empty name if none is given. The searched course is kept in
                    // secondCourseId, which the quiz screens in handleModuleClick read.
                    currentActivity.nextCourse?.let {
                        it.id?.let { nextCourseId ->
                            selectedModuleBundle.courseId = nextCourseId
                            selectedModuleBundle.courseName = it.name ?: ""
                            selectedModuleBundle.secondCourseId =
                                searchBundle?.courseId ?: ""
                        }
                    }
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_quiz_outline
                    )
                    // For example, 25 questions shows "25 Qs". Test and Practice use the same
                    // format.
                    moduleDetailsTextView.text = "${currentActivity.totalQuestions} Qs"
                    selectedModuleBundle.clickTag = ModuleTypes.quizTag()
                }
                // Notes has no count or duration, so the details view keeps its layout text.
                currentActivity.moduleType.equals("Notes") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_notes_outline
                    )
                    selectedModuleBundle.clickTag = ModuleTypes.notesTag()
                }
                currentActivity.moduleType.equals("Test") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_test_outline
                    )
                    moduleDetailsTextView.text = "${currentActivity.totalQuestions} Qs"
                    selectedModuleBundle.clickTag = ModuleTypes.testTag()
                }
                currentActivity.moduleType.equals("Practice") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_practice_outline
                    )
                    moduleDetailsTextView.text = "${currentActivity.totalQuestions} Qs"
                    selectedModuleBundle.clickTag = ModuleTypes.practiceTag()
                }
                currentActivity.moduleType.equals("Video") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_video_outline
                    )
                    moduleDetailsTextView.text =
                        ModuleTypes.formatDuration(resources, currentActivity.duration).toString()
                    selectedModuleBundle.clickTag = ModuleTypes.videoTag()
                }
                // Live Class and Doubt Class share the video icon and duration format with Video,
                // and differ only in the click tag that handleModuleClick dispatches on.
                currentActivity.moduleType.equals("Live Class") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_video_outline
                    )
                    moduleDetailsTextView.text =
                        ModuleTypes.formatDuration(resources, currentActivity.duration).toString()
                    selectedModuleBundle.clickTag = ModuleTypes.liveClassTag()
                }
                currentActivity.moduleType.equals("Doubt Class") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_video_outline
                    )
                    moduleDetailsTextView.text =
                        ModuleTypes.formatDuration(resources, currentActivity.duration).toString()
                    selectedModuleBundle.clickTag = ModuleTypes.doubtClassTag()
                }
                currentActivity.moduleType.equals("Lesson") -> {
                    entityLogoImageView.setImageResource(
                        R.drawable.ic_lesson_item
                    )
                    // For example, 3 of 10 modules complete shows "3/10 Activities". A missing
                    // count shows as 0, and toInt drops any fraction.
                    moduleDetailsTextView.text =
                        "${currentActivity.modulesComplete?.toInt() ?: 0}/${currentActivity.totalModules?.toInt() ?: 0} Activities"
                    selectedModuleBundle.clickTag = ModuleTypes.lessonTag()
                }

            }
            // resume_cta is both the Start/Resume label and the click target. The lambda captures
            // this call's bundle, so each new next-activity value binds the button to fresh data.
            val resumeView = binding.nextActivityUI.findViewById<View>(R.id.resume_cta)
            resumeView.setOnDebouncedClickListener {
                handleModuleClick(selectedModuleBundle)
            }
        }
    }

    /**
     * Names of 23 or more characters keep their first 13 characters plus "...", so a 30-character
     * name becomes 16 characters. A 22-character name is unchanged, and null becomes "".
     */
    private fun truncateSectionName(sectionName: String?): String = when {
        sectionName != null && sectionName.length >= 23 -> sectionName.subSequence(
            0,
            13
        ).toString() + "..."

        else -> sectionName ?: ""
    }

    /**
     * Receives nextActivityData updates; it logs the value and passes it on unchanged.
     */
    private fun handleNextActivityData(currentActivityData: CurrentActivityData) {
        Log.d(TAG, "initViewModelObservers: $currentActivityData")
        onGetNextActivityData(currentActivityData)
    }

    /**
     * Receives searchState updates; it updates the screen first and logs the result afterwards.
     */
    private fun handleSearchResult(result: RequestResult<*>) {
        handleResult(result)
        Log.d(TAG, "CourseSearchFragment dummySearchResultDataMLD: $result")
    }

    /**
     * Only true acts. false changes nothing, so whatever setupTabs or an earlier call showed stays
     * in place.
     */
    private fun handleNoResultsFlag(noResults: Boolean) {
        if (noResults) {
            showNoResults()
        }
    }

    /**
     * Dispatches on the RequestResult subtype. Any subtype other than these three leaves the
     * screen unchanged.
     */
    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Success<*> -> {
                handleSuccess(result)
            }
            is RequestResult.Error<*> -> {
                handleError(result)
            }
        }
    }

    /**
     * Hides the content and both empty states so only the spinner is visible. The spinner and
     * empty-state containers are looked up by id from the shared UI module rather than through the
     * binding.
     */
    private fun showLoading() {
        binding.loadingLayout.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        binding.contentContainer.visibility = View.GONE
    }

    /**
     * Resets to the content view. Callers that need a different view, such as showNoResults,
     * change visibility again after calling this.
     */
    private fun hideLoading() {
        binding.loadingLayout.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        binding.contentContainer.visibility = View.VISIBLE
    }

    /**
     * Calls hideLoading first to clear the spinner and empty states, then swaps the content for
     * the no-data container.
     */
    private fun showNoResults() {
        hideLoading()
        binding.contentContainer.visibility = View.GONE
        binding.noDataContainer.visibility = View.VISIBLE
        // "{term}" is replaced with the quoted query, so searching math inserts "math" including
        // the quotes. The same path also sends a "No Results" search exception event.
        view?.findViewById<TextView>(R.id.no_data_available_main_tv)!!.text =
            getString(R.string.no_results_found_for_term).replace(
                "{term}",
                "\"${courseSearchViewModel.searchQuery}\""
            )
        trackSearchEvent("No Results")
    }

    /**
     * result.data must be a ModuleListViewType. Any other type makes the cast throw
     * ClassCastException.
     */
    private fun handleSuccess(result: RequestResult.Success<*>) {
        setupTabs(result.data as ModuleListViewType)
    }

    /**
     * Builds a new pager adapter on childFragmentManager with one section fragment per tab name.
     * Each section fragment gets its own copy of the search bundle with that tab set.
     */
    private fun setupTabs(moduleList: ModuleListViewType) {
        hideLoading()
        binding.noDataContainer.visibility = View.GONE
        tabAdapter = SelvoLiaPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        // Cleared so that a repeated success does not append titles to stale ones, which would
        // break the position lookup in configureTab.
        searchTabs.clear()
        for (tab in moduleList.searchTabs) {
            searchTabs.add(tab)
            searchBundle?.searchTab = tab
            tabAdapter?.addFragment(
                CourseSearchSectionFragment.newInstance(
                    searchBundle?.copy(
                        searchTab = tab
                    )
                )
            )
        }
        // ViewPager2 rejects a limit of 0, which a single tab would give
        binding.viewPager.offscreenPageLimit = maxOf(searchTabs.size - 1, 1)
        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // throws when the ViewPager2 has no adapter.
        binding.viewPager.adapter = tabAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Reports the number of entries in moduleList.moduleList, not the number of tabs, together
        // with the types that got no tab.
        trackSearchResults(
            moduleList.moduleList.size,
            buildExcludedTypesString(
                ArrayList(moduleList.searchTabs)
            )
        )
    }

    /**
     * Takes the nine known types, drops those shown as tabs, and lowercases the rest with
     * Locale.ENGLISH so the result does not vary with the device locale. The set keeps insertion
     * order. For example, shown tabs Quiz and Video give "notes, test, live class, doubt class,
     * practice, lesson, multilang video". When all nine are shown, the "[]" list text reduces to
     * "".
     */
    private fun buildExcludedTypesString(shownSearchTabs: ArrayList<String>): String {
        val excludedTypes = mutableSetOf<String>()
        val allTabs = mutableSetOf(
            "Quiz",
            "Notes",
            "Test",
            "Live Class",
            "Doubt Class",
            "Video",
            "Practice",
            "Lesson",
            "Multilang Video"
        )
        for (tab in allTabs) {
            // The comparison is exact and case-sensitive, so a tab name spelled differently counts
            // as excluded.
            if (!shownSearchTabs.contains(tab)) {
                excludedTypes.add(tab.lowercase(Locale.ENGLISH))
            }
        }
        return excludedTypes.toList().toString().removePrefix("[").removeSuffix("]")
    }

    /**
     * Position comes from the pager and indexes searchTabs. This relies on setupTabs having added
     * titles and fragments in the same order.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(searchTabs[position])
    }

    /**
     * Both retry buttons lead to the same retry call. The view parameter is required only by the
     * click-listener signature.
     */
    private fun onErrorRetryClicked(view: View) {
        retry()
    }

    private fun onNoNetworkRetryClicked(view: View) {
        retry()
    }

    /**
     * Chooses the state by current connectivity, not by the type of the throwable. A timeout while
     * offline therefore shows the no-network state.
     */
    private fun handleError(error: RequestResult.Error<*>) {
        val throwable = error.error
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    /**
     * Hides the loading layout at start and binds the retry text inside each empty-state
     * container. Any container or retry view that is missing is skipped through the safe calls.
     */
    private fun initNetworkContainer() {
        binding.loadingLayout.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener(::onNoNetworkRetryClicked)
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener(::onErrorRetryClicked)
    }

    /**
     * Shows only the no-network container among the spinner and empty states, then shows the
     * network-not-found message. No analytics event is sent on this path.
     */
    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        EmptyStateHelper.onEmptyStateShown(view?.findViewById<View>(UiR.id.empty_state_no_network_container))
        MessageHelper.showMessage(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Mirrors onNetworkError for the server-error container. The message comes from NetworkUtils
     * for this throwable, and the analytics event is sent afterwards.
     */
    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        EmptyStateHelper.onEmptyStateShown(view?.findViewById<View>(UiR.id.empty_state_error_container))
        val errorMsg =
            NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showMessage(requireContext(), errorMsg)
        postServerError(throwable)
    }

    /**
     * Fills ErrorStateEventAttributes with the screen, message, call site and constants. HTTP
     * errors also get their status code and URL. The same message is then sent as a search
     * exception event.
     */
    private fun postServerError(throwable: Throwable) {
        val eventAttributes = ErrorStateEventAttributes()
        eventAttributes.setScreen(Analytics.getCurrentScreenName())
        eventAttributes.setErrorMsg(
            NetworkUtils.getErrorMessage(
                context,
                throwable
            )
        )
        eventAttributes.setFileLineNo(getFileLineNo())
        eventAttributes.setConstantAttributes(requireContext())
        if (throwable is HttpException) {
            // This is the raw HTTP status, for example 404, or -1 when the exception carries no
            // response.
            eventAttributes.setErrorCode(throwable.response()?.raw()?.code ?: -1)
            eventAttributes.setApi(
                throwable.response()?.raw()?.request?.url?.toUrl().toString()
            )
        }
        postErrorEvent(eventAttributes, throwable)
        trackSearchEvent(eventAttributes.getErrorMsg())
    }

    /**
     * Only sets the view model's loading value to true. Any reload depends on whatever observes
     * that value.
     */
    private fun retry() {
        courseSearchViewModel.loading.value = true
    }

    /**
     * Shared by the no-results path, which passes "No Results", and the server-error path, which
     * passes the error message.
     */
    private fun trackSearchEvent(errorMsg: String) {
        val stringTripleAlt = StringTripleAlt()
        stringTripleAlt.setCourseSelectVia("SelectCourseInternal - ${searchBundle?.courseId}")
        stringTripleAlt.setSearchQuery(courseSearchViewModel.searchQuery)
        stringTripleAlt.setErrorMessage(errorMsg)
        Analytics.trackEvent(
            SearchExceptionEvent(
                stringTripleAlt
            ),
            context
        )
    }

    /**
     * The count is sent as a string, for example "12".
     */
    private fun trackSearchResults(numResults: Int, excludedTypesString: String) {
        val attributes = SearchResultsAttributes()
        attributes.setExcludedTypes(excludedTypesString)
        attributes.setCourseSelectVia("SelectCourseInternal - ${searchBundle?.courseId}")
        attributes.setSearchQuery(courseSearchViewModel.searchQuery)
        attributes.setResultCount(numResults.toString())

        Analytics.trackEvent(
            SearchResultsEvent(
                attributes
            ),
            context
        )
    }

    private fun getCourseId(): String? {
        return searchBundle?.courseId
    }

    private fun getCourseName(): String? {
        return searchBundle?.courseName
    }

    /**
     * Reads "premium_course" from the arguments. newInstance never puts that key and getBoolean
     * returns false for a missing key, so this is false unless the arguments gain it elsewhere.
     */
    private fun getCoursePremiumInfo(): Boolean {
        return if (arguments != null) {
            arguments?.getBoolean("premium_course")!!
        } else {
            false
        }
    }

    /**
     * The frame is fixed at index 3 of the current thread's stack, so calling this through another
     * helper, or inlining it elsewhere, changes which method and line end up in the error event.
     */
    private fun getFileLineNo(): String? {
        val fileName =
            Thread.currentThread().stackTrace[3].className.substring(Thread.currentThread().stackTrace[3].className.lastIndexOf(".") + 1)
        return fileName + "." +
                Thread.currentThread().stackTrace[3].methodName + "():" +
                Thread.currentThread().stackTrace[3].lineNumber
    }

    /**
     * Opens the screen that matches the bundle's clickTag. moduleId, sectionName and sectionId
     * fall back to "". Several branches require a non-null course or module id and throw on null
     * through !!.
     */
    private fun handleModuleClick(event: SelvoLiaModuleBundle) {
        val moduleId = event.getModuleId() ?: ""
        val sectionName = event.getSectionName() ?: ""
        val sectionId = event.getSectionId() ?: ""
        val moduleName = event.getModuleName()
        val clickTag = event.getClickTag()

        when (clickTag) {
            // The four video-like tags start the same video screen with identical arguments,
            // including hasMoreResults from the search view model.
            ModuleTypes.multilangVideoTag() -> CourseVideoActivity.startCourseVideo(
                requireContext(), event.getCourseId()!!, event.getModuleId()!!, true,
                "from_module_list", "", sectionId, event.getCourseName(), sectionName,
                false, courseSearchViewModel.hasMoreResults
            )
            ModuleTypes.liveClassTag() -> CourseVideoActivity.startCourseVideo(
                requireContext(), event.getCourseId()!!, event.getModuleId()!!, true,
                "from_module_list", "", sectionId, event.getCourseName(), sectionName,
                false, courseSearchViewModel.hasMoreResults
            )
            ModuleTypes.doubtClassTag() -> CourseVideoActivity.startCourseVideo(
                requireContext(), event.getCourseId()!!, event.getModuleId()!!, true,
                "from_module_list", "", sectionId, event.getCourseName(), sectionName,
                false, courseSearchViewModel.hasMoreResults
            )
            ModuleTypes.videoTag() -> CourseVideoActivity.startCourseVideo(
                requireContext(), event.getCourseId()!!, event.getModuleId()!!, true,
                "from_module_list", "", sectionId, event.getCourseName(), sectionName,
                false, courseSearchViewModel.hasMoreResults
            )
            // Active notes open the notes screen and inactive ones open the state-handling screen.
            // Bundles built by onGetNextActivityData are always marked active.
            ModuleTypes.notesTag() -> {
                if (event.isActive()) {
                    IxbeVexNotesActivity.start(
                        requireContext(), moduleId, moduleName!!, getCourseName()!!, true, true,
                        null, sectionId, false, event.getCourseId(), sectionName,
                        "from_module_list"
                    )
                } else {
                    ModuleStateHandlingActivity.start(
                        requireContext(), "Notes", moduleId,
                        event.getCourseId()!!, "from_module_list", sectionName, sectionId,
                        event.getCourseName()
                    )
                }
            }
            ModuleTypes.videoQuizTag() ->
                ModuleStateHandlingActivity.start(requireContext(), "Quiz", event.getModuleId()!!,
                    event.getCourseId()!!, "from_video_activity", sectionName, sectionId,
                    event.getCourseName()!!
                )
            // Course id and name come from searchBundle, not from the event, so a Quiz branch
            // switch to another course never affects a test. The course id is sent under both
            // "test_activity_exam" and "course_id".
            ModuleTypes.testTag() ->{
                val testIntent = Intent(context, TestQuestionsActivity::class.java)
                testIntent.putExtra("test_id", moduleId)
                testIntent.putExtra("test_activity_exam", getCourseId())
                testIntent.putExtra("from", "Live Courses Notes")
                testIntent.putExtra("course_name", getCourseName())
                testIntent.putExtra("course_id", getCourseId())
                testIntent.putExtra("should_show_next_activity", true)
                testIntent.putExtra("section_id", sectionId)
                testIntent.putExtra("section_name", sectionName)
                testIntent.putExtra("is_from_premium_course", getCoursePremiumInfo())
                testIntent.putExtra("is_demo", false)
                context?.startActivity(testIntent)
            }
            ModuleTypes.inactiveTestTag() ->
                ModuleStateHandlingActivity.start(requireContext(), "Test", event.getModuleId()!!,
                    event.getCourseId()!!, "from_module_list", sectionName, sectionId,
                    event.getCourseName()
                )
            // The inactive-quiz branch and the quiz-analysis branch below pass secondCourseId,
            // which is set only when the Quiz branch of onGetNextActivityData found a next course.
            // Otherwise !! throws.
            ModuleTypes.inactiveQuizTag() ->
                ModuleStateHandlingActivity.start(requireContext(), "Quiz", event.getModuleId()!!,
                    event.getSecondCourseId()!!, "from_module_list", sectionName, sectionId,
                    event.getCourseName()!!
                )
            // Passes courseId, which may be the next course, and secondCourseId, which is the
            // searched course when it was set, plus the premium flag from getCoursePremiumInfo.
            ModuleTypes.quizTag() ->
                DailyQuizAttemptActivity.start(
                    this.context,
                    event.getCourseId(),
                    event.getModuleId(),
                    "Quiz Analysis",
                    false,
                    sectionName,
                    sectionId, event.getCourseName()!!, event.getSecondCourseId(),
                    getCoursePremiumInfo(), false, "from_module_list"
                )
            ModuleTypes.inactiveQuizAnalysisTag() ->
                ModuleStateHandlingActivity.start(requireContext(), "Quiz", event.getModuleId()!!,
                    event.getSecondCourseId()!!, "from_module_list", sectionName, sectionId,
                    event.getCourseName()!!
                )
            ModuleTypes.practiceTag() -> onCytaNoModuleClicked(event)
            ModuleTypes.videoPracticeTag() ->
                ModuleStateHandlingActivity.start(requireContext(), "Practice", event.getModuleId()!!,
                    event.getCourseId()!!, "from_video_activity", sectionName, sectionId,
                    event.getCourseName()!!
                )
            // Uses the searched course's id from searchBundle rather than the event's course id.
            ModuleTypes.lessonTag() -> LessonsExploreActivity.startCourseLesson(
                requireContext(),
                getCourseId(),
                event.getModuleId(),
                courseSearchViewModel.hasMoreResults
            )

        }
    }

    /**
     * Active practice modules open CytaNoActivity for the searched course, and inactive ones open
     * the state-handling screen. For premium courses only, a screen-visit event is then sent with
     * a detail such as "SelectCourseEntity~c1~practice~notDemo~m7".
     */
    private fun onCytaNoModuleClicked(event: SelvoLiaModuleBundle) {
        val moduleId = event.getModuleId() ?: ""
        val sectionName = event.getSectionName() ?: ""
        val sectionId = event.getSectionId() ?: ""
        val moduleName = event.getModuleName()
        if (event.isActive()) {
            val cytaNoNewBundle = CytaNoNewBundle(
                getCourseId(), moduleId, sectionId, sectionName, getCourseName()
            )
            CytaNoActivity.start(
                requireContext(), cytaNoNewBundle
            )
        } else {
            // Here getCourseId() must be non-null, because !! throws when searchBundle or its
            // courseId is null.
            ModuleStateHandlingActivity.start(requireContext(), "Practice",
                moduleId, getCourseId()!!, "from_module_list", sectionName, sectionId,
                getCourseName())
        }
        if (getCoursePremiumInfo()) {
            val builder = ScreenVisitAttributes()
            builder.setScreen("SelectCourseEntity")
            builder.setScreenDetail(
                "SelectCourseEntity" + "~" + getCourseId() + "~" + "practice" + "~" + "notDemo" + "~" + event.getModuleId()
            )
            Analytics.trackEvent(
                SelectScreenVisitEvent(
                    builder
                ),
                context
            )
        }

    }

}
