/*
 * Shows a course's schedule split by subject: a horizontal subject filter row on top, a vertical
 * list of sections below, and a "continue where you left" card for the next module.
 * onActivityCreated runs init, which creates three activity-scoped view models, registers the
 * LiveData observers, wires the retry buttons and attaches the section adapter. onResume then
 * requests the schedule for the current subject. Results come back through observers that render
 * filters and sections, toggle the loading and error containers, and fill the continue card. The
 * card's button sends its module bundle to openModule, which either shows the EMI access sheet or
 * opens the screen for that module type. Course id, name and flags are read from the arguments
 * bundle that the two companion factories build.
 */
package app.subjectwise

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.R.id as ViewIds
import com.dornerio.tbapp.rbiofficeatt.R.id as ModuleViewIds
import com.dornerio.tbapp.ui.R.id as UiViewIds
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListActivity
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModelFactory
import com.dornerio.tbapp.android.selvoLia.subjectFilter.SubjectFilterBundle
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.base.BaseFragment
import app.viewmodel.EmiAccessViewModel
import selvolia.SelvoLiaViewModel
import app.viewmodel2.ViewModelFactory
import app.common.ViewUtils
import app.common.setOnDebouncedClickListener
import app.payment.AnalyticsEvent
import app.payment.AnalyticsEventBuilder3
import app.ui.messages.FunctionObserver
import emiaccess.EmiAccessBottomSheet
import app.state.TaskState
import modules.ModuleTypes

class SubjectwiseFragment : BaseFragment() {

