/*
 * Shows a course's overview list and a card for resuming the learner's next activity, and opens
 * the matching screen when a module is tapped. Creating the view triggers init, which reads the
 * arguments, gets two activity-scoped view models, sets up the RecyclerView, observes their
 * LiveData, then requests the course details and the next activity. Course-detail results fill the
 * adapter, and next-activity data fills the resume card, whose button passes a
 * SelvoLiaModuleBundle to viewModel.onModuleClicked. Changes to viewModel.clickTag are routed in
 * onClickTagChanged, which launches a screen using the ids in viewModel.selvoLiaLiveData. For
 * premium courses, each routed tag is then tracked as an analytics event that includes the
 * moduleType string set by the branch.
 */
package app.course.about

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
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.TestQuestionsActivity
import selvolia.SelvoLiaViewModel
import app.payment.AnalyticsEvent
import app.common.setSafeClickListener
import modules.ModuleTypes
import databinding.FragmentAboutCourseBinding
import course.videoselect.CourseItemDecoration

/**
 * Reads the argument keys product_id, is_skill_course, course_name and is_premium, so the Bundle
 * given to newInstance should carry them.
 */
class AboutCourseFragment : BaseFragment() {

    /**
     * Inflated in onCreateView, which returns only its root; the list itself is looked up with
     * findViewById in initRV.
     */
    private lateinit var viewDataBinding: FragmentAboutCourseBinding

    /**
     * Taken from the product_id argument; when it is null or empty, no course data or next
     * activity is requested.
     */
    private var courseId: String? = null
    /**
     * Only forwarded to CourseVideoActivity in the video-type branches of onClickTagChanged.
     */
    private var isSkillCourse: Boolean = false

    /**
     * Scoped to the host activity, so its LiveData and selvoLiaLiveData outlive this fragment's
     * view and are shared with the activity's other users of it.
     */
    private lateinit var viewModel: AboutTheCourseViewModel
    private lateinit var selvoLiaViewModel: SelvoLiaViewModel

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: AboutCourseAdapter

    /**
     * Overwritten by each matched branch of onClickTagChanged just before analytics runs, and
     * placed in eventDetails straight after "notDemo", e.g. "notDemoquiz".
     */
    var moduleType: String = ""

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which readArguments and the getters below
         * read later.
         */
        fun newInstance(bundle: Bundle) = AboutCourseFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent is not attached here because the fragment manager adds the returned root
        // itself.
        viewDataBinding = FragmentAboutCourseBinding.inflate(inflater, container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup waits until the view exists, because initRV calls requireView and the observers
        // need viewLifecycleOwner.
        init()
    }

    /**
     * Order matters: courseId must be read before loadCourseData, and the view models and adapter
     * must be assigned before the observers can deliver a result, or the lateinit access throws.
     */
    private fun init() {
        readArguments()
        initViewModel()
        initRV()
        initViewModelObservers()
        loadCourseData()
    }

    private fun initRV() {
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the context, the parent fragment manager and a fixed label string.
        adapter = context?.let { AboutCourseAdapter(it, parentFragmentManager, "About the Course") }!!
        requireView().findViewById<RecyclerView>(R.id.about_the_course_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.about_the_course_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.about_the_course_rv).addItemDecoration(CourseItemDecoration())
    }

