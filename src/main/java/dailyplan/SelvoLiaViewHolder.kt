package dailyplan

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import com.dornerio.tbapp.databinding.SelvoLiaNewRecyclerviewItemBinding
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DailyPlanDayModules

/** One day of the daily plan: its date and how many of its modules are done. */
class SelvoLiaViewHolder(
    val binding: SelvoLiaNewRecyclerviewItemBinding,
    private val viewModel: DailyPlanItemViewModel,
    private val videoViewModel: VideoDownloadViewModel,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(day: DailyPlanDayModules, lifecycleOwner: LifecycleOwner) {
        binding.dateTv.text = "${day.date}  ${day.countOfProgress}/${day.moduleIdList.size}"
        binding.dateTv.isSelected = day.date == day.selectedDate
    }
}
