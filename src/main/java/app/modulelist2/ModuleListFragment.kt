/*
 * Shows one tab of a course's modules in a recycler, loading them through CourseResourceViewModel.
 * On a tab titled "Subjectwise" it first fetches a subject schedule, then loads modules for the
 * selected subject instead of the tab's section id. init reads the arguments, creates the adapters
 * and LiveData observers and starts the first request; the RequestResult values that come back
 * drive the loading, error and list states. The attempted/unattempted filter works locally on
 * moduleViewModel.moduleList and reshapes the list without a new request. Module taps arrive
 * through the clickTag LiveData and open an activity chosen by module type, with ids read from
 * selvoLiaLiveData, while EventBus registration between onStart and onStop lets reload events
 * refresh the list.
 */
package app.modulelist2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.android.courseResource.ui.activity.CourseResourceActivity
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListAdapter
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.subjectFilter.Count
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.models.galveVan.bundle.TopicBundle
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.network.NetworkUtils
import app.common.ThemeUtils
import app.common.ViewUtils
import common.setOnDebouncedClickListener
import app.download.VideoDownloadViewModel
import app.payment.AnalyticsEvent
import app.payment.AnalyticsEventBuilder3
import app.galvevan.search.SearchItemDecoration
import app.subjectwise.SubjectListAdapter as SubjectFilterAdapter
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import courseresource.ui.CourseResourceFilterSheet
import courseresource.ui.CourseResourceViewModel
import study.topics.TopicListBottomSheet
import repository.CourseResourceRepo
import app.download.VideoDownloadViewModelFactory
import modules.ModuleTypes
import databinding.FragmentCourseResourceCommonBinding
import de.greenrobot.event.EventBus
import java.util.ArrayList

class ModuleListFragment : BaseFragment() {

    /**
     * Subject ids from each schedule result are appended here; selectDefaultFilter uses only the
     * first entry.
     */
    private var filterIds = ArrayList<String>()
    private var languages = ArrayList<String>()
    /**
     * True while attempted or unattempted is chosen. updateModuleList passes it to the empty
     * state, so a filtered-out list offers the show-all button, and a fresh server list resets it.
     */
    private var isFilterApplied: Boolean = false
    lateinit var courseId: String
    lateinit var courseName: String
    lateinit var entityType: String
    lateinit var tabTitle: String
    lateinit var tabFilterId: String

    private lateinit var subjectListAdapter: SubjectFilterAdapter
    /**
     * Subject id sent by loadModules on the subjectwise tab; null is sent as an empty string.
     */
    private var selectedFilterId: String? = null
    private lateinit var videoDownloadViewModel: VideoDownloadViewModel
    private lateinit var adapter: ModuleListAdapter
    /**
     * Built on the first sections tap that finds titles, then reused for later taps.
     */
    private var sectionsSheet: TopicListBottomSheet? = null
    lateinit var filterDialog: CourseResourceFilterSheet
    lateinit var binding: FragmentCourseResourceCommonBinding

    /**
     * Scoped to this fragment. The repository is built from the fragment's resources, which need
     * the fragment attached, so the delegate must not be read before that.
     */
    private val moduleViewModel: CourseResourceViewModel by viewModels {
        ViewModelFactory(CourseResourceViewModel::class){
            CourseResourceViewModel(
                CourseResourceRepo(
                    resources
                )
            )
        }
    }
    /**
     * Scoped the same way as moduleViewModel; this one supplies the subject schedule and the
     * subject-filter click events.
     */
    private val scheduleViewModel: SelvoLiaScheduleViewModel by viewModels {
        ViewModelFactory(SelvoLiaScheduleViewModel::class) {
            SelvoLiaScheduleViewModel(
                this@ModuleListFragment.resources,
                SelvoLiaRepo()
            )
        }
    }