    private fun initViewModel() {
        // Both providers read from the activity's ViewModelStore, so repeated view creation reuses
        // the same instances.
        viewModel = ViewModelProvider(requireActivity()).get(AboutTheCourseViewModel::class.java)
        selvoLiaViewModel = ViewModelProviders.of(requireActivity()).get(SelvoLiaViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // Bound to viewLifecycleOwner so each observer is removed with the view and is not stacked
        // when the view is created again.
        viewModel.courseDetailsResult.observe(viewLifecycleOwner) { onResultChanged(it) }
        viewModel.clickTag.observe(viewLifecycleOwner) { onClickTagChanged(it) }
        selvoLiaViewModel.nextActivityData.observe(viewLifecycleOwner) { onNextActivityChanged(it) }
    }

    private fun readArguments() {
        courseId = arguments?.getString("product_id")
        // getBoolean already defaults to false; the elvis covers the case where arguments itself
        // is null.
        isSkillCourse = arguments?.getBoolean("is_skill_course", false) ?: false
    }

    private fun loadCourseData() {
        // isNullOrEmpty rejects both null and "", so the non-null assertions below cannot fail.
        if (!courseId.isNullOrEmpty()) {
            viewModel.getCourseDetails(courseId!!, "")
            viewModel.getNextActivity(courseId!!)
        } else {
            // A missing id goes to the same handler as a failed request, with null in place of an
            // Error result.
            handleError(null)
        }
    }

    /**
     * For an active module, starts CytaNoActivity with the section taken from
     * viewModel.selvoLiaLiveData; otherwise starts ModuleStateHandlingActivity labelled
     * "Practice". Its one caller passes viewModel.selvoLiaLiveData itself.
     */
    private fun onCytaNoModuleClicked(moduleClickBundle: SelvoLiaModuleBundle) {
        val courseId = moduleClickBundle.courseId
        val moduleId = moduleClickBundle.moduleId

        // Without both ids, nothing is launched.
        if (courseId == null || moduleId == null)
            return

        if (moduleClickBundle.isActive) {
            val sectionId = viewModel.selvoLiaLiveData.sectionId
            val sectionName = viewModel.selvoLiaLiveData.sectionName
            val courseName = getCourseName()
            val coursePremiumInfo = getCoursePremiumInfo()

            CytaNoActivity.start(
                requireContext(),
                CytaNoNewBundle(
                    courseId,
                    moduleId,
                    sectionId,
                    sectionName,
                    courseName,
                    true,
                    courseId,
                    coursePremiumInfo
                )
            )
        } else {
            // The "from_module_list" origin string matches the other branches that launch from the
            // module list.
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Practice",
                moduleId, courseId, "from_module_list",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                getCourseName()
            )
        }
    }

    /**
     * When arguments exist, course_name must be present, or the non-null assertion throws; with no
     * arguments it returns "".
     */
    private fun getCourseName(): String {
        return if (arguments != null) arguments?.getString("course_name")!! else ""
    }

    /**
     * False when is_premium is absent or there are no arguments; this also decides whether
     * onClickTagChanged sends analytics.
     */
    private fun getCoursePremiumInfo(): Boolean {
        return arguments?.getBoolean("is_premium") ?: false
    }

    /**
     * Builds the payload for SelectScreenClickEvent. At its one call site, itemId receives the
     * module name and itemTitle the module id.
     */
    private fun getSelectScreenClickEventAttributes(
        courseId: String, courseName: String, itemTapped: String, itemId: String, itemTitle: String
    ): AnalyticsEvent = AnalyticsEvent().apply {
        this.eventCategory = "SelectCourseInternal"
        this.eventAction = "SelectCourseInternal~" + courseId
        this.eventLabel = itemId
        this.eventValue = itemTapped
        // Example: itemTapped "SelectCourseEntity", courseId "c1", moduleType "quiz", itemTitle
        // "m7" give "SelectCourseEntity~c1~notDemoquiz~m7".
        this.eventDetails = "$itemTapped~$courseId~notDemo$moduleType~$itemTitle"
    }

    private fun onResultChanged(result: RequestResult<Any>?) {
        this.handleResult(result)
    }

    private fun onNextActivityChanged(result: CurrentActivityData) {
        this.onGetNextActivityData(result)
    }

    /**
     * A null emission is ignored; otherwise the result type picks loading, list submission or
     * error handling.
     */
    private fun handleResult(result: RequestResult<Any>?) {
        result?.let {
            when (it) {
                is RequestResult.Loading -> this.onGetCourseDetailsLoading()
                is RequestResult.Success -> this.submitCourseList(it)
                is RequestResult.Error -> this.handleError(it)
            }
        }
    }