    /**
     * Analytics label for the module type last opened. openModule sets it in most branches before
     * getSelectScreenClickEventAttributes reads it. Branches that do not set it, such as
     * COURSE_PRACTICE_RESULT, leave the previous value, which starts as "".
     */
    private var screenTag: String = ""
    /**
     * Stays null until init runs. isAdapterInitialised and renderSections treat null as "nothing
     * rendered yet".
     */
    private var scheduleAdapter: SubjectwiseScheduleAdapter? = null
    /**
     * Subject currently chosen in the filter row. Null means all subjects: onResume reloads with
     * null, and selectCourseAttributes reports "All Subjects". It is set by onFilterSelected and
     * selectSubject.
     */
    private var selectedSubjectId: String? = null
    /**
     * A single instance is kept so renderSections can remove exactly this listener before adding
     * it again.
     */
    private val subjectwiseTouchListener = SubjectwiseTouchListener()
    val product: Product? = null
    /**
     * Set by the section-click observer. While it is non-null, the next renderSections skips
     * notifyDataSetChanged, and renderSections then resets it to null.
     */
    var sectionIndex: Int? = null
    /**
     * Subject ids in the order they were submitted to the filter row, used to find a scroll
     * position. submitFilters appends to it and nothing clears it, so indexOf returns the position
     * of an id's first appearance, or -1 when the id is absent.
     */
    private val subjectIds = mutableListOf<String>()
    /**
     * Last non-empty filter list from a filtered schedule. It is used only to map
     * selectedSubjectId to a subject name for analytics.
     */
    var filters: List<SubjectFilterItemViewType> = mutableListOf()
    /**
     * Created on the first submitFilters call, which also attaches it to the top RecyclerView.
     */
    private lateinit var subjectListAdapter: SubjectListAdapter
    /**
     * Activity-scoped, so every fragment of the same activity gets this instance. It drives the
     * schedule, filter and task-state LiveData.
     */
    lateinit var viewModel: SelvoLiaScheduleViewModel
    private lateinit var selvoLiaViewModel: SelvoLiaViewModel
    private lateinit var emiAccessSharedViewModel: EmiAccessViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_subjectwise, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init reads view and viewLifecycleOwner, and both exist by this callback.
        init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example when returning from a module, and keeps whatever
        // subject filter is active.
        loadSchedule(selectedSubjectId)
    }

    /**
     * Only triggers the request. The schedule arrives later through the selvoLiaScheduleItems or
     * taskState observers, not as a return value.
     */
    private fun loadSchedule(subjectId: String?) {
        viewModel.getSelvoLiaSchedule(
            courseId,
            subjectId,
            isSelvoLia()
        )
    }

    /**
     * True unless the "is_purchased_course" key is present and either false or paired with an
     * unenrolled course. newInstance never sets the key, so it yields true.
     * newPurchasedInstance(isSelvoLia = true, isUnenrolledCourse = true) yields false.
     */
    private fun isSelvoLia(): Boolean {
        return !(arguments?.containsKey("is_purchased_course") == true && (!arguments!!.getBoolean(
            "is_purchased_course"
        ) || isUnenrolledCourse()))
    }

    /**
     * Returns 0 when the key is absent, which is always the case for fragments built by
     * newInstance.
     */
    private fun getProductCost(): Int {
        return if (arguments != null && arguments!!.containsKey("product_cost")) {
            arguments!!.getInt("product_cost")
        } else {
            0
        }
    }

    /**
     * Order matters: the view models must exist before observers are registered and before the
     * adapter is constructed with the schedule view model. view!! relies on init running only
     * after onCreateView has returned a view.
     */
    private fun init() {
        initViewModel()
        initViewModelObservers()
        initViews()
        scheduleAdapter = SubjectwiseScheduleAdapter(viewModel, isSelvoLia())
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_bottom_rv).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_bottom_rv).adapter = scheduleAdapter
    }

    /**
     * Initiate ViewModel
     */
    private fun initViewModel() {
        // ViewModelProviders.of(requireActivity()) scopes the instance to the activity, so the
        // factory runs only when no instance exists yet.
        viewModel = ViewModelProviders.of(
            requireActivity(),
            SelvoLiaScheduleViewModelFactory(resources)
        ).get(SelvoLiaScheduleViewModel::class.java)
        selvoLiaViewModel =
            ViewModelProviders.of(requireActivity()).get(SelvoLiaViewModel::class.java)
        // Activity scope lets openModule store the pending module bundle in selvoLiaLiveData on
        // this same instance before it shows the EMI bottom sheet.
        emiAccessSharedViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactory(EmiAccessViewModel::class) {
                EmiAccessViewModel(
                    resources
                )
            }
        )[EmiAccessViewModel::class.java]
    }

    /**
     * Initialise LiveData observers.
     */
    private fun initViewModelObservers() {
        // Observers are bound to viewLifecycleOwner, so they stop delivering when the fragment's
        // view is destroyed.
        viewModel.selvoLiaScheduleItems.observe(viewLifecycleOwner) { onScheduleLoaded(it) }
        viewModel.selvoLiaScheduleFilteredItems.observe(viewLifecycleOwner) { onFilteredScheduleLoaded(it) }
        // On a section click: record the index so the next render skips a full refresh, build a
        // ModuleListBundle from viewModel.sectionBundle, open ModuleListActivity, then track the
        // click. The !! on productId, sectionId, isSelfPacedCourse and sectionName means any of
        // them being null throws before anything opens.
        viewModel.onSectionClicked.observe(viewLifecycleOwner, FunctionObserver {
            sectionIndex = it
            val cNext = ModuleListBundle(
                    productName = courseName,
                    courseId = viewModel.sectionBundle.productId!!,
                    sectionId = viewModel.sectionBundle.sectionId!!,
                    isSelfPacedCourse = viewModel.sectionBundle.isSelfPacedCourse!!,
                    isPurchased = isSelvoLia(),
                    cost = getProductCost(),
                    product = product,
                    sectionName = viewModel.sectionBundle.sectionName!!,
                    isCourseUnenrolled = isUnenrolledCourse(),
                    isSkillCourse = getIsSkillCourse()
            )

            ModuleListActivity.start(requireActivity(), cNext, viewModel.sectionBundle, getCoursePremiumInfo())

            // "SelectCourseEntity" becomes the event's objectType and the prefix of its objectID.
            val selectCourseEvent = selectCourseAttributes(
                viewModel.sectionBundle.productId!!,
                viewModel.sectionBundle.productName!!,
                "SelectCourseEntity",
                viewModel.sectionBundle.sectionName!!
            )
            Analytics.trackEvent(
                SelectScreenClickEvent(selectCourseEvent),
                context
            )
        })
        viewModel.onFilterClicked.observe(viewLifecycleOwner) { onFilterSelected(it) }
        // Drives the loading, loaded and failure views through onTaskStateChanged.
        viewModel.taskState.observe(viewLifecycleOwner) { onTaskStateChanged(it) }
        // Delivers the module to resume, which fills the continue card.
        selvoLiaViewModel.nextActivityData.observe(viewLifecycleOwner) { onNextActivityLoaded(it) }
    }

    /**
     * Initialise views.
     */
    private fun initViews() {
        initNetworkContainer()
    }

    /**
     * Both state containers hold a TextView with the same retry id. Each lookup is therefore
     * scoped to its container first, so each button gets its own handler. The safe calls skip a
     * container that is missing from the layout.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)
            ?.findViewById<TextView>(ViewIds.retry)?.setOnClickListener { retryFromNoNetwork(it) }
        view?.findViewById<View>(UiViewIds.empty_state_error_container)
            ?.findViewById<TextView>(ViewIds.retry)?.setOnClickListener { retryFromError(it) }
    }

    /**
     * Builds the section-click event. With no selected subject the filter name is "All Subjects".
     * Otherwise the loop keeps the last filter whose subjectId matches, or "" if none match.
     * Example: selectedSubjectId "s2" with filters [s1 Math, s2 Physics], productId "p1" and
     * section "Algebra" gives screenDetails "SelectCourseInternal~p1~Physics~Algebra~notDemo" and
     * objectID "SelectCourseEntity~p1".
     */
    private fun selectCourseAttributes(productId: String, productName: String, entityName: String, sectionName: String): AnalyticsEvent {
        var courseSelectedFilterName = ""

        when {
            selectedSubjectId.isNullOrEmpty() -> {
                courseSelectedFilterName = "All Subjects"
            }
            else -> {
                for(filter in filters) {
                    if(filter.subjectId == selectedSubjectId)
                        courseSelectedFilterName = filter.subjectName
                }
            }
        }
        val attr = AnalyticsEvent()
        attr.screen = "SelectCourseInternal"
        attr.screenDetails = "SelectCourseInternal~${productId}~${courseSelectedFilterName}~${viewModel.sectionBundle.sectionName}~notDemo"
        attr.objectName = sectionName
        attr.objectType = entityName
        attr.objectID = "${entityName}~${productId}"

        return attr
    }

    /**
     * A full schedule first decides whether the filter row is shown, then renders the sections.
     */
    private fun onScheduleLoaded(schedule: SelvoLiaScheduleItemViewType) {
        updateFilterVisibility(schedule)
        renderSections(schedule)
    }

    /**
     * A null schedule or an empty filterList shows the empty state and leaves the section list
     * unchanged. Otherwise the filters are stored for analytics lookups, and the sections are
     * rendered.
     */
    private fun onFilteredScheduleLoaded(schedule: SelvoLiaScheduleItemViewType?) {
        if (schedule?.filterList.isNullOrEmpty()) {
            showEmptyState()
        } else {
            filters = schedule!!.filterList
            renderSections(schedule)
        }
    }

    /**
     * The filter row is filled only when the schedule reports filters. Otherwise the row is hidden
     * and its adapter is left as it was.
     */
    private fun updateFilterVisibility(schedule: SelvoLiaScheduleItemViewType) {
        if (schedule.isFilterPresent) {
            submitFilters(schedule.filterList)
            view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv).visibility = View.GONE
        }
    }

    /**
     * The scroll target is computed from subjectIds before this call appends the new ids. On the
     * first call the list is still empty, so the index is -1. Ids are appended after submitList,
     * so each call adds the full list again.
     */
    private fun submitFilters(filterItems: List<SubjectFilterItemViewType>) {
        if (!::subjectListAdapter.isInitialized) {
            subjectListAdapter = SubjectListAdapter(viewModel)
            view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv).adapter = subjectListAdapter
        }

        //fix scroll position for selected filter
        val currentposition = subjectIds.indexOf(selectedSubjectId)
        view?.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv)?.layoutManager?.scrollToPosition(currentposition)

        subjectListAdapter.submitList(filterItems)

        for (item in filterItems) {
            subjectIds.add(item.subjectId)
        }
    }

    /**
     * After a section click (sectionIndex non-null) the full notifyDataSetChanged is skipped, and
     * only submitList runs. toList() hands the adapter its own copy, so later changes to
     * schedule.sectionList do not alter the list it holds.
     */
    private fun renderSections(schedule: SelvoLiaScheduleItemViewType) {
        if(sectionIndex == null) {
            scheduleAdapter?.notifyDataSetChanged()
        }
        // Each render keeps a single SubjectwiseTouchListener on the top list.
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv)
            .removeOnItemTouchListener(subjectwiseTouchListener)
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv)
            .addOnItemTouchListener(subjectwiseTouchListener)
        scheduleAdapter?.submitList(schedule.sectionList.toList())
        // Resetting here means only the first render after a section click skips the full refresh.
        sectionIndex = null
    }

    /**
     * The selection is stored first, so a later onResume and the analytics use it. The filtered
     * schedule then arrives through selvoLiaScheduleFilteredItems. getNewfilters supplies the list
     * that is resubmitted to the filter row. bundle.courseId!! throws if the bundle carries no
     * course id.
     */
    private fun onFilterSelected(bundle: SubjectFilterBundle) {
        val filterId = bundle.filterId
        selectedSubjectId = filterId
        viewModel.getFilteredSchedule(bundle.courseId!!, bundle.filterId)
        submitFilters(viewModel.getNewfilters(bundle.filterId))
    }

    /**
     * Loading, network-error and server-error views appear only while the section adapter exists
     * and is empty. A refresh over sections that are already shown keeps them visible. "loaded"
     * always shows the list and hides every state view. A null or unknown status does nothing.
     */
    private fun onTaskStateChanged(taskState: TaskState?) {
        when (taskState?.status) {
            "loading" -> {
                if(isAdapterInitialised()) showLoading()
            }
            "loaded" -> {
                showViews()
                hideLoading()
            }
            "network_failed_state" -> {
                if(isAdapterInitialised()) onNetworkError()
            }
            "request_failed_state" -> {
                if(isAdapterInitialised()) onServerError(taskState?.message)
            }
            else -> {}
        }
    }

    // True only while the schedule adapter exists but holds no items.
    private fun isAdapterInitialised(): Boolean {
        return scheduleAdapter != null && scheduleAdapter?.itemCount == 0
    }

    /**
     * Forwards the next-activity data to onGetNextActivityData.
     */
    private fun onNextActivityLoaded(activityData: CurrentActivityData) {
        onGetNextActivityData(activityData)
    }


    /**
     * Fills the continue card only when data, currentActivity and a non-empty moduleId are all
     * present. Otherwise the card keeps its current state. Each call builds a fresh
     * SelvoLiaModuleBundle and sets the section label, CTA text, module name, icon and details. It
     * then binds the CTA click to openModule with that bundle.
     */
    private fun onGetNextActivityData(activityData: CurrentActivityData) {
        activityData.data?.also { data ->
            data.currentActivity?.also { activity ->
                if (!activity.moduleId.isNullOrEmpty()) {
                    val moduleBundle = SelvoLiaModuleBundle()
                    moduleBundle.courseName = courseName
                    moduleBundle.moduleId = activity.moduleId
                    moduleBundle.moduleName = activity.moduleName
                    moduleBundle.isPremium = true
                    moduleBundle.isActive = true
                    if (!activity.sectionName.isNullOrEmpty()) {
                        val sectionNameView = view!!
                            .findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                            .findViewById<TextView>(ViewIds.section_name)
                        // Example: "Algebra" becomes "Algebra | ". A 23-character or longer name
                        // is cut first, as truncateSectionName describes.
                        sectionNameView.text = truncateSectionName(activity.sectionName) + " | "
                        sectionNameView.visibility = View.VISIBLE
                    }
                    // A null isNextModule leaves the CTA text unchanged. true shows "Start" and
                    // false shows "Resume".
                    activity.isNextModule?.let { isNextModule ->
                        val resumeCta = view!!
                            .findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                            .findViewById<TextView>(ViewIds.resume_cta)
                        if (isNextModule) {
                            resumeCta.text = "Start"
                        } else {
                            resumeCta.text = "Resume"
                        }
                    }
                    activity.moduleName?.let { moduleName ->
                        view!!.findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                            .findViewById<TextView>(ViewIds.module_name_tv).text = moduleName
                    }
                    // Null sectionId or sectionName leaves the bundle's own default for that
                    // field.
                    activity.sectionId?.let { sectionId ->
                        moduleBundle.sectionId = sectionId
                    }
                    activity.sectionName?.let { sectionName ->
                        moduleBundle.sectionName = sectionName
                    }
                    // Defaults to the fragment's course id. The Quiz branch below may replace it.
                    moduleBundle.courseId = courseId
                    moduleBundle.isPremium = true
                    moduleBundle.isActive = true
                    view!!.findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module).visibility =
                        View.VISIBLE
                    view!!.findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module_shadow).visibility =
                        View.VISIBLE
                    val entityLogo = view!!
                        .findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                        .findViewById<ImageView>(ViewIds.entity_logo)
                    val moduleDetails = view!!
                        .findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                        .findViewById<TextView>(ModuleViewIds.module_details)
                    // The type is matched with String equals, so a null or unlisted moduleType
                    // matches no branch. In that case the icon, details text and clickTag keep
                    // their previous or default values, and openModule then matches no tag. The
                    // Notes branch sets no details text, so any earlier text stays.
                    if (activity.moduleType.equals("Quiz")) {
                        // For a Quiz with a next course id, the bundle's courseId becomes that id
                        // and the fragment's course id moves to secondCourseId. QUIZ_ANALYSIS
                        // later passes both ids to DailyQuizAttemptActivity.
                        activity.nextCourse?.let { nextCourse ->
                            nextCourse.id?.let { id ->
                                moduleBundle.courseId = id
                                moduleBundle.secondCourseId = this@SubjectwiseFragment.courseId
                            }
                        }
                        entityLogo.setImageResource(R.drawable.ic_quiz_outline)
                        moduleDetails.text = "${activity.totalQuestions} Qs"
                        moduleBundle.clickTag = ModuleTypes.QUIZ_ANALYSIS
                    } else if (activity.moduleType.equals("Notes")) {
                        entityLogo.setImageResource(R.drawable.ic_notes_outline)
                        moduleBundle.clickTag = ModuleTypes.NOTES
                    } else if (activity.moduleType.equals("Test")) {
                        entityLogo.setImageResource(R.drawable.ic_test_outline)
                        moduleDetails.text = "${activity.totalQuestions} Qs"
                        moduleBundle.clickTag = ModuleTypes.QUIZ_TEST
                    } else if (activity.moduleType.equals("Practice")) {
                        entityLogo.setImageResource(R.drawable.ic_practice_outline)
                        moduleDetails.text = "${activity.totalQuestions} Qs"
                        moduleBundle.clickTag = ModuleTypes.COURSE_PRACTICE_MODULE
                    } else if (activity.moduleType.equals("Video")) {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        moduleDetails.text =
                            ModuleTypes.formatDuration(resources, activity.duration).toString()
                        moduleBundle.clickTag = ModuleTypes.VIDEO
                    } else if (activity.moduleType.equals("Live Class")) {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        moduleDetails.text =
                            ModuleTypes.formatDuration(resources, activity.duration).toString()
                        moduleBundle.clickTag = ModuleTypes.LECTURE_VIDEO
                    } else if (activity.moduleType.equals("Doubt Class")) {
                        entityLogo.setImageResource(R.drawable.ic_video_outline)
                        moduleDetails.text =
                            ModuleTypes.formatDuration(resources, activity.duration).toString()
                        moduleBundle.clickTag = ModuleTypes.DOUBT_ASK
                    } else if (activity.moduleType.equals("Lesson")) {
                        entityLogo.setImageResource(R.drawable.ic_lesson_item)

                        // Example: modulesComplete 3 and totalModules 10 give "3/10 Activities". A
                        // null count shows as 0.
                        moduleDetails.text =
                            "${activity.modulesComplete?.toInt() ?: 0}/${activity.totalModules?.toInt() ?: 0} Activities"
                        moduleBundle.clickTag = ModuleTypes.LESSONS
                    }

                    // The same resume_cta view is looked up again as a plain View. A click opens
                    // the bundle built in this call.
                    val resumeCta = view!!
                        .findViewById<View>(ViewIds.subjectwise_continue_where_you_left_module)
                        .findViewById<View>(ViewIds.resume_cta)
                    resumeCta.setOnDebouncedClickListener { openModule(moduleBundle) }
                }
            }
        }
    }

    /**
     * Either shows the EMI access sheet or dispatches on clickTag to the matching screen. In both
     * cases it then records a click event for premium courses. moduleId, sectionName and sectionId
     * fall back to "" when null.
     */
    private fun openModule(bundle: SelvoLiaModuleBundle) {
        val moduleId = bundle.moduleId ?: ""

        val sectionName = bundle.sectionName ?: ""

        val sectionID = bundle.sectionId ?: ""

        bundle.moduleName

        // Shows the EMI access sheet instead of opening the module.
        if (selvoLiaViewModel.hasInstallments() &&
            (selvoLiaViewModel.isInstallmentDue() || selvoLiaViewModel.isInstallmentOverdue()) &&
            !emiAccessSharedViewModel.hasEmiAccess()
        ) {
            // The sheet receives the installment details and the premium flag. The module the user
            // tapped is kept in emiAccessSharedViewModel.selvoLiaLiveData. The sheet is added to
            // childFragmentManager under the tag "AccessEMI".
            val reminderBundle = Bundle()
            reminderBundle.putParcelable("installmentDetails", selvoLiaViewModel.getInstallmentDetails())
            reminderBundle.putBoolean("isPremiumCourse", getCoursePremiumInfo())
            emiAccessSharedViewModel.selvoLiaLiveData = bundle
            val emiAccessBottomSheet = EmiAccessBottomSheet.newInstance(reminderBundle)
            emiAccessBottomSheet.show(childFragmentManager, "AccessEMI")
        } else {
            // Tags with no branch here open nothing. The analytics below still run for them.
            when (bundle.clickTag) {
                ModuleTypes.LIVE -> {
                    screenTag = "selectLiveClass"
                    openCourseVideo(bundle, sectionName, sectionID)
                }
                ModuleTypes.LECTURE_VIDEO -> {
                    screenTag = "liveClass"
                    openCourseVideo(bundle, sectionName, sectionID)
                }
                ModuleTypes.DOUBT_ASK -> {
                    screenTag = "doubtClass"
                    openCourseVideo(bundle, sectionName, sectionID)
                }
                ModuleTypes.VIDEO -> {
                    screenTag = "videoClass"
                    openCourseVideo(bundle, sectionName, sectionID)
                }
                ModuleTypes.NOTES -> {
                    screenTag = "notes"
                    // The continue card always sets isActive to true, so from the card Notes opens
                    // IxbeVexNotesActivity, not the state-handling screen.
                    if (bundle.isActive) {
                        IxbeVexNotesActivity.start(
                            requireContext(),
                            moduleId,
                            bundle.moduleName!!,
                            courseName,
                            true,
                            true,
                            null,
                            sectionID,
                            false,
                            bundle.courseId,
                            sectionName,
                            "from_module_list"
                        )
                    } else {
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            "Notes",
                            moduleId,
                            bundle.courseId!!,
                            "from_module_list",
                            sectionName,
                            sectionID,
                            bundle.courseName
                        )
                    }
                }
                ModuleTypes.QUIZ_RESULT -> {
                    screenTag = "test"
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Quiz",
                        bundle.moduleId!!,
                        bundle.courseId!!,
                        "from_video_activity",
                        sectionName,
                        sectionID,
                        bundle.courseName!!
                    )
                }
                ModuleTypes.QUIZ_TEST -> {
                    screenTag = "test"
                    // Builds an explicit intent for TestQuestionsActivity. The course id and name
                    // come from the fragment arguments, not from the bundle. Because of context?,
                    // nothing starts if the fragment is detached.
                    val testAttemptActivityIntent =
                        Intent(context, TestQuestionsActivity::class.java)
                    testAttemptActivityIntent.putExtra("test_id", moduleId)
                    testAttemptActivityIntent.putExtra(
                        "test_activity_exam",
                        courseId
                    )
                    testAttemptActivityIntent.putExtra(
                        "from",
                        "Live Courses Notes"
                    )
                    testAttemptActivityIntent.putExtra(
                        "course_name",
                        courseName
                    )
                    testAttemptActivityIntent.putExtra(
                        "course_id",
                        courseId
                    )
                    testAttemptActivityIntent.putExtra(
                        "should_show_next_activity",
                        true
                    )
                    testAttemptActivityIntent.putExtra(
                        "section_id",
                        sectionID
                    )
                    testAttemptActivityIntent.putExtra(
                        "section_name",
                        sectionName
                    )
                    testAttemptActivityIntent.putExtra(
                        "is_from_premium_course",
                        getCoursePremiumInfo()
                    )
                    testAttemptActivityIntent.putExtra(
                        "is_demo",
                        false
                    )
                    context?.startActivity(testAttemptActivityIntent)
                }
                ModuleTypes.TEST_RESULT -> {
                    screenTag = "test"
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Test",
                        bundle.moduleId!!,
                        bundle.courseId!!,
                        "from_module_list",
                        sectionName,
                        sectionID,
                        bundle.courseName
                    )
                }
                ModuleTypes.QUIZ_ATTEMPT -> {
                    screenTag = "quiz"
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Quiz",
                        bundle.moduleId!!,
                        bundle.secondCourseId!!,
                        "from_module_list",
                        sectionName,
                        sectionID,
                        bundle.courseName!!
                    )
                }
                // secondCourseId is set only when the Quiz branch found a next course, so
                // otherwise DailyQuizAttemptActivity receives null there.
                ModuleTypes.QUIZ_ANALYSIS -> {
                    screenTag = "quiz"
                    DailyQuizAttemptActivity.start(
                        context,
                        bundle.courseId,
                        bundle.moduleId,
                        "Quiz Analysis",
                        false,
                        sectionName,
                        sectionID,
                        bundle.courseName!!,
                        bundle.secondCourseId,
                        getCoursePremiumInfo(),
                        java.lang.Boolean.FALSE,
                        "from_module_list"
                    )
                }
                ModuleTypes.DAILY_QUIZ -> {
                    screenTag = "quiz"
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Quiz",
                        bundle.moduleId!!,
                        bundle.secondCourseId!!,
                        "from_module_list",
                        sectionName,
                        sectionID,
                        bundle.courseName!!
                    )
                }

                // Practice modules go through onCytaNoModuleClicked, which also records its own
                // visit event before the click event below.
                ModuleTypes.COURSE_PRACTICE_MODULE -> {
                    screenTag = "practice"
                    onCytaNoModuleClicked(bundle)
                }
                ModuleTypes.COURSE_PRACTICE_RESULT -> {
                    ModuleStateHandlingActivity.start(
                        requireContext(),
                        "Practice",
                        bundle.moduleId!!,
                        bundle.courseId!!,
                        "from_video_activity",
                        sectionName,
                        sectionID,
                        bundle.courseName!!
                    )
                }
                // Uses the fragment's course id even if a Quiz branch changed the bundle's
                // courseId.
                ModuleTypes.LESSONS -> {
                    screenTag = "lesson"
                    LessonsExploreActivity.startCourseLesson(
                        requireContext(),
                        courseId,
                        bundle.moduleId,
                        getIsSkillCourse()
                    )
                }
            }
        }
        // Runs after either the sheet or the module screen was opened. The event's objectID uses
        // the screenTag just set by the branch above.
        if (getCoursePremiumInfo()) {
            val selectScreenClickEventAttributes = getSelectScreenClickEventAttributes(
                courseId,
                courseName, "SelectCourseEntity", bundle.moduleName.toString(), bundle.moduleId.toString()
            )
            Analytics.trackEvent(
                SelectScreenClickEvent(selectScreenClickEventAttributes),
                context
            )
        }
    }

    /**
     * Both !! fields are always set by the continue card: courseId unconditionally, and moduleId
     * only after it was checked to be non-empty.
     */
    private fun openCourseVideo(
        bundle: SelvoLiaModuleBundle,
        sectionName: String, sectionId : String
    ) {
        CourseVideoActivity.startCourseVideo(
            requireContext(),
            bundle.courseId!!,
            bundle.moduleId!!,
            true,
            "from_module_list",
            "",
            sectionId,
            bundle.courseName,
            sectionName,
            isSkillCourse = getIsSkillCourse()
        )
    }

    /**
     * Returns "" when there are no arguments. When arguments exist, a missing or null "course_id"
     * throws at the !!.
     */
    private val courseId: String
        get() = if (arguments != null) {
            arguments!!.getString("course_id")!!
        } else {
            ""
        }

    /**
     * Same rule as courseId: a missing or null "course_name" throws when arguments exist.
     */
    private val courseName: String
        get() = if (arguments != null) {
            arguments!!.getString("course_name")!!
        } else {
            ""
        }

    /**
     * Bundle.getBoolean returns false when the key is absent.
     */
    private fun getCoursePremiumInfo(): Boolean {
        return if (arguments != null) {
            arguments!!.getBoolean("premium_course")
        } else {
            false
        }
    }

    private fun getIsSkillCourse(): Boolean {
        return arguments?.getBoolean("is_skill_course", false) ?: false
    }

    /**
     * False when the key is absent, as it is for newInstance. Otherwise it returns the stored
     * flag.
     */
    private fun isUnenrolledCourse(): Boolean {
        return if (arguments == null || !arguments!!.containsKey("unenrolled_course")) {
            false
        } else {
            arguments!!.getBoolean("unenrolled_course")
        }
    }

    /**
     * Names shorter than 23 characters are returned whole. Longer ones keep their first 13
     * characters plus "...". Example: "Quantitative Aptitude Basics" (28 chars) becomes
     * "Quantitative ...". A 22-character name therefore shows longer than a truncated one.
     */
    private fun truncateSectionName(sectionName: String?): String {
        return if (sectionName != null) {
            if (sectionName.length < 23) {
                sectionName.toString()
            } else {
                sectionName.subSequence(0, 13).toString() + "..."
            }
        } else {
            ""
        }
    }

    /**
     * Shows loading_items with only the no-network container visible, then shows a toast and hides
     * the section list. That container's retry button calls retryFromNoNetwork.
     */
    private fun onNetworkError() {
        view!!.findViewById<View>(ViewIds.loading_items).visibility = View.VISIBLE

        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE

        ViewUtils.animateView(view?.findViewById<View>(UiViewIds.empty_state_no_network_container))
        Common.showToast(requireContext(), getString(R.string.network_not_found))
        hideViews()
    }

    /**
     * Same layout as onNetworkError, but with the error container. The toast shows the TaskState
     * message as given.
     */
    private fun onServerError(msg: String?) {
        view!!.findViewById<View>(ViewIds.loading_items).visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateView(view?.findViewById<View>(UiViewIds.empty_state_error_container))

        Common.showToast(requireContext(), msg)
        hideViews()
    }

    /**
     * An active module opens CytaNoActivity with the fragment's course id and name. An inactive
     * one opens the state-handling screen. For premium courses it then records a visit event.
     * Called from openModule, so a premium practice tap records both this visit event and
     * openModule's click event.
     */
    private fun onCytaNoModuleClicked(bundle: SelvoLiaModuleBundle) {
        val moduleId = bundle.moduleId ?: ""

        val sectionName = bundle.sectionName ?: ""

        val sectionID = bundle.sectionId ?: ""

        bundle.moduleName

        if (bundle.isActive) {
            val cytaNoBundle = CytaNoNewBundle(
                classId = courseId,
                moduleId = moduleId,
                sectionId = sectionID,
                sectionName = sectionName,
                courseName = courseName
            )

            CytaNoActivity.start(requireContext(), cytaNoBundle)
        } else {
            ModuleStateHandlingActivity.start(
                requireContext(), "Practice", moduleId, courseId,
                "from_module_list", sectionName, sectionID, courseName
            )
        }

        if (getCoursePremiumInfo()) {
            val cytaNoExtraData = AnalyticsEventBuilder3()
            cytaNoExtraData.screen = "SelectCourseEntity"
            cytaNoExtraData.screenDetails =
                "SelectCourseEntity~$courseId~practice~notDemo~${bundle.moduleId}"
            Analytics.trackEvent(
                SelectScreenVisitEvent(cytaNoExtraData),
                context
            )
        }
    }

    /**
     * Only the section list is hidden. The filter row keeps its visibility.
     */
    private fun hideViews() {
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_bottom_rv).visibility = View.GONE
    }

    private fun showViews() {
        view!!.findViewById<RecyclerView>(ViewIds.subjectwise_bottom_rv).visibility = View.VISIBLE
    }

    /**
     * Hides every state view. Called together with showViews when a load finishes.
     */
    private fun hideLoading() {
        view!!.findViewById<View>(ViewIds.loading_items).visibility = View.GONE
        view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * The spinner replaces both error containers. The section list's own visibility is left
     * unchanged.
     */
    private fun showLoading() {
        view!!.findViewById<View>(ViewIds.loading_items).visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Reuses the error container for an empty filtered result, without a toast, and hides the
     * section list.
     */
    private fun showEmptyState() {
        view!!.findViewById<View>(ViewIds.loading_items).visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE

        ViewUtils.animateView(view?.findViewById<View>(UiViewIds.empty_state_error_container))
        hideViews()
    }

    private fun retryFromNoNetwork(view: View) {
        retry()
    }

    private fun retryFromError(view: View) {
        retry()
    }

    /**
     * Setting taskState directly makes the observer show the spinner immediately, if the list is
     * empty. The reload then uses the subject id "-1", whatever selectedSubjectId is.
     */
    private fun retry() {
        viewModel.taskState.value = TaskState("loading")
        loadSchedule("-1")
    }

    /**
     * objectID has no separator between "notDemo" and screenTag. Example: course "c1", screenTag
     * "notes" and module "m9" give "SelectCourseEntity~c1~notDemonotes~m9".
     */
    private fun getSelectScreenClickEventAttributes(
        courseId: String,
        courseName: String,
        entityName: String,
        moduleName: String,
        moduleId: String
    ): AnalyticsEvent {
        val analyticsEventBuilder = AnalyticsEvent()
        analyticsEventBuilder.screen = "SelectCourseInternal"
        analyticsEventBuilder.screenDetails = "SelectCourseInternal~$courseId"
        analyticsEventBuilder.objectName = moduleName
        analyticsEventBuilder.objectType = entityName
        analyticsEventBuilder.objectID = "$entityName~$courseId~notDemo" + screenTag + "~" + moduleId
        return analyticsEventBuilder

    }


    /**
     * Lets a caller choose a subject from outside. It does nothing before init has created the
     * view model. It mirrors onFilterSelected but uses the fragment's course id. It scrolls a
     * second time after submitFilters, when the new ids are already in subjectIds.
     */
    fun selectSubject(subjectId: String) {
        if (::viewModel.isInitialized) {
            selectedSubjectId = subjectId
            viewModel.getFilteredSchedule(courseId, subjectId)
            submitFilters(viewModel.getNewfilters(subjectId))

            //fix scroll position for selected filter
            val currentposition = subjectIds.indexOf(subjectId)
            view?.findViewById<RecyclerView>(ViewIds.subjectwise_top_rv)?.layoutManager?.scrollToPosition(currentposition)
        }
    }

    companion object {
        /**
         * Sets no "is_purchased_course", "product_cost" or "unenrolled_course" keys. So
         * isSelvoLia() is true, the product cost is 0 and the course counts as enrolled.
         */
        fun newInstance(
            courseId: String,
            courseName: String,
            premium: Boolean,
            isSkillCourse: Boolean
        ): SubjectwiseFragment {
            val fragment = SubjectwiseFragment()
            fragment.apply {
                arguments = Bundle().apply {
                    putString("course_id", courseId)
                    putString("course_name", courseName)
                    putBoolean("premium_course", premium)
                    putBoolean("is_skill_course", isSkillCourse)

                }
            }
            return fragment
        }

        /**
         * The isSelvoLia argument is stored under "is_purchased_course". A null courseId or
         * courseName is stored as null, and the courseId and courseName getters then throw.
         */
        fun newPurchasedInstance(
            courseId: String?,
            courseName: String?,
            premium: Boolean,
            isSelvoLia: Boolean,
            productCost: Int,
            isUnenrolledCourse: Boolean,
            isSkillCourse:Boolean = false
        ): SubjectwiseFragment {
            val fragment = SubjectwiseFragment()
            fragment.apply {
                arguments = Bundle().apply {
                    putString("course_id", courseId)
                    putString("course_name", courseName)
                    putBoolean("premium_course", premium)
                    putBoolean("is_purchased_course", isSelvoLia)
                    putInt("product_cost", productCost)
                    putBoolean("unenrolled_course", isUnenrolledCourse)
                    putBoolean("is_skill_course",isSkillCourse)
                }
            }
            return fragment
        }
    }
}
