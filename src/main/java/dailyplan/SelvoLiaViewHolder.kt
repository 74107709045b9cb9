package dailyplan

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import com.dornerio.tbapp.android.modulelist.ModuleListAdapter
import com.dornerio.tbapp.databinding.SelvoLiaNewRecyclerviewItemBinding
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DailyPlanDayModules
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.RequestResult

/**
 * One day of the daily plan: its date, how many of its modules are done, and its modules as the
 * course dashboard's rows, whose taps go to the view model.
 */
class SelvoLiaViewHolder(
    val binding: SelvoLiaNewRecyclerviewItemBinding,
    private val viewModel: DailyPlanItemViewModel,
    private val videoViewModel: VideoDownloadViewModel,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    private val modulesAdapter = ModuleListAdapter(context, viewModel, videoViewModel, viewModel)
    private var day: DailyPlanDayModules? = null

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = modulesAdapter
    }

    fun bind(day: DailyPlanDayModules, lifecycleOwner: LifecycleOwner) {
        binding.dateTv.text = "${day.date}  ${day.countOfProgress}/${day.moduleIdList.size}"
        binding.dateTv.isSelected = day.date == day.selectedDate
        val firstBind = this.day == null
        this.day = day
        if (firstBind) viewModel.updatedModuleList.observe(lifecycleOwner) { showModules() }
        showModules()
    }

    /** The day's own modules among those the schedule answered. */
    private fun showModules() {
        val modules = (viewModel.updatedModuleList.value as? RequestResult.Success<*>)?.data as? List<*> ?: return
        modulesAdapter.submitList(modules.filterIsInstance<ModuleItemViewType>().filter { it.id in day!!.moduleIdList })
    }
}
