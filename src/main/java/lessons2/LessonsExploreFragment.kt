/*
 * Shows one lesson: the fragment asks its view model for the lesson, writes the name and builds a
 * fresh row list from each response, and turns the view model's click signal into a screen launch.
 * Data flows from loadLesson through lessonResponseLiveData into showLesson, which replaces the
 * adapter each time. Rows get lessonViewModel, and the fragment reacts to clickTag by opening the
 * module that selvoLiaLiveData holds at that moment. An activity-scoped shared view model can
 * trigger a reload, and its messages become toasts.
 */
package lessons2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.ViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.lesson.LessonCompletedItem
import com.dornerio.tbapp.models.course.lesson.LessonRatingItem
import com.dornerio.tbapp.models.course.lesson.LessonResponse
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.RequestResult
import unnamed.QuizItemViewHolder
import unnamed.VideoLessonViewHolder

/**
 * A lesson of a course or of a masterclass series: its name and its modules, as the lesson's rows
 * (quiz and video rows; another module by its title), whose taps go to the page's view model. A
 * notes module opens the notes screen of the lesson, a video, live or doubt class the class screen; any
 * other module opens the module's state screen, which starts it when it can. Arguments are
 * LessonsExploreActivity's extras (module_id is the lesson).
 */
class LessonsExploreFragment : BaseFragment() {

    /**
     * Arguments are read again on every access, so the bundle must be set before use; a missing
     * module_id becomes an empty lesson id.
     */
    private val lessonId get() = requireArguments().getString("module_id").orEmpty()
    private val courseId get() = requireArguments().getString("course_id")
    /**
     * parentId falls back to the course id, then to empty: course_id "c1" and no parent_id gives
     * "c1", and neither gives "".
     */
    private val parentId get() = requireArguments().getString("parent_id") ?: courseId.orEmpty()
    /**
     * With no parent_type the lesson is treated as a course's.
     */
    private val parentType get() = requireArguments().getString("parent_type") ?: "course"
    /** The page's view model, made from the fragment's resources on first use. */
    private val lessonViewModel by ViewModelLazy(LessonsExploreViewModel::class, ViewModelStoreProvider(FragmentProvider(this)), {
        // Created lazily, so it is first built when onViewCreated starts observing it.
        ViewModelFactory(LessonsExploreViewModel::class, ResourcesProvider(this))
    })
    /**
     * Scoped to the activity, so every fragment of the same activity shares its message and
     * refresh streams.
     */
    private val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(LessonsExploreSharedViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lessons_explore, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set here; the adapter arrives with the first usable response,
        // so the list stays empty while loading.
        view.findViewById<RecyclerView>(R.id.lesson_modules_rv).layoutManager = LinearLayoutManager(requireContext())
        sharedViewModel.messageLiveData.observe(viewLifecycleOwner) { ToastUtils.showToast(context, it) }
        // A refresh reruns the same request with the same arguments, and its answer comes back
        // through lessonResponseLiveData like the first one.
        sharedViewModel.refreshLiveData.observe(viewLifecycleOwner) { loadLesson() }
        lessonViewModel.lessonResponseLiveData.observe(viewLifecycleOwner) { showLesson(it) }
        // The emitted value is ignored: clickTag only signals, and the module to open is whatever
        // selvoLiaLiveData holds when the signal arrives.
        lessonViewModel.clickTag.observe(viewLifecycleOwner) { openModule(lessonViewModel.selvoLiaLiveData) }
        // Runs on each view creation, so a fragment that gets a new view requests the lesson
        // again.
        loadLesson()
    }

    private fun loadLesson() =
        lessonViewModel.getLessonDetailsForNonCourseEntities(lessonId, courseId, false, false, parentType, parentId)

    private fun showLesson(result: RequestResult<Any>) {
        // The spinner is shown only for Loading; every other result hides it before the checks
        // below can return.
        requireView().findViewById<ProgressBar>(R.id.lesson_progress).visibility = if (result is RequestResult.Loading<*>) View.VISIBLE else View.GONE
        val lesson = (result as? RequestResult.Success<*>)?.data as? LessonResponse
        // An Error result and a response whose success is false both end in the generic toast and
        // leave the previous name and rows on screen; a null success does not count as failure.
        if (result is RequestResult.Error<*> || lesson?.success == false) {
            ToastUtils.showToast(context, getString(R.string.something_went_wrong))
            return
        }
        // Loading, or a Success whose data is not a LessonResponse, stops here without touching
        // the screen.
        lesson ?: return
        requireView().findViewById<TextView>(R.id.lesson_name_tv).text = lesson.name
        // Null entries of the module list are dropped, and a null list gives an empty adapter.
        requireView().findViewById<RecyclerView>(R.id.lesson_modules_rv).adapter = ModulesAdapter(lesson.moduleList.orEmpty().filterNotNull())
    }

