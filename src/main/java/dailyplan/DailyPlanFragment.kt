package dailyplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DateAndDetailsModuleSelect
import com.dornerio.tbapp.network.RequestResult

/** The study plan's first page: the course's days from the given date, each with its progress. */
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
            if (it is RequestResult.Success<*>)
                adapter.submitList((it.data as DateAndDetailsModuleSelect).data.moduleDaysList.orEmpty())
        }
        viewModel.getDateAndDetailsModule(requireArguments().getString("course_id").orEmpty(), requireArguments().getString("date"))
    }
}