    /**
     * The cast is unchecked: data must be an ArrayList or null, and the element type is not
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun submitCourseList(result: RequestResult.Success<Any>) {
        val productOverviewList: ArrayList<ProductOverviewData?>? =
            result.data as ArrayList<ProductOverviewData?>?
        adapter.submitList(productOverviewList)
    }

    /**
     * Fills and shows the resume card only when currentActivity exists with a non-empty moduleId;
     * otherwise the card is left as it was.
     */
    private fun onGetNextActivityData(data: CurrentActivityData) {
        data.data?.currentActivity?.let {
            if (!it.moduleId.isNullOrEmpty()) {
                // The bundle is captured by the click listener below, so it holds everything the
                // later click needs.
                val bundle = SelvoLiaModuleBundle()
                bundle.courseName = getCourseName()
                bundle.moduleId = it.moduleId
                bundle.moduleName = it.moduleName
                bundle.isPremium = true
                bundle.isActive = true
                data.data?.currentActivity?.let { currentActivity ->
                    currentActivity.sectionId?.let { sectionId -> bundle.sectionId = sectionId }
                    currentActivity.sectionName?.let { sectionName ->
                        bundle.sectionName = sectionName
                    }
                }
                val sectionName = it.sectionName
                val moduleView =
                    requireView().findViewById<View>(R.id.about_the_course_continue_where_you_left_module)
                // An empty or null section name leaves the label at its layout visibility;
                // otherwise the label reads the truncated name followed by " | ".
                if (!sectionName.isNullOrEmpty()) {
                    moduleView.findViewById<TextView>(R.id.section_name)
                        .let { sectionNameTextView ->
                            sectionNameTextView.text = "${
                                truncateSectionName(
                                    it.sectionName
                                )
                            } | "
                            sectionNameTextView.visibility = View.VISIBLE
                        }
                }

                // When isNextModule is null, the button keeps its layout text.
                it.isNextModule?.let { isNextModule ->
                    moduleView.findViewById<TextView>(R.id.resume_cta)
                        .let { sectionNameTextView ->
                            if (isNextModule) {
                                sectionNameTextView.text = "Start"
                            } else {
                                sectionNameTextView.text = "Resume"
                            }
                        }
                }

                it.moduleName?.let { moduleName ->
                    moduleView.findViewById<TextView>(R.id.module_name_tv).apply {
                        text = moduleName
                    }
                }
                it.sectionId?.let { sectionId -> bundle.sectionId = sectionId }
                it.sectionName?.let { sectionName -> bundle.sectionName = sectionName }
                // The fragment's own course id is the default; the Quiz branch may replace it with
                // the next course's id.
                bundle.courseId = courseId

                bundle.isPremium = true
                bundle.isActive = true
                moduleView.visibility = View.VISIBLE
                val imageView = moduleView.findViewById<ImageView>(R.id.entity_logo)
                // module_details is resolved through a different R class than the other ids in
                // this card.
                val textView =
                    moduleView.findViewById<TextView>(com.dornerio.tbapp.rbiofficeatt.R.id.module_details)
                // equals on a nullable String is null-safe; an unmatched or null type leaves the
                // icon, the details text and bundle.clickTag unchanged.
                if (it.moduleType.equals("Quiz")) {
                    // When the quiz points to a next course with an id, the bundle targets that
                    // course, e.g. courseId "c2" with secondCourseId "c1", and takes its name if
                    // one is present.
                    it.nextCourse?.let { secondCourseId ->
                        secondCourseId.id?.let { testCourseId ->
                            bundle.courseId = testCourseId
                            secondCourseId.name?.let { nextCourseName -> bundle.courseName = nextCourseName }
                            bundle.secondCourseId = courseId!!
                        }
                    }
                    imageView.setImageResource(R.drawable.ic_quiz_outline)
                    textView.text = "${it.totalQuestions} Qs"
                    bundle.clickTag = ModuleTypes.quizKey()

                } else if (it.moduleType.equals("Notes")) {
                    imageView.setImageResource(R.drawable.ic_notes_outline)
                    bundle.clickTag = ModuleTypes.notesKey()
                } else if (it.moduleType.equals("Test")) {
                    imageView.setImageResource(R.drawable.ic_test_outline)
                    textView.text = "${it.totalQuestions} Qs"
                    bundle.clickTag = ModuleTypes.testVideoKey()
                } else if (it.moduleType.equals("Practice")) {
                    imageView.setImageResource(R.drawable.ic_practice_outline)
                    textView.text = "${it.totalQuestions} Qs"
                    bundle.clickTag = ModuleTypes.practiceKey()
                } else if (it.moduleType.equals("Video")) {
                    imageView.setImageResource(R.drawable.ic_video_outline)
                    // The duration is formatted with ModuleTypes.durationText from the fragment's
                    // resources.
                    textView.text = ModuleTypes.durationText(resources, it.duration).toString()
                    bundle.clickTag = ModuleTypes.videoKey()
                } else if (it.moduleType.equals("Live Class")) {
                    imageView.setImageResource(R.drawable.ic_video_outline)
                    textView.text = ModuleTypes.durationText(resources, it.duration).toString()
                    bundle.clickTag = ModuleTypes.liveClassKey()
                } else if (it.moduleType.equals("Doubt Class")) {
                    imageView.setImageResource(R.drawable.ic_video_outline)
                    textView.text = ModuleTypes.durationText(resources, it.duration).toString()
                    bundle.clickTag = ModuleTypes.doubtClassKey()
                } else if (it.moduleType.equals("Lesson")) {
                    imageView.setImageResource(R.drawable.ic_lesson_item)
                    // Counts are truncated to Int, and null counts become 0, e.g. 3.0 of 10.0
                    // gives "3/10 Activities".
                    textView.text =
                        "${it.modulesComplete?.toInt() ?: 0}/${it.totalModules?.toInt() ?: 0} Activities"
                    bundle.clickTag = ModuleTypes.lessonKey()
                }

                // The bundle is handed to viewModel.onModuleClicked; this fragment launches
                // screens only from its clickTag observer.
                moduleView.findViewById<View>(R.id.resume_cta).setSafeClickListener {
                    viewModel.onModuleClicked(bundle)
                }
            }
        }
    }

    /**
     * Names under 23 characters are returned unchanged; longer ones keep their first 19 characters
     * plus "...", e.g. a 30-character name becomes 22 characters. Null gives "".
     */
    private fun truncateSectionName(sectionName: String?): String {
        sectionName?.let {
            return if (it.length < 23) {
                it
            } else {
                it.subSequence(0, 19).toString() + "..."
            }
        } ?: run {
            return ""
        }
    }

    private fun onGetCourseDetailsLoading() {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleError(error: RequestResult.Error<Any>?) {
    }

    /**
     * The tag is compared with the ModuleTypes keys in order, and the first match sets moduleType
     * and launches a screen. An unmatched tag launches nothing, but the analytics step at the end
     * still runs. Most branches assert that the ids in selvoLiaLiveData are non-null.
     */
    private fun onClickTagChanged(clickTag: String?) {
        if (clickTag == ModuleTypes.selectLiveClassKey()) {
            moduleType = "selectLiveClass"
            // Unlike the other video-type branches, this one passes shouldShow = false.
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                viewModel.selvoLiaLiveData.courseId!!,
                viewModel.selvoLiaLiveData.moduleId!!,
                shouldShow = false,
                instanceFrom = "from_module_list",
                productName = viewModel.selvoLiaLiveData.courseName,
                sectionId = viewModel.selvoLiaLiveData.sectionId,
                courseName = viewModel.selvoLiaLiveData.courseName,
                sectionName = viewModel.selvoLiaLiveData.sectionName,
                isSkillCourse = isSkillCourse
            )
        } else if (clickTag == ModuleTypes.liveClassKey()) {
            // Live class, doubt class and plain video differ only in the moduleType they record.
            moduleType = "liveClass"
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                viewModel.selvoLiaLiveData.courseId!!,
                viewModel.selvoLiaLiveData.moduleId!!,
                shouldShow = true,
                instanceFrom = "from_module_list",
                productName = viewModel.selvoLiaLiveData.courseName,
                sectionId = viewModel.selvoLiaLiveData.sectionId,
                courseName = viewModel.selvoLiaLiveData.courseName,
                sectionName = viewModel.selvoLiaLiveData.sectionName,
                isSkillCourse = isSkillCourse
            )
        } else if (clickTag == ModuleTypes.doubtClassKey()) {
            moduleType = "doubtClass"
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                viewModel.selvoLiaLiveData.courseId!!,
                viewModel.selvoLiaLiveData.moduleId!!,
                shouldShow = true,
                instanceFrom = "from_module_list",
                productName = viewModel.selvoLiaLiveData.courseName,
                sectionId = viewModel.selvoLiaLiveData.sectionId,
                courseName = viewModel.selvoLiaLiveData.courseName,
                sectionName = viewModel.selvoLiaLiveData.sectionName,
                isSkillCourse = isSkillCourse
            )
        } else if (clickTag == ModuleTypes.videoKey()) {
            moduleType = "videoClass"
            CourseVideoActivity.startCourseVideo(
                requireContext(),
                viewModel.selvoLiaLiveData.courseId!!,
                viewModel.selvoLiaLiveData.moduleId!!,
                shouldShow = true,
                instanceFrom = "from_module_list",
                productName = viewModel.selvoLiaLiveData.courseName,
                sectionId = viewModel.selvoLiaLiveData.sectionId,
                courseName = viewModel.selvoLiaLiveData.courseName,
                sectionName = viewModel.selvoLiaLiveData.sectionName,
                isSkillCourse = isSkillCourse
            )
        } else if (clickTag == ModuleTypes.notesKey()) {
            moduleType = "notes"
            val moduleId = viewModel.selvoLiaLiveData.moduleId!!
            val courseId = viewModel.selvoLiaLiveData.courseId!!
            // An active notes module opens the notes screen directly; an inactive one goes to
            // ModuleStateHandlingActivity labelled "Notes".
            if (viewModel.selvoLiaLiveData.isActive) {
                IxbeVexNotesActivity.start(
                    requireContext(),
                    moduleId,
                    viewModel.selvoLiaLiveData.moduleName!!,
                    getCourseName(),
                    isRetaining = true,
                    showDownloadIcon = true,
                    classProgress = null,
                    sectionId = viewModel.selvoLiaLiveData.sectionId,
                    isDemo = false,
                    courseId = courseId,
                    sectionName = viewModel.selvoLiaLiveData.sectionName,
                    instanceFrom = "from_module_list"
                )
            } else {
                ModuleStateHandlingActivity.start(
                    requireContext(), "Notes", moduleId, courseId,
                    "from_module_list",
                    viewModel.selvoLiaLiveData.sectionName,
                    viewModel.selvoLiaLiveData.sectionId,
                    viewModel.selvoLiaLiveData.courseName!!
                )
            }
        } else if (clickTag == ModuleTypes.testKey()) {
            moduleType = "test"
            // This branch labels the screen "Quiz" and reports "from_video_activity" as its
            // origin.
            ModuleStateHandlingActivity.start(
                requireContext(), "Quiz", viewModel.selvoLiaLiveData.moduleId!!,
                viewModel.selvoLiaLiveData.courseId!!,
                "from_video_activity",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                viewModel.selvoLiaLiveData.courseName!!
            )
        } else if (clickTag == ModuleTypes.testVideoKey()) {
            moduleType = "test"
            val moduleId = viewModel.selvoLiaLiveData.moduleId!!
            val courseId = viewModel.selvoLiaLiveData.courseId!!
            // Builds an explicit intent: test_id carries the module id, and test_activity_exam and
            // course_id both carry the course id.
            Intent(context, TestQuestionsActivity::class.java).apply {
                putExtra("test_id", viewModel.selvoLiaLiveData.moduleId!!)
                putExtra(
                    "test_activity_exam",
                    viewModel.selvoLiaLiveData.courseId!!
                )
                putExtra("from", "Live Courses Notes")
                putExtra("course_name", viewModel.selvoLiaLiveData.courseName!!)
                putExtra("course_id", viewModel.selvoLiaLiveData.courseId!!)
                putExtra("should_show_next_activity", true)
                putExtra("section_id", viewModel.selvoLiaLiveData.sectionId)
                putExtra(
                    "section_name",
                    viewModel.selvoLiaLiveData.sectionName
                )
                // The premium flag comes from this fragment's arguments, not from
                // selvoLiaLiveData.
                putExtra("is_from_premium_course", getCoursePremiumInfo())
                putExtra("is_demo", false)
            }.also { context?.startActivity(it) }
        } else if (clickTag == ModuleTypes.testModuleKey()) {
            moduleType = "test"
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Test",
                viewModel.selvoLiaLiveData.moduleId!!,
                viewModel.selvoLiaLiveData.courseId!!,
                "from_module_list",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                viewModel.selvoLiaLiveData.courseName!!
            )
        } else if (clickTag == ModuleTypes.quizModuleKey()) {
            moduleType = "quiz"

            // This branch passes secondCourseId as the course, which the resume card sets for
            // quizzes that point to a next course.
            ModuleStateHandlingActivity.start(
                requireContext(), "Quiz", viewModel.selvoLiaLiveData.moduleId!!,
                viewModel.selvoLiaLiveData.secondCourseId,
                "from_module_list",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                viewModel.selvoLiaLiveData.courseName!!
            )
        } else if (clickTag == ModuleTypes.quizKey()) {
            moduleType = "quiz"
            // Passes the context and ids through as they are, without the non-null assertions used
            // in the other branches.
            DailyQuizAttemptActivity.start(
                context, viewModel.selvoLiaLiveData.courseId,
                viewModel.selvoLiaLiveData.moduleId,
                "Quiz Analysis",
                false,
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                viewModel.selvoLiaLiveData.courseName!!,
                viewModel.selvoLiaLiveData.secondCourseId,
                getCoursePremiumInfo(), false
            )
        } else if (clickTag == ModuleTypes.quizModuleAltKey()) {
            moduleType = "quiz"
            ModuleStateHandlingActivity.start(
                requireContext(), "Quiz", viewModel.selvoLiaLiveData.moduleId!!,
                viewModel.selvoLiaLiveData.secondCourseId, "from_module_list",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId, viewModel.selvoLiaLiveData.courseName!!
            )
        } else if (clickTag == ModuleTypes.practiceKey()) {
            moduleType = "practice"
            // Delegates to onCytaNoModuleClicked, which chooses between the practice screen and
            // the state-handling screen.
            onCytaNoModuleClicked(viewModel.selvoLiaLiveData)
        } else if (clickTag == ModuleTypes.practiceVideoKey()) {
            // Records the key itself rather than a readable label.
            moduleType = ModuleTypes.practiceVideoKey()
            ModuleStateHandlingActivity.start(
                requireContext(),
                "Practice", viewModel.selvoLiaLiveData.moduleId!!,
                viewModel.selvoLiaLiveData.courseId!!,
                "from_video_activity",
                viewModel.selvoLiaLiveData.sectionName,
                viewModel.selvoLiaLiveData.sectionId,
                viewModel.selvoLiaLiveData.courseName!!
            )
        }
        // Runs after whichever branch matched, and only for premium courses; courseId was
        // non-empty for the loads, so its assertion holds whenever arguments supplied it.
        if (getCoursePremiumInfo())
            Analytics.track(
                SelectScreenClickEvent(
                    getSelectScreenClickEventAttributes(
                        courseId!!,
                        getCourseName(),
                        "SelectCourseEntity",
                        "${viewModel.selvoLiaLiveData.moduleName}",
                        "${viewModel.selvoLiaLiveData.moduleId}"
                    )
                ),
                context
            )
    }


}
