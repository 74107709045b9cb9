package timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClass
import com.dornerio.tbapp.network.RequestResult
import dailyplan.DailyPlanItemViewModel
import dailyplan.DailyPlanViewModelFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The study plan's timetable page: the course's classes over the coming week. */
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
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, DailyPlanViewModelFactory(resources))[DailyPlanItemViewModel::class.java]
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        (view as ListView).adapter = adapter
        viewModel.schedulesLiveData.observe(viewLifecycleOwner) {
            if (it is RequestResult.Success<*>) {
                adapter.clear()
                adapter.addAll((it.data as List<*>).filterIsInstance<DailyScheduleClass>().map { c -> "${c.startTime}  ${c.name}" })
            }
        }
        // getSchedulesForSpecificDate reads the course id set by getDateAndDetailsModule.
        viewModel.getDateAndDetailsModule(requireArguments().getString("course_id").orEmpty(), null)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val from = Calendar.getInstance()
        val to = (from.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 7) }
        viewModel.getSchedulesForSpecificDate(format.format(from.time), format.format(to.time))
    }
}
