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
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.course.lesson.lessonDetailsNonCourse.OnGetLessonDetailsForNonCourseEntities.Module
import com.dornerio.tbapp.repo.repositories.MasterclassRepo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A lesson of a course or of a masterclass series: its name and its modules. A notes module opens
 * the notes screen of the lesson; any other module opens the module's state screen, which starts it
 * when it can. Arguments are LessonsExploreActivity's extras (module_id is the lesson).
 */
class LessonsExploreFragment : BaseFragment() {

    private val lessonId get() = requireArguments().getString("module_id").orEmpty()
    private val courseId get() = requireArguments().getString("course_id")
    private val parentId get() = requireArguments().getString("parent_id") ?: courseId.orEmpty()
    private val parentType get() = requireArguments().getString("parent_type") ?: "course"
    private var scope = MainScope()
    /** The page's view model, made from the fragment's resources on first use. */
    private val lessonViewModel by ViewModelLazy(LessonsExploreViewModel::class, ViewModelStoreProvider(FragmentProvider(this)), {
        ViewModelFactory(LessonsExploreViewModel::class, ResourcesProvider(this))
    })
    private val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(LessonsExploreSharedViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lessons_explore, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.lesson_modules_rv).layoutManager = LinearLayoutManager(requireContext())
        sharedViewModel.messageLiveData.observe(viewLifecycleOwner) { ToastUtils.showToast(context, it) }
        sharedViewModel.refreshLiveData.observe(viewLifecycleOwner) { loadLesson() }
        loadLesson()
    }

    private fun loadLesson() {
        val progress = requireView().findViewById<ProgressBar>(R.id.lesson_progress)
        progress.visibility = View.VISIBLE
        scope.launch {
            val lesson = try {
                MasterclassRepo().getLessonDetails(lessonId, parentType, parentId)
            } catch (e: Exception) {
                null
            }
            progress.visibility = View.GONE
            if (lesson == null) {
                ToastUtils.showToast(context, getString(R.string.something_went_wrong))
                return@launch
            }
            requireView().findViewById<TextView>(R.id.lesson_name_tv).text = lesson.name
            requireView().findViewById<RecyclerView>(R.id.lesson_modules_rv).adapter = ModulesAdapter(lesson.modules.orEmpty())
        }
    }

    override fun onDestroyView() {
        scope.cancel()
        scope = MainScope()
        super.onDestroyView()
    }

    private fun openModule(module: Module) {
        val moduleId = module.id ?: return
        val courseId = courseId
        when {
            module.type == "Notes" && courseId != null -> IxbeVexNotesActivity.startLessonNotes(
                requireContext(), courseId, moduleId, lessonId, module.name.orEmpty(), null, false
            )
            module.type == "Notes" -> IxbeVexNotesActivity.startNonCourseNotes(
                requireContext(), moduleId, lessonId, parentType, parentId, module.name.orEmpty()
            )
            else -> ModuleStateHandlingActivity.start(requireContext(), module.type.orEmpty(), moduleId, parentId)
        }
    }

    /** Closes the course's selling sheet, if one is open (a coupon was removed or the course was bought). */
    fun dismissSellingDialog() = dismissSheets()

    /** Closes every sheet or dialog this screen opened. */
    fun dismissSheets() {
        if (!isAdded) return
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    private inner class ModulesAdapter(private val modules: List<Module>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = modules.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val module = modules[position]
            (holder.itemView as TextView).text = module.name
            holder.itemView.setOnClickListener { openModule(module) }
        }
    }

    companion object {
        @JvmStatic
        fun getLessonViewModelOf(fragment: LessonsExploreFragment) = fragment.lessonViewModel

        @JvmStatic
        fun newInstance(bundle: Bundle) = LessonsExploreFragment().apply { arguments = bundle }
    }
}
