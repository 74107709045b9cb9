/*
 * Shows one tab of course search results as a list of modules and reacts to what the user does
 * with that list. The tab name comes from a CourseSearchBundle in the fragment arguments and picks
 * which result LiveData of the activity-scoped CourseSearchViewModel is observed; successful
 * results are copied into moduleList and handed to a ModuleListAdapter. A row click reaches this
 * fragment as clickTag on PurchasedModuleListViewModel, whose selvoLiaLiveData then describes the
 * clicked module, and onModuleClicked opens a screen for that module type and posts search
 * analytics. Download events from the activity-scoped VideoDownloadViewModel become analytics
 * events or a download dialog. init must create the view models before the adapter, and the
 * adapter before the observers.
 */
package app.coursesearch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseModuleEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseSearchEvent
import com.dornerio.tbapp.analytics.analytics_events.VideoDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoDownloadedEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListAdapter
import com.dornerio.tbapp.android.modulelist.ModuleListViewModel
import com.dornerio.tbapp.android.modulelist.ModuleListViewModelFactory
import com.dornerio.tbapp.android.modulelist.PurchasedModuleListViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.search.CourseSearchBundle
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.models.viewType.VideoDownloadDialogParams
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ResourcesRepository
import com.dornerio.tbapp.test.TestQuestionsActivity
import app.common.ToastUtils
import databinding.CourseSearchSectionBinding
import de.greenrobot.event.EventBus
import modules.ModuleTypes
import app.video.VideoDownloadManager
import livedata.DataEvent
import analytics.SearchAnalyticsEvent
import app.payment.CourseSelectAttributes
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import app.viewmodel.SearchAnalyticsViewModel as SearchAnalyticsSharedViewModel

/**
 * Fragment showing one search tab's module list, built by newInstance and wired up again each time
 * its view is created.
 */
class CourseSearchSectionFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: CourseSearchSectionBinding
    /**
     * Comes from the activity store, so every tab of the search screen reads the same result
     * LiveData and the same hasMoreResults value.
     */
    private lateinit var courseSearchViewModel: CourseSearchViewModel
    /**
     * Holds clickTag, showComingSoonToast and selvoLiaLiveData, which onModuleClicked reads for
     * the clicked module's ids and names.
     */
    private lateinit var purchasedModuleListViewModel: PurchasedModuleListViewModel
    /**
     * Activity-scoped, so search analytics from every tab go to one instance.
     */
    private lateinit var searchAnalyticsSharedViewModel: SearchAnalyticsSharedViewModel

    /**
     * Read from the arguments on first use and kept after that. It is null when there are no
     * arguments or the stored bundle was null; then no result observer is registered and
     * postVideoDownloadEvent leaves out the product fields.
     */
    private val bundle: CourseSearchBundle? by lazy { arguments?.getParcelable("pageBundle") }

    /**
     * Fetched in initViewModels from the same owners CourseSearchFragment uses (the activity and
     * the parent fragment), so this fragment shares those exact instances, also when the system
     * re-creates it.
     */
    private lateinit var videoDownloadViewModel: VideoDownloadViewModel
    /**
     * Scoped to the parent fragment; here it is only used to raise showValneTroDialog, which this
     * fragment never observes itself.
     */
    private lateinit var moduleListViewModel: ModuleListViewModel
    /**
     * Created in initAdapter with the three view models, so it can be built only after
     * initViewModels.
     */
    private lateinit var adapter: ModuleListAdapter

    /**
     * Backing list for the adapter: handleModuleListResult empties and refills this one instance
     * on each result, and getModuleList returns it.
     */
    private val moduleList: MutableList<Any> = mutableListOf()

    companion object {
        // The bundle goes into the arguments, so it survives re-creation.
        fun newInstance(bundle: CourseSearchBundle?): CourseSearchSectionFragment {
            return CourseSearchSectionFragment().apply {
                arguments = Bundle().apply {
                    // A null bundle is stored as well, and then the bundle property reads back
                    // null.
                    putParcelable("pageBundle", bundle)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_course_search_section,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so observers bind to the new viewLifecycleOwner and go away
        // with the old view, while the adapter is reused.
        init()
    }

    private fun init() {
        // Order matters: the adapter constructor takes the view models, and the observers call
        // submitModuleList, which reads adapter.
        initViewModels()
        initAdapter()
        initViewModelObservers()
    }

    private fun initViewModels() {
        // The factory is only used if the activity does not hold a CourseSearchViewModel yet;
        // otherwise the existing instance comes back with its results.
        courseSearchViewModel =
            ViewModelProvider(
                requireActivity(),
                CourseSearchViewModelFactory(
                    TBApplication.getInstance(),
                    ResourcesRepository(resources)
                )
            )
                .get(CourseSearchViewModel::class.java)
        // Scoped to this fragment, so each tab keeps its own clicked-module state in
        // selvoLiaLiveData.
        purchasedModuleListViewModel =
            ViewModelProvider(
                this,
                ModuleListViewModelFactory(
                    TBApplication.getInstance(),
                    resources
                )
            ).get(PurchasedModuleListViewModel::class.java)
        // Uses the default factory, so SearchAnalyticsSharedViewModel must be constructible
        // without arguments, or with an Application.
        searchAnalyticsSharedViewModel =
            ViewModelProviders.of(requireActivity()).get(SearchAnalyticsSharedViewModel::class.java)
        videoDownloadViewModel = ViewModelProviders.of(
            requireActivity(), VideoDownloadViewModelFactory(
                TBApplication.getInstance()
            )
        ).get(VideoDownloadViewModel::class.java)
        // requireParentFragment throws IllegalStateException when this fragment is not hosted as a
        // child of another fragment.
        moduleListViewModel = ViewModelProviders.of(
            requireParentFragment()
        ).get(ModuleListViewModel::class.java)
    }

    private fun initAdapter() {
        // The adapter is created once per fragment instance. On a later onViewCreated, the new
        // RecyclerView gets that same adapter and its own setup.
        if (!::adapter.isInitialized) {
            adapter =
                ModuleListAdapter(
                    requireContext(),
                    purchasedModuleListViewModel,
                    videoDownloadViewModel,
                    this.courseSearchViewModel
                )
        }
        // Change animations are turned off so that rows rebound in place, as happens after each
        // notifyDataSetChanged, don't cross-fade. The cast assumes the default item animator,
        // which is a SimpleItemAnimator.
        binding.rvModules.adapter = adapter
        (binding.rvModules.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // A new vertical, non-reversed layout manager is set for each RecyclerView, because a
        // layout manager can belong to only one RecyclerView.
        binding.rvModules.setLayoutManager(
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        )
    }

    /**
     * Registers exactly one result observer picked by tab name, plus the click, toast and download
     * observers, which are registered on every tab.
     */
    private fun initViewModelObservers() {
        // A null bundle or null searchTab skips result observing entirely, so the list stays
        // empty, but the other observers below are still registered.
        val searchTab = bundle?.searchTab
        if (searchTab != null) {
            // Tab names are matched by exact, case-sensitive string equality; "video" would fall
            // through to the else branch.
            when (searchTab) {
                "Video" -> {
                    courseSearchViewModel.videoResults.observe(viewLifecycleOwner)
                    {
                        onVideoResult(it)
                    }
                }

                "Practice" -> {
                    courseSearchViewModel.practiceResults.observe(viewLifecycleOwner)
                    {
                        onPracticeResult(it)
                    }
                }

                "Lesson" -> {
                    courseSearchViewModel.lessonResults.observe(viewLifecycleOwner)
                    {
                        onLessonResult(it)
                    }
                }
                "Multilang Video" -> {
                    courseSearchViewModel.multilangVideoResults.observe(viewLifecycleOwner)
                    {
                        onMultilangVideoResult(it)
                    }
                }

                "Live Class" -> {
                    courseSearchViewModel.liveClassResults.observe(viewLifecycleOwner)
                    {
                        onLiveClassResult(it)
                    }
                }
                "Doubt Class" -> {
                    courseSearchViewModel.doubtClassResults.observe(viewLifecycleOwner)
                    {
                        onDoubtClassResult(it)
                    }
                }
                "Notes" -> {
                    courseSearchViewModel.notesResults.observe(viewLifecycleOwner)
                    {
                        onNotesResult(it)
                    }
                }
                "Test" -> {
                    courseSearchViewModel.testResults.observe(viewLifecycleOwner)
                    {
                        onTestResult(it)
                    }
                }
                "Quiz" -> {
                    courseSearchViewModel.quizResults.observe(viewLifecycleOwner)
                    {
                        onQuizResult(it)
                    }
                }

                // Any other tab observes the combined results, shown only on the "all results" tab
                else -> {
                    // Any unmatched tab observes allResults, and onSearchTabResult then decides
                    // whether to show them.
                    courseSearchViewModel.allResults.observe(viewLifecycleOwner)
                    {
                        onSearchTabResult(searchTab, it)
                    }
                }
            }
        }

        // Only a value of true shows the toast; false and null do nothing.
        purchasedModuleListViewModel.showComingSoonToast
            .observe(viewLifecycleOwner) { showComingSoonToast(it) }
        purchasedModuleListViewModel.clickTag.observe(viewLifecycleOwner) {
            onModuleTagClicked(
                it
            )
        }
        // The emitted value is ignored; any emission only makes CourseSearchViewModel recompute
        // download state.
        videoDownloadViewModel.refreshLiveData.observe(viewLifecycleOwner) {
            onModuleDownloadStateChanged(
                it
            )
        }
        // The download LiveData below each map to one analytics handler; only selectedItemLiveData
        // also posts a VideoDownloadedEvent.
        videoDownloadViewModel.selectedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadInitiated(
                it
            )
        }
        videoDownloadViewModel.pendingItemLiveData.observe(viewLifecycleOwner) {
            onDownloadPaused(
                it
            )
        }
        videoDownloadViewModel.startedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadStopped(
                it
            )
        }
        videoDownloadViewModel.completedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadCompleted(
                it
            )
        }
        videoDownloadViewModel.failedItemLiveData.observe(viewLifecycleOwner) {
            onDownloadFailed(
                it
            )
        }
        // Dialog requests arrive wrapped in a DataEvent and are unwrapped in
        // onDialogParamsReceived.
        videoDownloadViewModel.dialogEventLiveData.observe(viewLifecycleOwner) {
            onDialogParamsReceived(
                it
            )
        }
    }

    /**
     * Each per-tab handler here and below forwards unchanged to handleModuleListResult; they
     * differ only in which LiveData feeds them.
     */
    private fun onQuizResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onNotesResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onTestResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onLiveClassResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onDoubtClassResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onVideoResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onPracticeResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onLessonResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onMultilangVideoResult(
        requestResult: RequestResult<*>
    ) {
        handleModuleListResult(requestResult)
    }

    private fun onSearchTabResult(
        searchTab: String,
        requestResult: RequestResult<*>
    ) {
        // Compared against the localized string resource on each emission, so a tab whose name
        // differs from it, even only by case, ignores allResults and stays empty.
        if (searchTab == getString(R.string.all_results_search_tab_title)) {
            handleModuleListResult(requestResult)
        }
    }

    private fun showComingSoonToast(shouldShow: Boolean?) {
        // Shows the toast at most once per true emission.
        if (shouldShow == true) ToastUtils.show(context, getString(R.string.coming_soon))
    }

    private fun onModuleTagClicked(clickTag: String?) {
        // The String tag is passed on as Any?, and onModuleClicked compares it with equals against
        // the ModuleTypeKeys values.
        onModuleClicked(clickTag)
    }

    private fun onModuleDownloadStateChanged(
        it: Any?
    ) {
        // The argument is unused; the view model recomputes the download state itself.
        courseSearchViewModel.updateModuleDownloadState()
    }

    /**
     * Logs the start of a download and, when the module's id and name are both known, also a
     * VideoDownloadedEvent.
     */
    private fun onDownloadInitiated(
        item: ModuleItemViewType?
    ) {
        // The course name comes from selvoLiaLiveData, not from the item as in the other download
        // handlers. A null item still logs: the label becomes "Module Download Initiated - null",
        // since Kotlin string concatenation renders null as "null".
        Analytics.logEvent(
            CourseModuleEvent(
                "Specific Course Internal",
                purchasedModuleListViewModel.selvoLiaLiveData.courseName,
                "Module Download Initiated - " + item?.type,
                item?.selvoLiaModuleBundle?.moduleId,
                item?.selvoLiaModuleBundle?.moduleName
            ),
            context
        )

        // Both moduleId and moduleName must be non-null; if either is missing only the
        // CourseModuleEvent above is logged.
        item?.selvoLiaModuleBundle?.moduleId?.let { moduleId ->
            item.selvoLiaModuleBundle?.moduleName?.let { moduleName ->
                postVideoDownloadEvent(
                    moduleId,
                    moduleName,
                    item.target
                )
            }
        }
    }

    /**
     * Fired from pendingItemLiveData; logs only, and the same null handling applies to the label
     * and ids.
     */
    private fun onDownloadPaused(
        item: ModuleItemViewType?
    ) {
        // For an item of type "Video" the label reads "Module Download Paused - Video".
        Analytics.logEvent(
            CourseModuleEvent(
                "Specific Course Internal",
                item?.courseName,
                "Module Download Paused - " + item?.type,
                item?.selvoLiaModuleBundle?.moduleId,
                item?.selvoLiaModuleBundle?.moduleName
            ),
            context
        )
    }

    /**
     * Fired from startedItemLiveData; logs only.
     */
    private fun onDownloadStopped(
        item: ModuleItemViewType?
    ) {
        Analytics.logEvent(
            CourseModuleEvent(
                "Specific Course Internal",
                item?.courseName,
                "Module Download Stopped - " + item?.type,
                item?.selvoLiaModuleBundle?.moduleId,
                item?.selvoLiaModuleBundle?.moduleName
            ),
            context
        )
    }

    /**
     * The label has no "Module" prefix here: type "Video" gives "Download Complete - Video".
     */
    private fun onDownloadCompleted(
        item: ModuleItemViewType?
    ) {
        Analytics.logEvent(
            CourseModuleEvent(
                "Specific Course Internal",
                item?.courseName,
                "Download Complete - " + item?.type,
                item?.selvoLiaModuleBundle?.moduleId,
                item?.selvoLiaModuleBundle?.moduleName
            ),
            context
        )
    }

    /**
     * Fired from failedItemLiveData; logs only.
     */
    private fun onDownloadFailed(
        item: ModuleItemViewType?
    ) {
        Analytics.logEvent(
            CourseModuleEvent(
                "Specific Course Internal",
                item?.courseName,
                "Download Failed  - " + item?.type,
                item?.selvoLiaModuleBundle?.moduleId,
                item?.selvoLiaModuleBundle?.moduleName
            ),
            context
        )
    }

    /**
     * A null content skips the dialog, and content of any type other than
     * VideoDownloadDialogParams throws ClassCastException in the cast.
     */
    private fun onDialogParamsReceived(
        event: DataEvent<*>
    ) {
        (event.content as VideoDownloadDialogParams?)?.let {
            onVideoDownloadDialogParamsDataReceived(
                it
            )
        }
    }

    private fun submitModuleList(modules: Any?) {
        // The cast holds for moduleList because mutableListOf creates an ArrayList.
        adapter.submitList(modules as ArrayList<*>)
        // notifyDataSetChanged then rebinds every row whatever submitList did with the list it was
        // given.
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the shown modules with the ones from a Success result that carries data.
     */
    private fun handleModuleListResult(requestResult: RequestResult<*>) {
        // Cleared before the type check, so a non-Success result or a Success with null data still
        // empties moduleList but submits nothing to the adapter.
        moduleList.clear()
        if (requestResult is RequestResult.Success) {
            requestResult.data
                ?.let { response ->
                    moduleList.addAll((response as ModuleListViewType).moduleList)
                    submitModuleList(moduleList)
                }
        }
    }

    /**
     * Opens the module screen for an active module, or the state handling screen for an inactive
     * one. Nothing happens when moduleId or courseId is null.
     */
    private fun onCytaNoModuleClicked(moduleBundle: SelvoLiaModuleBundle) {
        val moduleId = moduleBundle.moduleId
        val courseId = moduleBundle.courseId
        if (moduleId != null && courseId != null) {
            if (moduleBundle.isActive) {
                val sectionId = purchasedModuleListViewModel.selvoLiaLiveData.sectionId
                val sectionName =
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionName
                val courseName = purchasedModuleListViewModel.selvoLiaLiveData.courseName
                // courseId fills both classId and courseId; the two trailing positional arguments,
                // false and "", follow the named ones in declaration order.
                val cytaNoNewBundle =
                    CytaNoNewBundle(
                        classId = courseId,
                        moduleId = moduleId,
                        sectionId = sectionId,
                        sectionName = sectionName,
                        courseName = courseName,
                        isModuleAvailable = true,
                        courseId = courseId,
                        false,
                        ""
                    )
                CytaNoActivity.start(requireContext(), cytaNoNewBundle)
            } else {
                // An inactive module goes to the state handling screen under the "Practice" type
                // with an empty string in the fifth position, where the test branches of
                // onModuleClicked pass null.
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Practice",
                    moduleId,
                    courseId,
                    "",
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                    purchasedModuleListViewModel.selvoLiaLiveData.courseName
                )
            }
        }
    }

    /**
     * Dispatches on the clicked module's type key, compared with equals. The module details are
     * read from purchasedModuleListViewModel's selvoLiaLiveData, so that must already
     * describe the clicked module when clickTag fires. Several branches use !!, so a null
     * moduleId, courseId, secondCourseId, moduleName or courseName throws NullPointerException
     * there. An unknown key opens nothing, but the analytics at the end still run.
     */
    private fun onModuleClicked(clickTag: Any?) {
        // The branches are exclusive, so only the first matching key opens a screen; null ids fall
        // back to "" here.
        if (clickTag == ModuleTypes.ModuleTypeKeys.video) {
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                purchasedModuleListViewModel.selvoLiaLiveData.courseId
                    ?: "",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId
                    ?: "",
                false,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.moduleName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                false,
                this.courseSearchViewModel.hasMoreResults
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.multilangVideo || clickTag == ModuleTypes.ModuleTypeKeys.liveClass
            || clickTag == ModuleTypes.ModuleTypeKeys.doubtClass
        ) {
            // The multilangVideo, liveClass and doubtClass keys share one call. It differs from
            // the video call by leaving the later parameters at their defaults and passing
            // hasMoreResults by the name isSkillCourse.
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                purchasedModuleListViewModel.selvoLiaLiveData.courseId
                    ?: "",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId
                    ?: "",
                false,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.moduleName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                isSkillCourse = this.courseSearchViewModel.hasMoreResults
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.test) {
            // Unlike courseTest, null ids fall back to "" instead of throwing.
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Test",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId
                        ?: "",
                purchasedModuleListViewModel.selvoLiaLiveData.courseId
                        ?: "",
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.testQuestions) {
            // Built by hand instead of through a start helper, so the extra keys here must match
            // what TestQuestionsActivity reads.
            val intent = Intent(context, TestQuestionsActivity::class.java)
            intent.putExtra("test_id", purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!)
            intent.putExtra("test_activity_exam", purchasedModuleListViewModel.selvoLiaLiveData.courseId!!)
            intent.putExtra("from", "Live Courses Notes")
            intent.putExtra("course_name", purchasedModuleListViewModel.selvoLiaLiveData.courseName)
            intent.putExtra("course_id", purchasedModuleListViewModel.selvoLiaLiveData.courseId!!)
            intent.putExtra("should_show_next_activity", true)
            intent.putExtra("section_id", purchasedModuleListViewModel.selvoLiaLiveData.sectionId)
            intent.putExtra("section_name", purchasedModuleListViewModel.selvoLiaLiveData.sectionName)
            intent.putExtra("instance_from", "")
            // The check comes after the !! reads above, so a null moduleId or courseId still
            // throws even with no context.
            if (context != null) {
                requireContext().startActivity(intent)
            }
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.quiz) {
            // The course argument is secondCourseId, not courseId, and it is passed through even
            // when null, while moduleId is forced with !!.
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Quiz",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!,
                purchasedModuleListViewModel.selvoLiaLiveData.secondCourseId,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.quizAnalysis) {
            // Takes the nullable context directly instead of requireContext, and also passes
            // secondCourseId.
            DailyQuizAttemptActivity.startQuizAttempt(
                context,
                purchasedModuleListViewModel.selvoLiaLiveData.courseId ?: "",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId ?: "",
                "Quiz Analysis",
                false,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName,
                purchasedModuleListViewModel.selvoLiaLiveData.secondCourseId,
                false,
                false,
                null
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.courseTest) {
            // Same screen as the test key, but null ids throw instead of falling back to "".
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Test",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!,
                purchasedModuleListViewModel.selvoLiaLiveData.courseId!!,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.courseQuiz) {
            // Both moduleId and secondCourseId are forced with !!.
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Quiz",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!,
                purchasedModuleListViewModel.selvoLiaLiveData.secondCourseId!!,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.practice) {
            // Same as courseTest but under the "Practice" type.
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Practice",
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!,
                purchasedModuleListViewModel.selvoLiaLiveData.courseId!!,
                null,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                purchasedModuleListViewModel.selvoLiaLiveData.courseName
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.cytaNo) {
            // The whole selvoLiaLiveData bundle is handed over, and the isActive check
            // happens inside.
            onCytaNoModuleClicked(purchasedModuleListViewModel.selvoLiaLiveData)
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.valneTro) {
            // Sets the value on the parent-scoped view model, so the dialog is up to whichever
            // observer of showValneTroDialog exists there. LiveData's value setter must run on the
            // main thread, as observer callbacks do.
            moduleListViewModel.showValneTroDialog.value = true
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.lesson) {
            // The ids are passed on as they are, even when null.
            LessonsExploreActivity.startCourseLesson(
                requireContext(),
                purchasedModuleListViewModel.selvoLiaLiveData.courseId,
                purchasedModuleListViewModel.selvoLiaLiveData.moduleId,
                this.courseSearchViewModel.hasMoreResults
            )
        } else if (clickTag == ModuleTypes.ModuleTypeKeys.notes) {
            // An active notes module opens the notes screen with !! on moduleId, moduleName and
            // courseName; an inactive one goes to the state handling screen with "" fallbacks.
            if (purchasedModuleListViewModel.selvoLiaLiveData.isActive) {
                IxbeVexNotesActivity.start(
                    requireContext(),
                    purchasedModuleListViewModel.selvoLiaLiveData.moduleId!!,
                    purchasedModuleListViewModel.selvoLiaLiveData.moduleName!!,
                    purchasedModuleListViewModel.selvoLiaLiveData.courseName!!,
                    true,
                    true,
                    null,
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                    false,
                    purchasedModuleListViewModel.selvoLiaLiveData.courseId ?: "",
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                    null
                )
            } else {
                ModuleStateHandlingActivity.start(
                    requireContext(), "Notes",
                    purchasedModuleListViewModel.selvoLiaLiveData.moduleId ?: "",
                    purchasedModuleListViewModel.selvoLiaLiveData.courseId ?: "",
                    null, purchasedModuleListViewModel.selvoLiaLiveData.sectionName,
                    purchasedModuleListViewModel.selvoLiaLiveData.sectionId,
                    purchasedModuleListViewModel.selvoLiaLiveData.courseName
                )
            }
        }
        // Runs after whichever branch ran, or after none, so every click is reported. Null module
        // fields become "", while searchId and itemPosition are passed on unchanged.
        val courseSelectAttributes = CourseSelectAttributes()
        courseSelectAttributes.setSearchId(purchasedModuleListViewModel.selvoLiaLiveData.searchId)
        courseSelectAttributes.setModuleId(purchasedModuleListViewModel.selvoLiaLiveData.moduleId ?: "")
        courseSelectAttributes.setModuleName(purchasedModuleListViewModel.selvoLiaLiveData.moduleName ?: "")
        courseSelectAttributes.setModuleType(purchasedModuleListViewModel.selvoLiaLiveData.moduleType ?: "")
        courseSelectAttributes.setItemPosition(purchasedModuleListViewModel.selvoLiaLiveData.itemPosition)
        // Posted on the default EventBus, so any subscriber registered there receives the
        // CourseSearchEvent, separately from the view model logging below.
        EventBus.getDefault().post(CourseSearchEvent(courseSelectAttributes))
        // The event name is taken from the attributes just filled, so it has to be read after the
        // setters above.
        val searchAnalyticsEvent = SearchAnalyticsEvent(
            courseSelectAttributes, courseSelectAttributes.getEventName()
        )
        searchAnalyticsSharedViewModel.logSearchEvent(searchAnalyticsEvent)
    }

    /**
     * The dialog goes into childFragmentManager, so it belongs to this fragment and not to the
     * activity.
     */
    private fun onVideoDownloadDialogParamsDataReceived(params: VideoDownloadDialogParams) {
        VideoDownloadManager.getInstance(requireContext()).getDownloadHelper()
            .showDownloadDialog(
                moduleId = params.moduleId,
                duration = params.duration,
                manifestUrl = params.manifestUrl,
                fragmentManager = childFragmentManager,
                item = params.moduleItemViewType,
                downloadList = params.downloadList
            )
    }

    /**
     * Builds and logs a VideoDownloadedEvent for one module. Type and product type are fixed
     * strings, and moduleName fills the click text, the entity name and the screen.
     */
    private fun postVideoDownloadEvent(moduleId: String, moduleName: String, target: String?) {
        val videoDownloadedEventAttributes = VideoDownloadedEventAttributes()
        // Product id and product name are both set from the bundle's courseId and are both left
        // unset when the bundle or its courseId is null.
        if (bundle?.courseId != null) videoDownloadedEventAttributes.setProductId(
                bundle!!.courseId
            )
        videoDownloadedEventAttributes.setType("Paid")
        videoDownloadedEventAttributes.setEntityId(moduleId)
        if (bundle?.courseId != null) {
            videoDownloadedEventAttributes.setProductName(
                bundle!!.courseId
            )
        }
        // For a module named "Intro" the screen is "Specific Select Course Internal - Intro".
        videoDownloadedEventAttributes.setScreen("Specific Select Course Internal - $moduleName")
        videoDownloadedEventAttributes.setProductType("SelectCourse")
        videoDownloadedEventAttributes.setTarget(target)
        videoDownloadedEventAttributes.setClickText(moduleName)
        videoDownloadedEventAttributes.setEntityName(moduleName)
        Analytics.logEvent(
            VideoDownloadedEvent(videoDownloadedEventAttributes),
            context
        )
    }

    /**
     * Returns the live backing list, not a copy: callers see each clear and refill, and changes
     * made through it bypass the adapter's notifications.
     */
    fun getModuleList(): MutableList<Any> {
        return moduleList
    }
}