    private fun openModule(module: SelvoLiaModuleBundle) {
        // A module without an id opens nothing.
        val moduleId = module.moduleId ?: return
        // The getter re-reads the arguments on each access, so the value is copied into a local
        // for the non-null smart cast in the branches below.
        val courseId = courseId
        // Branches are tried in order, with exact, case-sensitive type names. A course id picks
        // the course variant; otherwise the variant that takes parentType and parentId is used.
        // For example, a "Live Class" with course_id set goes to startLessonVideo, and the same
        // module with no course id goes to startMasterclassVideo.
        when {
            module.moduleType == "Notes" && courseId != null -> IxbeVexNotesActivity.startLessonNotes(
                requireContext(), courseId, moduleId, lessonId, module.moduleName.orEmpty(), null, false
            )
            module.moduleType == "Notes" -> IxbeVexNotesActivity.startNonCourseNotes(
                requireContext(), moduleId, lessonId, parentType, parentId, module.moduleName.orEmpty()
            )
            module.moduleType in listOf("Video", "Live Class", "Doubt Class") && courseId != null ->
                CourseVideoActivity.startLessonVideo(requireContext(), courseId, moduleId, lessonId, module.courseName)
            module.moduleType in listOf("Video", "Live Class", "Doubt Class") ->
                CourseVideoActivity.startMasterclassVideo(requireContext(), moduleId, parentId, parentType, lessonId, null)
            else -> ModuleStateHandlingActivity.start(requireContext(), module.moduleType.orEmpty(), moduleId, parentId)
        }
    }

    /** Closes the course's selling sheet, if one is open (a coupon was removed or the course was bought). */
    fun dismissSellingDialog() = dismissSheets()

    /** Closes every sheet or dialog this screen opened. */
    fun dismissSheets() {
        // A fragment that is not added has no sheets of its own to close, so it returns before
        // touching childFragmentManager.
        if (!isAdded) return
        // Only dialogs in this fragment's child manager are closed, and dismissAllowingStateLoss
        // lets this run even after the state has been saved.
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    /** The lesson's rows, each shown by its holder; a module with no row of its own by its title. */
    private inner class ModulesAdapter(private val rows: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One VideoDownloadViewModel per activity, fetched whenever an adapter is built and handed
         * to every quiz and video holder.
         */
        private val videoViewModel = ViewModelProvider(requireActivity(), VideoDownloadViewModelFactory(requireActivity().application))[VideoDownloadViewModel::class.java]

        override fun getItemCount() = rows.size

        /**
         * View types are 1 quiz, 2 video lesson, 3 completed and 4 rating; 0 covers any other row,
         * which is drawn as a plain title.
         */
        override fun getItemViewType(position: Int) = when (rows[position]) {
            is QuizItemViewType -> 1
            is VideoLessonItemViewType -> 2
            is LessonCompletedItem -> 3
            is LessonRatingItem -> 4
            else -> 0
        }

        /**
         * The numbers must match getItemViewType, and any other type falls back to the simple
         * one-line row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            1 -> QuizItemViewHolder.create(requireContext(), layoutInflater, parent, childFragmentManager)
            2 -> VideoLessonViewHolder.create(requireContext(), layoutInflater, parent, childFragmentManager)
            3 -> LessonCompletedViewHolder.create(requireContext(), layoutInflater, parent)
            4 -> LessonRatingViewHolder.create(requireContext(), layoutInflater, parent, childFragmentManager)
            else -> object : RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            // The branch goes by holder type, so each cast below relies on getItemViewType and
            // onCreateViewHolder pairing each row with its holder.
            when (holder) {
                is QuizItemViewHolder -> holder.bind(lessonViewModel, row as QuizItemViewType, videoViewModel, viewLifecycleOwner)
                is VideoLessonViewHolder -> holder.bind(lessonViewModel, row as VideoLessonItemViewType, videoViewModel, viewLifecycleOwner)
                is LessonCompletedViewHolder -> holder.bind(row as LessonCompletedItem)
                is LessonRatingViewHolder -> holder.bind(row as LessonRatingItem)
                else -> {
                    (holder.itemView as TextView).text = (row as ModuleItemViewType).title
                    // A plain row's tap goes to the view model, which feeds the clickTag observer
                    // and openModule; such rows must carry a module bundle.
                    holder.itemView.setOnClickListener { lessonViewModel.onModuleClicked(row.selvoLiaModuleBundle!!) }
                }
            }
        }
    }

    companion object {
        /**
         * Exposes the private, lazily built view model, and creates it if onViewCreated has not
         * yet run.
         */
        @JvmStatic
        fun getLessonViewModelOf(fragment: LessonsExploreFragment) = fragment.lessonViewModel

        @JvmStatic
        fun newInstance(bundle: Bundle) = LessonsExploreFragment().apply { arguments = bundle }
    }
}