    companion object {
        val TAB_TITLE_KEY = "tab_title"
        val TAB_ID_KEY = "tab_id"
        /**
         * Stores the five values under the keys that readArguments reads back, so they travel in
         * the arguments bundle and survive fragment recreation.
         */
        fun newInstance(
            tabTitle: String,
            moduleType: String,
            courseId: String,
            courseName: String,
            tabFilterId: String,
        ) =
            ModuleListFragment().apply {
                val bundle = Bundle().apply {
                    putString(TAB_TITLE_KEY, tabTitle)
                    putString(CourseResourceActivity.MODULE_TYPE_KEY, moduleType)
                    putString(CourseResourceActivity.COURSE_ID_KEY, courseId)
                    putString(CourseResourceActivity.COURSE_NAME_KEY, courseName)
                    putString(TAB_ID_KEY, tabFilterId)
                }
                arguments = bundle
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_course_resource_common,
                container,
                false
            )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * EventBus calls methods with this name on the main thread for each posted RefreshFragment.
     * Only the four listed targets reload the modules; any other target is ignored.
     */
    fun onEventMainThread(refreshFragment: RefreshFragment) {
        if (refreshFragment.enum == ClassToReload.QUIZZES_FRAGMENT || refreshFragment.enum == ClassToReload.TEST_FRAGMENT || refreshFragment.enum == ClassToReload.LEARN_FRAGMENT || refreshFragment.enum == ClassToReload.NOTES_RELOAD) {
            loadModules()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The check skips a second registration, which EventBus rejects by throwing, if onStart
        // runs while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Events posted while the fragment is stopped are not delivered here, so no reload happens
        // for them.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resolves a theme attribute to a drawable id, so the icon follows the active theme.
     */
    private fun updateFilterIcon(isApplied: Boolean){
        val icon = if (isApplied) {
            ThemeUtils.getAttrResourceId(requireContext(), R.attr.filter_applied)
        } else {
            ThemeUtils.getAttrResourceId(requireContext(), R.attr.filter_not_applied)
        }
        binding.filterBtn.setIconResource(icon)
    }

    /**
     * The section and filter buttons are hidden or shown together.
     */
    private fun setSectionsVisible(isVisible: Boolean){
        binding.sectionBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.filterBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateModuleList(moduleItems: Any?) {

        // The recycler is set up lazily on the first result for each view, so the adapter's
        // existence also marks that a list has been shown at least once.
        if (!this::adapter.isInitialized || binding.sectionRecycler.adapter == null){
            setupRecycler()
        }

        // Anything that isn't a non-empty MutableList, including null, counts as no items.
        val hasItems = moduleItems is MutableList<*> && moduleItems.isNotEmpty()
        val sectionCount: Int
        if (hasItems) {
            adapter.submitList(moduleItems as MutableList<Any>)
            // Counts the section titles; for example, a list of two titles with three modules each
            // gives 2.
            sectionCount = (moduleItems as List<*>?)?.filterIsInstance<LandingScreenTitle>()?.size ?: 0
        } else {
            // With no items, both buttons are hidden here; with items, their visibility is left to
            // updateSectionButton.
            setSectionsVisible(hasItems)
            sectionCount = 0
        }
        // The sections button shows only with two or more titles, so a list with a single title
        // hides it.
        updateSectionButton(sectionCount > 1)
        // When a filter emptied the list, the no-data view also shows its subtitle and show-all
        // button; without a filter it shows the plain empty view.
        updateEmptyState(hasItems, isFilterApplied)
    }

    private fun updateFilterLabel(checkedId: Int) {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so toggling the label
        // doesn't shift the views around it.
        if (checkedId == R.id.attempted_rb || checkedId == R.id.unattempted_rb) {
            binding.filterStatusText.visibility = View.VISIBLE
        } else {
            binding.filterStatusText.visibility = View.INVISIBLE
        }

        // Each known choice also sends a filter analytics event. Passing 0, as the reset paths do,
        // falls to the else branch and clears the text without sending an event.
        binding.filterStatusText.text = when (checkedId) {
            R.id.all_rb -> {
                trackFilterEvent(getString(R.string.show_all), "Filter")
                ""
            }
            R.id.attempted_rb -> {
                trackFilterEvent(getString(R.string.showing_attempted), "Filter")
                getString(R.string.showing_attempted)
            }
            R.id.unattempted_rb -> {
                trackFilterEvent(getString(R.string.showing_unattempted), "Filter")
                getString(R.string.showing_unattempted)
            }
            else -> ""
        }
    }

    /**
     * Does nothing before the first list arrives, because the adapter is created lazily; otherwise
     * submitting null empties it.
     */
    private fun clearAdapter() {
        if (this::adapter.isInitialized)
            adapter.submitList(null)
    }

    /**
     * Always starts from the full moduleList, so switching between attempted and unattempted
     * never compounds. "Attempted" drops modules with isSeen false, and "unattempted" drops those
     * with isSeen true. Only ModuleItemViewType entries are tested, so titles stay until
     * removeOrphanTitles runs. When nothing needs removing, the full list is shown.
     */
    private fun removeSeenModules(checkedId: Int) {
        val showAttempted = checkedId == R.id.attempted_rb
        val currentModules = moduleViewModel.moduleList.toMutableList()

        // With no full list loaded yet, nothing changes and the current screen stays as it is.
        if (currentModules.isEmpty()) return
        val unneddedModules =
                currentModules.filter { it is ModuleItemViewType && it.isSeen == !showAttempted }

        if (unneddedModules.isNotEmpty()) {
            currentModules.removeAll(unneddedModules)
        }
        // The adapter is emptied first, so the filtered list goes into an empty adapter rather
        // than being diffed against the previous one.
        clearAdapter()
        // Example: [T1, m1 seen, T2, m2 unseen] with attempted drops m2, leaving [T1, m1, T2];
        // removeOrphanTitles then drops the trailing T2, giving [T1, m1].
        updateModuleList(removeOrphanTitles(currentModules))
    }

    /**
     * Both retry buttons end here, so a retry repeats whichever initial request the tab uses.
     */
    private fun retry() {
        reloadData()
    }

    private fun reloadData() {
        // The subjectwise tab starts with the schedule. Its modules load later, from the
        // onFilterClicked observer, once a subject is chosen.
        if (isSubjectwise()) {
            requestSchedule(null)
        } else {
            loadModules()
        }
    }

    private fun readArguments() {
        // Missing arguments become empty strings, so every lateinit field read here is set after
        // this call.
        entityType = arguments?.getString(CourseResourceActivity.MODULE_TYPE_KEY) ?: ""
        tabTitle = arguments?.getString(TAB_TITLE_KEY) ?: ""
        courseId = arguments?.getString(CourseResourceActivity.COURSE_ID_KEY) ?: ""
        courseName = arguments?.getString(CourseResourceActivity.COURSE_NAME_KEY) ?: ""
        tabFilterId = arguments?.getString(TAB_ID_KEY) ?: ""
    }

    private fun setupFilterDialog() {
        // Each call replaces the sheet, so the reset paths get a fresh one. The callback dismisses
        // whatever filterDialog holds at tap time, then applies the chosen radio id.
        filterDialog = CourseResourceFilterSheet { checkedId ->
            filterDialog.dismiss()
            applyFilter(checkedId)
        }
    }

    private fun setupRecycler() {
        // Needs videoDownloadViewModel, so initViewModel must have run before the first result
        // arrives.
        adapter = ModuleListAdapter(requireContext(), moduleViewModel, videoDownloadViewModel, moduleViewModel)
        // updateModuleList checks for this attached adapter, so later results reuse it. The next
        // line turns off change animations, so a rebound item updates in place without a
        // cross-fade.
        binding.sectionRecycler.adapter = adapter
        (binding.sectionRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.sectionRecycler.layoutManager = LinearLayoutManager(activity)

        binding.sectionRecycler.addItemDecoration(SearchItemDecoration(requireContext()))
    }

    private fun setupClickListeners() {
        binding.sectionBtn.setOnDebouncedClickListener {
            // The sheet is offered only when the adapter has items.
            if (adapter.currentList.isNotEmpty()) showSectionsSheet()
        }
        // The sheet shown is whichever one setupFilterDialog created last.
        binding.filterBtn.setOnClickListener { filterDialog.show(childFragmentManager, "filterDialog") }
        // Shown only in the filtered empty state. It recreates the sheet and applies the all
        // choice, which rebuilds the full list.
        binding.noData.showAllBtn.setOnClickListener {
            setupFilterDialog()
            applyFilter(R.id.all_rb)
        }
    }

    private fun onNetworkError(throwable: Throwable) {
        // The no-network container replaces the error container and the spinner, animates in, and
        // an error message is shown.
        throwable.printStackTrace()
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        ViewUtils.animateIn(view?.findViewById(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container))
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Counterpart of onNetworkError for a reachable network: the error container shows, and its
     * message comes from NetworkUtils for the throwable.
     */
    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        ViewUtils.animateIn(view?.findViewById(com.dornerio.tbapp.ui.R.id.empty_state_error_container))
        MessageHelper.showError(requireContext(), NetworkUtils.getErrorMessage(requireContext(), throwable))
    }

    private fun onGetModuleListSuccess(response: RequestResult.Success<*>) {
        // A fresh full list resets the attempted/unattempted filter so its label and icon match.
        if (isFilterApplied) {
            isFilterApplied = false
            setupFilterDialog()
            updateFilterIcon(false)
            updateFilterLabel(0)
        }
        // The success payload is expected to be a ModuleListViewType; its moduleList goes to the
        // screen unfiltered.
        updateModuleList((response.data as ModuleListViewType).moduleList)
    }

    private fun onGetModuleListError(error: RequestResult.Error<*>) {
        val throwable = error.throwable
        // Connectivity is checked when the error arrives: with a network the failure is treated as
        // a server error, without one as a network error.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    private fun onGetModuleListResponse(listResult: RequestResult<*>) {

        val isLoading = listResult is RequestResult.Loading
        // Called for every result, so any Success or Error first hides the spinner and both error
        // containers before drawing its own state.
        showLoading(isLoading)

        when (listResult) {
            is RequestResult.Success -> onGetModuleListSuccess(listResult)
            is RequestResult.Error -> onGetModuleListError(listResult)
            else -> {}
        }
    }

    private fun showLoading(isLoading: Boolean) {
        // Each call clears both error containers, so a new Loading hides an earlier error.
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE

        // noData is hidden here too; updateEmptyState decides it again once a list arrives.
        if (binding.noData.root.visibility == View.VISIBLE)
            binding.noData.root.visibility = View.GONE

        binding.loadingView.findViewById<ProgressBar>(R.id.progress_bar).visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    private fun observeViewModels() {

        // Each schedule result rebuilds the subject chips; the value is read with !! and so must
        // not be null.
        scheduleViewModel.selvoLiaScheduleItems.observe(viewLifecycleOwner) { schedule ->
            applySubjectFilters(schedule!!)
        }

        // Null results are skipped.
        moduleViewModel.resultLiveData.observe(viewLifecycleOwner) { listResult ->
            listResult?.let { onGetModuleListResponse(it) }
        }

        // Module taps arrive as tags, and onModuleClicked picks the screen to open.
        moduleViewModel.clickTag.observe(viewLifecycleOwner) {
            onModuleClicked(it)
        }

        // A subject tap resets the attempted/unattempted filter and reloads modules for that
        // subject. It then rebuilds the chips from getNewfilters, dropping subjects with no items
        // of this entity type.
        scheduleViewModel.onFilterClicked.observe(viewLifecycleOwner) {
            selectedFilterId = it.filterId
            clearAdapter()
            isFilterApplied = false
            setupFilterDialog()
            updateFilterIcon(false)
            setSectionsVisible(false)
            updateFilterLabel(0) //to remove attempted and unattempted text label
            binding.filterBtn.extend()
            loadModules()
            val newList = filterSubjectsByCount(scheduleViewModel.getNewfilters(it.filterId))
            subjectListAdapter.submitList(newList)
            // A non-empty chip list shows the recycler and hides the no-data view; an empty one
            // shows the plain empty view.
            updateEmptyState(newList.isNotEmpty(), false)
        }
    }

    private fun init() {
        // Order matters. The arguments come first because the requests read courseId and tabTitle.
        // initViewModel runs before any adapter setup that needs videoDownloadViewModel. The
        // subject adapter must exist before observers submit to it.
        readArguments()
        initViewModel()
        setupSubjectList()
        observeViewModels()
        // Starts the first request for this tab.
        retry()
        setupFilterDialog()
        setupClickListeners()
        initNetworkContainer()
    }

    /**
     * The no-network and error containers each hold a retry view with the same id, and both
     * trigger retry.
     */
    private fun initNetworkContainer() {
        val networkContainer =
            view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)
        networkContainer?.let {
            val retryButton = it.findViewById<TextView>(R.id.retry)
            retryButton?.setOnClickListener { retry() }
        }
        val errorContainer =
            view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)
        errorContainer?.let {
            val retryButton = it.findViewById<TextView>(R.id.retry)
            retryButton?.setOnClickListener { retry() }
        }
    }

    private fun initViewModel() {
        val factory = VideoDownloadViewModelFactory(TBApplication.getInstance())
        // Scoped to this fragment through ViewModelProvider, using the application-based factory.
        videoDownloadViewModel = ViewModelProvider(this, factory)[VideoDownloadViewModel::class.java]
    }

    private fun setupSubjectList() {
        binding.subjectRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        subjectListAdapter = SubjectFilterAdapter(scheduleViewModel)
        // With no item animator, chip updates redraw without animation.
        binding.subjectRecycler.itemAnimator = null
        binding.subjectRecycler.adapter = subjectListAdapter
    }

    /**
     * The match ignores case, so "SUBJECTWISE" or "subjectwise" also selects subject-based
     * loading.
     */
    private fun isSubjectwise() = tabTitle.equals("Subjectwise", ignoreCase = true)

    // Keeps the subjects whose count for the current entity type is above zero
    private fun filterSubjectsByCount(oldFilterList: List<SubjectFilterItemViewType>): List<SubjectFilterItemViewType> {
        val newFilterList = ArrayList<SubjectFilterItemViewType>()
        for (filter in oldFilterList) {
            // Subjects with a null count are dropped.
            filter.count?.let { count ->
                val fields = Count::class.java.declaredFields
                if (fields.any { it.isAccessible = true; it.name == entityType && (it.get(filter.count) as Int? ?: 0) > 0 }) {
                    newFilterList.add(filter)
                }
            }
        }
        return newFilterList
    }

    private fun applySubjectFilters(schedule: SelvoLiaScheduleItemViewType) {
        // An empty filter list leaves the screen untouched.
        if (schedule.filterList.isNotEmpty()) {
            binding.subjectFilterContainer.visibility = View.VISIBLE
            val newList = filterSubjectsByCount(schedule.filterList)
            if (newList.isNotEmpty()) {
                subjectListAdapter.submitList(newList)
                // Ids are appended, so after several schedule results filterIds still holds the
                // earlier ids; selectDefaultFilter reads only index 0.
                newList.forEach { filterIds.add(it.subjectId) }
                // A subject is picked automatically only before the first module list is shown.
                selectDefaultFilter()
            } else {
                // No subject has items of this entity type, so the plain empty view shows without
                // the show-all button.
                Common.showMessage(requireContext(), getString(R.string.no_data_found))
                updateEmptyState(false, false)
            }
        }
    }

    /**
     * Every id is read from selvoLiaLiveData with !!, so a null in any of them throws, even
     * when the clicked type doesn't use it. moduleName is read here only for that check.
     */
    private fun onModuleClicked(clickTag: Any?) {
        // The list is rebuilt on each tap, so it holds exactly two entries afterwards.
        languages.clear()
        languages.add("English")
        languages.add("Hindi")
        val sectionId = moduleViewModel.selvoLiaLiveData.sectionId!!
        val sectionName = moduleViewModel.selvoLiaLiveData.sectionName!!
        val moduleId = moduleViewModel.selvoLiaLiveData.moduleId!!
        moduleViewModel.selvoLiaLiveData.moduleName!!
        val courseId = moduleViewModel.selvoLiaLiveData.courseId!!
        val courseName = moduleViewModel.selvoLiaLiveData.courseName!!
        val secondCourseId = moduleViewModel.selvoLiaLiveData.secondCourseId!!

        when (clickTag) {
            // The video, live video and recorded video types open the video screen with identical
            // arguments. Only the course video type below also passes the course name.
            ModuleTypes.videoType() ->
                CourseVideoActivity.startCourseVideo(
                    requireContext(), courseId, moduleId, true,
                    "from_module_list", "", sectionId, "product name", sectionName
                )
            ModuleTypes.liveVideoType() ->
                CourseVideoActivity.startCourseVideo(
                    requireContext(), courseId, moduleId, true,
                    "from_module_list", "", sectionId, "product name", sectionName
                )
            ModuleTypes.recordedVideoType() ->
                CourseVideoActivity.startCourseVideo(
                    requireContext(), courseId, moduleId, true,
                    "from_module_list", "", sectionId, "product name", sectionName
                )
            ModuleTypes.courseVideoType() ->
                CourseVideoActivity.startCourseVideo(
                    requireContext(), courseId, moduleId, true,
                    "from_module_list", courseName, sectionId, "product name", sectionName
                )

            // isActive decides between the notes reader and the module state screen.
            ModuleTypes.notesType() ->
                if (moduleViewModel.selvoLiaLiveData.isActive) {
                    IxbeVexNotesActivity.start(
                        requireContext(),
                        moduleId,
                        moduleViewModel.selvoLiaLiveData.moduleName!!,
                        "product name",
                        true, true, null, sectionId, false,
                        courseId, sectionName, "from_module_list"
                    )
                } else {
                    ModuleStateHandlingActivity.start(
                        requireContext(), "Notes", moduleId, courseId,
                        "from_module_list", sectionName, sectionId, "product name"
                    )
                }

            ModuleTypes.testType() -> {
                ModuleStateHandlingActivity.start(
                    requireContext(), "Test", moduleId, courseId,
                    "from_module_list", sectionName, sectionId, "product name"
                )
            }

            ModuleTypes.startTestType() -> {
                // The start-test type launches the question screen directly. courseId fills both
                // the exam and course extras, and the premium flag comes from selvoLiaLiveData.
                val intent = Intent(context, TestQuestionsActivity::class.java)
                intent.putExtra("test_id", moduleId)
                intent.putExtra("test_activity_exam", courseId)
                intent.putExtra("from", "Specific Course Internal")
                intent.putExtra("course_name", "product name")
                intent.putExtra("course_id", courseId)
                intent.putExtra("should_show_next_activity", true)
                intent.putExtra("section_id", sectionId)
                intent.putExtra("section_name", sectionName)
                intent.putExtra("is_from_premium_course", moduleViewModel.selvoLiaLiveData.isPremium)
                intent.putExtra("is_demo", false)
                intent.putExtra("instance_from", "from_module_list")
                // context may be null at this point, in which case nothing starts.
                context?.startActivity(intent)
            }

            ModuleTypes.calveVioType() ->
                if (clickTag == ModuleTypes.calveVioType()) {
                    ModuleStateHandlingActivity.start(
                        requireContext(), "Test", moduleId, courseId,
                        "from_module_list", sectionName, sectionId, "product name"
                    )
                }

            // Both quiz branches that open the state screen pass secondCourseId instead of
            // courseId.
            ModuleTypes.quizType() -> {
                ModuleStateHandlingActivity.start(
                    requireContext(), "Quiz", moduleId, secondCourseId,
                    "from_module_list", sectionName, sectionId, "product name"
                )
            }
            ModuleTypes.unattemptedQuizType() -> {
                // An unattempted quiz goes straight to the attempt screen rather than the state
                // screen.
                DailyQuizAttemptActivity.start(
                    context,
                    courseId,
                    moduleId,
                    "Specific Course Internal",
                    false,
                    sectionName,
                    sectionId,
                    "product name",
                    secondCourseId,
                    moduleViewModel.selvoLiaLiveData.isPremium,
                    false,
                    "from_module_list"
                )
            }
            ModuleTypes.attemptedQuizType() -> {
                ModuleStateHandlingActivity.start(
                    requireContext(), "Quiz", moduleId, secondCourseId,
                    "from_module_list", sectionName, sectionId, "product name"
                )
            }
            // For practice modules, the bundle's isActive decides between the practice screen and
            // the state screen.
            ModuleTypes.practiceModuleType() -> {
                onCytaNoModuleClicked(moduleViewModel.selvoLiaLiveData)
            }
            ModuleTypes.practiceTestType() -> {
            }
            ModuleTypes.lessonType() -> {
                LessonsExploreActivity.startCourseLesson(requireContext(), courseId, moduleId)
            }
            // Plain practice opens the practice screen directly, passing entityType and the
            // premium flag.
            ModuleTypes.practiceType() -> {
                val bundle =
                    CytaNoNewBundle(
                        courseId,
                        moduleId,
                        sectionId,
                        sectionName,
                        "product name",
                        moduleViewModel.selvoLiaLiveData.isPremium,
                        entityType
                    )

                CytaNoActivity.start(requireContext(), bundle)
            }
        }
    }

    private fun selectDefaultFilter() {
        // The adapter exists only after a module list has been shown, so the first subject is
        // auto-selected only before the first list.
        if (!this::adapter.isInitialized) {
            // applySubjectFilters adds at least one id before calling this, so index 0 exists.
            selectedFilterId = filterIds[0]
            scheduleViewModel.onFilterClicked(false, selectedFilterId!!, courseId)
        }
    }
    fun setItemDecoration(smoothScroller: RecyclerView.SmoothScroller) {

    }

    private fun showSectionsSheet() {
        // groupBy puts the section titles under the key true; the entry is null when there are
        // none.
        val sections = adapter.currentList.toList().groupBy { it is LandingScreenTitle }[true]

        // Built once, on the first tap with titles. Its title appends the count, so three titles
        // give "(3)".
        if (sectionsSheet == null && !sections.isNullOrEmpty()) {
            sectionsSheet = TopicListBottomSheet(
                TopicBundle(
                    "${getString(R.string.test_sections)} (${sections.size})",
                    sections
                ),
                null, {
                    scrollToTopic(it)
                }
            )
        }

        // Shown only if it isn't already added. The topics are refreshed on each opening because
        // the list may have been filtered since the sheet was built.
        if (sectionsSheet?.isAdded?.not() == true) {
            sectionsSheet?.setTopics(sections)
            sectionsSheet?.show(parentFragmentManager, "sectionsBottomSheetFragment")
        }
    }

    private fun scrollToTopic(topic: Topic) {
        sectionsSheet?.dismiss()
        setItemDecoration(LinearSmoothScroller(requireContext()))
        // indexOf returns -1 for an item that isn't in the current list, which equals
        // RecyclerView.NO_POSITION.
        val pos = adapter.currentList.indexOf(topic.item)

        if (pos != RecyclerView.NO_POSITION) {
            // The scroll runs on nestedScrollView to the child's y offset; if no child view exists
            // at that index, it scrolls to 0.
            val childY = binding.sectionRecycler.getChildAt(pos)?.y
            binding.nestedScrollView.smoothScrollTo(0, childY?.toInt() ?: 0)
            // Only a found topic is tracked, labelled "Sections".
            trackFilterEvent(topic.name, "Sections")
        }
    }

    // Drops section titles that have no modules after them
    private fun removeOrphanTitles(currentList: List<Any?>): List<Any?> {
        val filtered = mutableListOf<Any?>()

        var index = 0
        for (currentItem in currentList) {

            // Looks one item ahead; the last item has no next item.
            val nextItem = if (index + 1 < currentList.size) currentList[index + 1] else null
            val current = currentItem
            val next = nextItem
            var shouldAddCurrentItem = true

            // Example: [T1, T2, m1, T3] drops T1 because a title follows it and T3 because it is
            // last, giving [T2, m1]. Only the next item is checked, and items that aren't titles
            // are always kept.
            if ((current is LandingScreenTitle && next is LandingScreenTitle) || (index == currentList.size - 1 && current is LandingScreenTitle))
                shouldAddCurrentItem = false

            if (shouldAddCurrentItem) filtered.add(currentItem)
            index++
        }
        return filtered
    }

    /**
     * "All" rebuilds the list from the full moduleList, while any other choice filters it. The
     * label and its analytics event follow in both cases.
     */
    private fun applyFilter(checkId: Int) {
        // Any id other than all, including attempted, unattempted or an unknown id, counts as a
        // filter.
        isFilterApplied = checkId != R.id.all_rb

        if (!isFilterApplied) {
            clearAdapter()
            // Builds a new list from the stored full list, so the filtering steps never change
            // moduleList itself.
            updateModuleList(moduleViewModel.moduleList.toMutableList())
            updateFilterIcon(false)
        } else {
            removeSeenModules(checkId)
            updateFilterIcon(true)
        }
        updateFilterLabel(checkId)
    }

    /**
     * Every filter and section analytics event goes through here, with the same group and name.
     */
    private fun trackFilterEvent(action: String, label: String) {
        Analytics.trackEvent(
            SelectScreenClickEvent(buildAnalyticsEvent(action, label)),
            context
        )
    }

    private fun buildAnalyticsEvent(action: String, label: String) = AnalyticsEvent().apply {
        eventGroup = "SelectCourseInternal"
        // Example: course "Physics", entityType "notes" and label "Filter" give eventLabel
        // "SelectCourseInternal~Physics~notes~Filter". eventCategory uses the action in place of
        // entityType and label.
        eventLabel = "SelectCourseInternal~$courseName~$entityType~$label"
        eventAction = action
        eventName = "SelectCourseInternal"
        eventCategory = "SelectCourseInternal~$courseName~$action"
    }

    /**
     * The two helpers fill exactly one id. A non-subjectwise tab with tabFilterId "t9" sends
     * ("t9", ""); the subjectwise tab with subject "s1" sends ("", "s1").
     */
    private fun loadModules() {
        moduleViewModel.loadModuleSections(
            courseId,
            sectionIdOrEmpty(tabFilterId),
            filterIdOrEmpty(selectedFilterId ?: ""),
            entityType
        )
    }

    private fun sectionIdOrEmpty(sectionId: String): String {
        return if (isSubjectwise()) "" else sectionId
    }

    private fun filterIdOrEmpty(filterId: String): String {
        return if (isSubjectwise()) filterId else ""
    }

    /**
     * The only caller in this file passes null as the subject id; the three flags are fixed
     * values.
     */
    private fun requestSchedule(selectedSubjectId: String?) {
        scheduleViewModel.getSelvoLiaSchedule(
            courseId,
            selectedSubjectId,
            true,
            false,
            true
        )
    }

    private fun onCytaNoModuleClicked(modelViewType: SelvoLiaModuleBundle) {
        // The ids come from the passed bundle, while the section fields come from selvoLiaLiveData
        // and must be non-null.
        val moduleId = modelViewType?.moduleId
        val courseId = modelViewType?.courseId
        val sectionId = moduleViewModel.selvoLiaLiveData.sectionId!!
        val sectionName = moduleViewModel.selvoLiaLiveData.sectionName!!

        // Nothing opens unless both ids are present; the premium event below is still sent.
        if (moduleId != null && courseId != null) {
            // An active module opens the practice screen, otherwise the module state screen; both
            // receive an empty product name.
            if (modelViewType.isActive) {
                val bundle =
                        CytaNoNewBundle(
                                courseId,
                                moduleId,
                                sectionId,
                                sectionName,
                                "",
                                moduleViewModel.selvoLiaLiveData.isPremium,
                                entityType
                        )
                CytaNoActivity.start(requireContext(), bundle)
            } else {
                ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Practice",
                        moduleId,
                        courseId,
                        "from_module_list",
                        sectionName,
                        sectionId,
                        ""
                )
            }
        }

        // Premium taps are tracked whether or not a screen opened; courseId is read with !! again
        // here.
        if (moduleViewModel.selvoLiaLiveData.isPremium) {
            val builder = AnalyticsEventBuilder3()
            builder.eventName = "SelectCourseEntity"
            val premiumCourseId = moduleViewModel.selvoLiaLiveData.courseId!!
            builder.eventLabel =
                    "SelectCourseEntity~$premiumCourseId~practice~notDemo~${moduleViewModel.selvoLiaLiveData.moduleId}"

            Analytics.trackEvent(SelectScreenVisitEvent(builder), context)
        }
    }

    /**
     * Example: (false, true) hides the list and shows the no-data view with its subtitle and
     * show-all button. (true, anything) shows the list and hides the no-data view.
     */
    private fun updateEmptyState(shouldShowList: Boolean, shouldShowAttemptData: Boolean) {
        binding.sectionRecycler.visibility = if (shouldShowList) View.VISIBLE else View.GONE
        binding.noData.root.visibility = if (shouldShowList) View.GONE else View.VISIBLE
        binding.noData.tvSubtitle.visibility = (if (shouldShowAttemptData) View.VISIBLE else View.GONE)
        binding.noData.showAllBtn.visibility = if (shouldShowAttemptData) View.VISIBLE else View.GONE
    }

    /**
     * Runs each time updateModuleList does. It resets the filter label, sets the filter button's
     * visibility from the adapter's current list and defers the expand or shrink.
     */
    private fun updateSectionButton(shouldShow: Boolean) {
    binding.sectionBtn.visibility = if (shouldShow) View.VISIBLE else View.GONE
    binding.filterBtn.text = getString(R.string.filter)
        if (this::adapter.isInitialized) {
            // Before the first list there is no adapter, so only the section button and the label
            // change.
            binding.filterBtn.visibility = if (adapter.currentList.isEmpty()) View.GONE else View.VISIBLE
            // post runs the resize on a later main-thread turn, after the current visibility
            // changes are handled.
            binding.sectionBtn.post {
                refreshFilterButton(shouldShow)
            }
        }
    }
    /**
     * Extends the button to show its label when there are several sections, or shrinks it to the
     * icon otherwise, then requests a redraw both at once and through the message queue.
     */
    private fun refreshFilterButton(shouldShow: Boolean){

        if(shouldShow)
            binding.filterBtn.extend()
        else
            binding.filterBtn.shrink()
        binding.filterBtn.invalidate()
        binding.filterBtn.postInvalidate()
    }


}
