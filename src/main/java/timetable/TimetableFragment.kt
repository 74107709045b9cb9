/*
 * Lists the modules of a course's schedules from today's midnight to seven days later, in a
 * RecyclerView that is the whole view. newInstance stores the course id and name as arguments.
 * onViewCreated attaches two observers to the adapter, then requests the course details and the
 * schedules.
 */
package timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import com.dornerio.tbapp.android.modulelist.ModuleListAdapter
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.RequestResult
import dailyplan.DailyPlanItemViewModel
import dailyplan.DailyPlanViewModelFactory
import dailyplan.openTappedModules
import java.util.Calendar

/** The study plan's timetable page: the modules of the course's classes over the coming week, which open when tapped. */
class TimetableFragment : BaseFragment() {

    companion object {
        fun newInstance(courseId: String, courseName: String) = TimetableFragment().apply {
            arguments = Bundle().apply {
                putString("course_id", courseId)
                putString("course_name", courseName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, DailyPlanViewModelFactory(resources))[DailyPlanItemViewModel::class.java]
        // Scoped to the activity, so fragments of that activity share one download view model; the
        // plan view model above is scoped to this fragment.
        val videoViewModel = ViewModelProvider(requireActivity(), VideoDownloadViewModelFactory(requireActivity().application))[VideoDownloadViewModel::class.java]
        val adapter = ModuleListAdapter(requireContext(), viewModel, videoViewModel, viewModel)
        (view as RecyclerView).adapter = adapter
        // Non-success results are ignored; a successful schedule load only triggers a
        // download-state refresh, and the adapter is fed only from updatedModuleList below.
        viewModel.schedulesLiveData.observe(viewLifecycleOwner) { if (it is RequestResult.Success<*>) viewModel.updateModuleDownloadState() }
        // Null entries are dropped before the list reaches the adapter.
        viewModel.updatedModuleList.observe(viewLifecycleOwner) { if (it is RequestResult.Success<*>) adapter.submitList((it.data as List<*>).filterNotNull()) }
        openTappedModules(viewModel, false)
        // getSchedulesForSpecificDate reads the course id set by getDateAndDetailsModule.
        viewModel.getDateAndDetailsModule(requireArguments().getString("course_id").orEmpty(), null)
        // Today at 00:00:00 in the device's time zone.
        val from = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // Opened on any day D, the window runs from D at midnight to D plus seven at midnight,
        // both passed as RFC 3339 strings.
        viewModel.getSchedulesForSpecificDate(DateUtils.toRFC3339(from.time), DateUtils.toRFC3339(DateUtils.addDays(from.time, 7)))
    }
}
