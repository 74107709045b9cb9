package dailyplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.course.ui2.LessonSubModuleNavigator
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.modulelist.openModule
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DateAndDetailsModuleSelect
import com.dornerio.tbapp.network.RequestResult
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The study plan's first page: the course's days from the given date, each with its progress and its modules;
 * a tapped module opens as one from the day view.
 */
class DailyPlanFragment : BaseFragment() {

    companion object {
        fun newInstance(
            courseId: String,
            courseName: String,
            isPremium: Boolean,
            date: String?,
            isSkillCourse: Boolean
        ) = DailyPlanFragment().apply {
            arguments = Bundle().apply {
                putString("course_id", courseId)
                putString("course_name", courseName)
                putBoolean("is_premium", isPremium)
                putString("date", date)
                putBoolean("is_skill_course", isSkillCourse)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, DailyPlanViewModelFactory(resources))[DailyPlanItemViewModel::class.java]
        val videoViewModel = ViewModelProvider(requireActivity(), VideoDownloadViewModelFactory(requireActivity().application))[VideoDownloadViewModel::class.java]
        val adapter = DailyPlanAdapter(requireContext(), viewModel, videoViewModel, viewLifecycleOwner)
        (view as RecyclerView).adapter = adapter
        viewModel.dateAndDetailsLiveData.observe(viewLifecycleOwner) {
            if (it is RequestResult.Success<*>) {
                val days = (it.data as DateAndDetailsModuleSelect).data.moduleDaysList.orEmpty()
                adapter.submitList(days)
                // the modules of all the days at once; each day's row shows its own
                if (days.isNotEmpty()) viewModel.getSchedulesForSpecificDate(dayStart(days.first().date, 0), dayStart(days.last().date, 1))
            }
        }
        viewModel.schedulesLiveData.observe(viewLifecycleOwner) { if (it is RequestResult.Success<*>) viewModel.updateModuleDownloadState() }
        openTappedModules(viewModel, requireArguments().getBoolean("is_skill_course"))
        viewModel.getDateAndDetailsModule(requireArguments().getString("course_id").orEmpty(), requireArguments().getString("date"))
    }

    /** The start of the plan's day [day] (dd-MM-yyyy, a local day) plus [plusDays], as the server writes times. */
    private fun dayStart(day: String, plusDays: Int) =
        DateUtils.toRFC3339(DateUtils.addDays(SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(day), plusDays))
}

/**
 * Opens the modules tapped in [viewModel]'s rows as ones from the day view; a module coming soon or
 * rescheduled is told instead.
 */
fun Fragment.openTappedModules(viewModel: DailyPlanItemViewModel, isSkillCourse: Boolean) {
    viewModel.clickTagFlow.observe(viewLifecycleOwner) { openModule(it, viewModel.selvoLiaLiveData, isSkillCourse, "from_day_view") }
    viewModel.showComingSoonToast.observe(viewLifecycleOwner) { if (it == true) ToastUtils.showToast(context, getString(R.string.coming_soon)) }
    viewModel.rescheduleInfo.observe(viewLifecycleOwner) { ToastUtils.showToast(context, it) }
    viewModel.lessonModuleClicked.observe(viewLifecycleOwner) { LessonSubModuleNavigator.openSubModule(it, requireContext()) }
}
